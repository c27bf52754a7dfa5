/*
 * Keeps per-user message sync state in a private preferences file named after the user id, so
 * switching users switches files. For each of IM, comment and system it holds a got id and a last
 * id. It also holds a local message sequence, four notification flags and two band strings. Every
 * setter commits one key immediately.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 根据用户id来存储数据的sp.
 */
public class MessageSyncPrefs {

    /**
     * The stored keys say commend while the accessors say Comment. These literal strings are what
     * is on disk, so renaming them would orphan saved values.
     */
    private static final String KEY_LAST_IM_MSGID = "last_im_msgid";
    private static final String KEY_LAST_COMMEND_MSGID = "last_commend_msgid";
    private static final String KEY_LAST_SYSTEM_MSGID = "last_system_msgid";
    private static final String KEY_GOT_IM_MSGID = "got_im_msgid";
    private static final String KEY_GOT_COMMEND_MSGID = "got_commend_msgid";
    private static final String KEY_GOT_SYSTEM_MSGID = "got_system_msgid";
    private static final String KEY_NATIVE_MSG_SEQ = "native_msg_seq_key";

    private static final String KEY_HAS_GIFT_NOTIFY = "has_gift_notify";
    private static final String KEY_HAS_FOLLOW_NOTIFY = "has_follow_notify";
    private static final String KEY_HAS_NOTIFICATION_NOTIFY = "has_notification_notify";
    private static final String KEY_HAS_XQ_NOTIFY = "has_xq_notify";


    private static final String KEY_BAND_SENDED = "band_sended";
    private static final String KEY_BAND_RECEIVED = "band_received";

    private static MessageSyncPrefs instance = null;
    private Context context;
    private long userId;
    private String fileName;
    private SharedPreferences prefs;

    /**
     * Returns the cached instance while the user id matches and builds a new one as soon as it
     * differs, so callers must pass the current user's id every time. For example, asking for user
     * 42, then 7, then 42 again builds three instances.
     */
    public static MessageSyncPrefs getInstance(Context context, long userId) {
        if (instance == null || instance.userId != userId) {
            synchronized (MessageSyncPrefs.class) {
                instance = new MessageSyncPrefs(context, userId);
            }
        }
        return instance;
    }

    private MessageSyncPrefs(Context context, long userId) {
        this.context = context;
        this.userId = userId;
        // For example, user 42 reads and writes User_42.ini.
        this.fileName = "User_" + userId + ".ini";
        prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public long getGotImMsgId() {
        // -1 marks that no id has been stored for this user; the other five message-id getters use
        // the same default.
        return prefs.getLong(KEY_GOT_IM_MSGID, -1);
    }

    public long getGotCommentMsgId() {
        return prefs.getLong(KEY_GOT_COMMEND_MSGID, -1);
    }

    public long getGotSystemMsgId() {
        return prefs.getLong(KEY_GOT_SYSTEM_MSGID, -1);
    }

    public long getLastImMsgId() {
        return prefs.getLong(KEY_LAST_IM_MSGID, -1);
    }

    public long getLastCommentMsgId() {
        return prefs.getLong(KEY_LAST_COMMEND_MSGID, -1);
    }

    public long getLastSystemMsgId() {
        return prefs.getLong(KEY_LAST_SYSTEM_MSGID, -1);
    }

    public void setGotImMsgId(long msgId) {
        // commit writes synchronously, so the value is persisted when the setter returns.
        Editor editor = prefs.edit();
        editor.putLong(KEY_GOT_IM_MSGID, msgId);
        editor.commit();
    }

    public void setGotCommentMsgId(long msgId) {
        Editor editor = prefs.edit();
        editor.putLong(KEY_GOT_COMMEND_MSGID, msgId);
        editor.commit();
    }

    public void setGotSystemMsgId(long msgId) {
        Editor editor = prefs.edit();
        editor.putLong(KEY_GOT_SYSTEM_MSGID, msgId);
        editor.commit();
    }

    public void setLastImMsgId(long msgId) {
        Editor editor = prefs.edit();
        editor.putLong(KEY_LAST_IM_MSGID, msgId);
        editor.commit();
    }

    public void setLastCommentMsgId(long msgId) {
        Editor editor = prefs.edit();
        editor.putLong(KEY_LAST_COMMEND_MSGID, msgId);
        editor.commit();
    }

    public void setLastSystemMsgId(long msgId) {
        Editor editor = prefs.edit();
        editor.putLong(KEY_LAST_SYSTEM_MSGID, msgId);
        editor.commit();
    }

    public void setNativeMsgSeq(int value) {
        Editor editor = prefs.edit();
        editor.putInt(KEY_NATIVE_MSG_SEQ, value);
        editor.commit();
    }

    public int getNativeMsgSeq() {
        // Starts at 0 for a user with no stored sequence.
        return prefs.getInt(KEY_NATIVE_MSG_SEQ, 0);
    }

    public void setHasGiftNotify(boolean value) {
        prefs.edit().putBoolean(KEY_HAS_GIFT_NOTIFY, value).commit();
    }

    public boolean hasGiftNotify() {
        return prefs.getBoolean(KEY_HAS_GIFT_NOTIFY, false);
    }

    public void setHasFollowNotify(boolean value) {
        prefs.edit().putBoolean(KEY_HAS_FOLLOW_NOTIFY, value).commit();
    }

    public boolean hasFollowNotify() {
        return prefs.getBoolean(KEY_HAS_FOLLOW_NOTIFY, false);
    }

    public void setHasNotificationNotify(boolean value) {
        prefs.edit().putBoolean(KEY_HAS_NOTIFICATION_NOTIFY, value).commit();
    }

    public boolean hasNotificationNotify() {
        return prefs.getBoolean(KEY_HAS_NOTIFICATION_NOTIFY, false);
    }

    public void setHasXqNotify(boolean value) {
        prefs.edit().putBoolean(KEY_HAS_XQ_NOTIFY, value).commit();
    }

    public boolean hasXqNotify() {
        return prefs.getBoolean(KEY_HAS_XQ_NOTIFY, false);
    }

    /**
     * True if any of the four flags is set. All four default to false, so a fresh user has none.
     */
    public boolean hasAnyNotify() {
        return hasGiftNotify() || hasFollowNotify() || hasNotificationNotify() || hasXqNotify();
    }

    public void setBandSended(String band) {
        prefs.edit().putString(KEY_BAND_SENDED, band).commit();
    }

    public String getBandSended() {
        // Both band strings read as null until they are first set.
        return prefs.getString(KEY_BAND_SENDED, null);
    }

    public void setBandReceived(String band) {
        prefs.edit().putString(KEY_BAND_RECEIVED, band).commit();
    }

    public String getBandReceived() {
        return prefs.getString(KEY_BAND_RECEIVED, null);
    }
}
