/*
 * Holds app update state: the update directory, set in initBackground, and the last fetched
 * UpdateInfo, which VersionCheckCallback stores. Fetching, loading and downloading are exposed as
 * Rx Observables built from the OnSubscribe classes in this package. Install progress and results
 * are reported as posted UpdateEvents rather than through subscribers. An APK is installed only
 * after its MD5 matches the stored info and its signatures equal the installed package's. The last
 * check time in ConfigPrefs limits new-version notices and decides when loading refetches.
 */
package com.zalrabex.cherry.model.update;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import app.model.BaseModel;
import app.storage.AppEnvironment;
import app.storage.ConfigPrefs;

import com.zalrabex.framework.utils.HashUtils;
import com.zalrabex.framework.utils.NetworkUtils;
import com.zalrabex.framework.utils.PackageUtils;
import com.zalrabex.framework.utils.StringUtils;

import logging.Logger;
import util.EmptySubscriber;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import rx.Observable;
import rx.schedulers.Schedulers;

public class UpdateModel extends BaseModel implements UpdateDataSource {
    /**
     * VersionCheckCallback also logs under this tag.
     */
    static final String TAG = UpdateModel.class.getSimpleName();

    private static final String VERSION_PATH = "version/1";
    private static final String UPDATE_DIR = "update";
    /**
     * DownloadApkOnSubscribe writes to the same literal name, so the two must stay equal.
     */
    private static final String APK_NAME = "cherry.apk";

    // 两次检查更新中间的间隔, 4小时
    private static final long CHECK_INTERVAL = 1000 * 4 * 3600;

    /**
     * Stays null until initBackground runs.
     */
    File updateDir;

    /**
     * Cleared by initModel and replaced by VersionCheckCallback on each successful fetch. While it
     * is null, isApkValid rejects every file.
     */
    UpdateInfo updateInfo;

    @Override
    protected void initBackground() {
        super.initBackground();

        updateDir = new File(AppEnvironment.getInstance().getAppDir(), UPDATE_DIR);
    }

    @Override
    public void initModel() {
        updateInfo = null;
    }

    @Override
    public Observable<UpdateInfo> requestUpdateInfo() {
        // Nothing runs until subscription, and each subscription sends a new request.
        return Observable.create(new FetchUpdateInfoOnSubscribe(this));
    }

    @Override
    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    @Override
    public Observable<UpdateInfo> loadUpdateInfo() {
        return Observable.create(new LoadUpdateInfoOnSubscribe(this));
    }

    @Override
    public void downloadAndInstall(final UpdateInfo info) {
        // Runs on the IO scheduler and is fire-and-forget: the source emits nothing, so results
        // arrive only as UpdateEvents.
        Observable.create(new DownloadAndInstallOnSubscribe(this, info))
                .subscribeOn(Schedulers.io())
                .subscribe(new EmptySubscriber());
    }

    /**
     * Compares version codes only; the names are just logged. For example, installed 12 and server
     * 13 posts UPDATE_NEW if the previous check was on another day, while server 12 does nothing.
     */
    void checkNewVersion(UpdateInfo info) {
        if (info == null) return;

        PackageInfo packageInfo = PackageUtils.getPackageInfo(getContext());

        int curVersionCode = packageInfo.versionCode;
        String curVersionName = packageInfo.versionName;
        int latestVersionCode = info.getCode();
        String latestVersionName = info.getVersion();

        if (curVersionCode < latestVersionCode) {
            Logger.debug(TAG, "checkShouldNtyNewVersion#curVersionCode:" + curVersionCode +
                    ", curVersionName:" + curVersionName + ", latestVersionCode:"
                    + latestVersionCode + ", latestVersinName:" + latestVersionName);

            if (shouldCheckToday()){
                postEvent(UpdateEvent.UPDATE_NEW);
            }
        }
    }

    /**
     * True when the stored last check time falls on a different calendar day from now.
     * VersionCheckCallback calls this before storing the new time, so it compares against the
     * previous fetch.
     */
    private boolean shouldCheckToday() {
        ConfigPrefs configPrefs = ConfigPrefs.getInstance(getContext());
        long lastCheckTime = configPrefs.getLastCheckUpdate();
        long currentTimeMillis = System.currentTimeMillis();

        final boolean sameDay = isSameDay(new Date(lastCheckTime), new Date(currentTimeMillis));

        return !sameDay;
    }

    /**
     * All three conditions must hold. For example, last check at 23:00 and now 01:00 the next day
     * is a new day, but 2 h is not above 4 h, so the result is false. Math.abs also counts a last
     * check time later than now as distance.
     */
    final boolean shouldAutoCheck() {
        ConfigPrefs configPrefs = ConfigPrefs.getInstance(getContext());
        long lastCheckTime = configPrefs.getLastCheckUpdate();
        long currentTimeMillis = System.currentTimeMillis();

        final boolean sameDay = isSameDay(new Date(lastCheckTime), new Date(currentTimeMillis));
        final long timeSpan = Math.abs(currentTimeMillis - lastCheckTime);

        return !sameDay && timeSpan > CHECK_INTERVAL && NetworkUtils.isNetworkAvailable(getContext());
    }

    /**
     * Compares year, month and day of month as seen by Calendar.getInstance, using the default
     * time zone.
     */
    public boolean isSameDay(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        boolean isSameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
        boolean isSameMonth = isSameYear && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
        return isSameMonth && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Validates again right before installing. An invalid file is deleted, and if it is missing
     * the delete fails and is logged, and INSTALL_FAIL is posted either way.
     */
    final void installApk() {
        File file = getApkFile();
        if (!isApkValid(file)) {
            if(!file.delete()) {
                Logger.error(TAG, "installApk# but file not valid and delete fail");
            }
            postEvent(UpdateEvent.INSTALL_FAIL);
            return;
        }
        try {
            // The installer reads the APK as another user. Any exception here stops the install
            // with INSTALL_FAIL.
            file.setReadable(true, false);
        } catch (Exception e) {
            postEvent(UpdateEvent.INSTALL_FAIL);
            return;
        }
        Logger.info(TAG, "InstallApk, file = " + file + ", length = " + file.length());

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(file);
        // The package-archive MIME type routes this view intent to the system installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Lets the activity start without an existing task, since getContext() is used rather than
        // an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), 0, intent, 0);
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            Logger.error(TAG, "InstallIntent error:" + e.getMessage());
            postEvent(UpdateEvent.INSTALL_FAIL);
            return;
        }

        // Posted once the installer intent is sent; it does not mean the installation finished.
        postEvent(UpdateEvent.UPDATE_SUCCESS);
    }


    final Observable<File> downloadApk(final UpdateInfo info) {
        return Observable.create(
                new DownloadApkOnSubscribe(this, info));
    }

    /**
     * A fixed path, so each download overwrites the previous file.
     */
    final File getApkFile() {
        return new File(updateDir, APK_NAME);
    }

    /**
     * Checks run cheapest first: cached info, an existing non-empty file, the MD5 match, then the
     * signer. A missing or empty file is never hashed.
     */
    boolean isApkValid(File file) {
        if (updateInfo == null || file == null ||
                !file.exists() || file.length() == 0) {
            return false;
        }

        String md5 = null;
        try {
            md5 = HashUtils.Md5.getFileMd5(file);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The isEmpty guard keeps a failed hash (null) from ever counting as a match.
        return !StringUtils.isEmpty(md5) && TextUtils.equals(md5, updateInfo.getMd5())
                && hasInstalledSigner(file);
    }

    /**
     * The archive's package name must equal this app's, and its full signature array must equal
     * the installed one element by element, in order. A package not found is treated as a
     * mismatch.
     */
    private boolean hasInstalledSigner(File file) {
        PackageManager pm = getContext().getPackageManager();
        String packageName = getContext().getPackageName();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !TextUtils.equals(packageName, archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public enum UpdateEvent {
        UPDATE_NEW, // 检测到新版本
        UPDATE_SUCCESS, // 更新成功(下载成功)
        UPDATE_DOWNLOAD_FAIL, // 下载失败
        UPDATE_FAIL,
        INSTALL_FAIL // 安装失败
    }

}
