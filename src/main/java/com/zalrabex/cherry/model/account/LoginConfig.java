/*
 * Persists the login account to an encrypted file in the app's files directory and restores it on
 * construction. The constructor calls load(), which reads, decrypts and deserializes a whole
 * LoginConfig and then keeps a deep copy of its account. save() serializes this object, encrypts
 * the bytes and writes them under the main or the old file name; clear() empties the account and
 * saves at once. isConfigValid() decides whether the stored account is complete enough to log in
 * with.
 */
package com.zalrabex.cherry.model.account;

import android.content.Context;
import android.text.TextUtils;

import com.zalrabex.cherry.model.user.UserInfo;
import com.zalrabex.framework.utils.CryptoUtils;
import com.zalrabex.framework.utils.FileUtils;
import logging.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class LoginConfig implements Serializable {
    private static final String TAG = LoginConfig.class.getSimpleName();
    private static final long serialVersionUID = 2L;
    private static final String FILE_NAME = "login.config";
    private static final String OLD_FILE_NAME = "old_login.config";
    private static final int CONFIG_VERSION = 0;

    private AccountInfo mAccountInfo;
    private int configVersion = 0;
    private boolean mIsInit = false;

    /**
     * Not serialized; each instance gets its context from the constructor, and load and save need
     * it to find the files directory.
     */
    private transient Context mContext;

    /**
     * mIsInit is false for every new instance, so load always runs here. It becomes true before
     * any save, so saved copies record it as true.
     */
    public LoginConfig(Context context) {
        if (!mIsInit) {
            mContext = context;
            load();
            mIsInit = true;
        }
    }

    /**
     * Requires an account, its user info, a nonzero uid, a nonempty signature and a nonempty
     * token. For example, a stored account with uid 0 is invalid even if it has a token.
     */
    public boolean isConfigValid() {
        UserInfo userInfo = mAccountInfo != null ? mAccountInfo.getUserInfo() : null;
        return mAccountInfo != null
                && userInfo != null
                && userInfo.getUid() != 0
                && !TextUtils.isEmpty(mAccountInfo.getSignature())
                && !TextUtils.isEmpty(mAccountInfo.getToken());
    }

    public AccountInfo getAccountInfo() {
        return mAccountInfo;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        mAccountInfo = accountInfo;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[LoginConfig ");

        builder.append("mAccountInfo:").append(mAccountInfo);

        builder.append("]");
        return builder.toString();
    }

    /**
     * If no bytes are read, mAccountInfo stays null. Content that cannot be decrypted is logged
     * and the file is deleted. Any other failure is swallowed and leaves the account as it was.
     */
    private void load() {
        ObjectInputStream ois = null;
        try {
            File configFile = new File(mContext.getFilesDir(), FILE_NAME);
            byte[] loginconfigContent = FileUtils.readBytes(configFile);
            if (loginconfigContent == null) {
                return;
            }
            loginconfigContent = CryptoUtils.Codec.decrypt(loginconfigContent);
            if (loginconfigContent == null) {
                Logger.error(TAG, "LoginConfig decrypt failed, remove");
                mContext.deleteFile(FILE_NAME);
                return;
            }

            ByteArrayInputStream bis = new ByteArrayInputStream(loginconfigContent);
            ois = new ObjectInputStream(bis);
            LoginConfig loaded = (LoginConfig) ois.readObject();
            // Only the account is taken from the loaded object, and it is copied deeply, so the
            // deserialized instance can be discarded.
            copy(loaded);

            if (loaded != null) {
                // Brings configVersion to CONFIG_VERSION in memory only; the new value reaches
                // disk on the next save.
                doUpgrade(loaded.configVersion, CONFIG_VERSION);
            }
        } catch (Exception e) {
            // ignore
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException e) {
                Logger.debug(TAG, "close LoginConfig input stream failed, error:%s", e);
            }
        }
    }

    public void save() {
        save(FILE_NAME);
    }

    public void saveToOld() {
        save(OLD_FILE_NAME);
    }

    /**
     * Serializes this whole object, including configVersion and the mIsInit flag but not the
     * context. If encryption yields null, nothing is written and the earlier file stays.
     */
    private void save(String loginConfigName) {
        ObjectOutputStream objectOutputStream = null;

        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(this);
            objectOutputStream.flush();
            byte[] content = byteArrayOutputStream.toByteArray();

            content = CryptoUtils.Codec.encrypt(content);
            if (content == null) {
                Logger.error(TAG, "## LoginConfig encrypt failed.");
                return;
            }

            File configFile = new File(mContext.getFilesDir(), loginConfigName);
            FileUtils.writeBytes(configFile, content);
        } catch (Exception e) {
            Logger.debug(TAG, "LoginConfig save failed: error=%s", e);
        } finally {
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                    Logger.debug(TAG, "close LoginConfig output stream failed, error:%s", e);
                }
            }
        }
    }

    /**
     * Writes the emptied config straight away, so a later load finds no account and isConfigValid
     * stays false.
     */
    public void clear() {
        mAccountInfo = null;
        configVersion = CONFIG_VERSION;

        save();
    }

    private void copy(LoginConfig from) {
        if (from.getAccountInfo() == null) {
            mAccountInfo = null;
            return;
        }
        mAccountInfo = new AccountInfo();
        mAccountInfo.from(from.getAccountInfo());
    }

    /**
     * Example: a loaded version of 1 with CONFIG_VERSION 0 sets configVersion to 0; equal versions
     * change nothing.
     */
    private void doUpgrade(int fromVersion, int toVersion) {
        if (fromVersion != toVersion) {
            configVersion = toVersion;
        }
    }

}
