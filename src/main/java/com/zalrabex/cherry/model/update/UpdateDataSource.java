/*
 * Defines the update operations callers use: fetch fresh version info, load it with caching,
 * download and install, and read the cached value.
 */
package com.zalrabex.cherry.model.update;

import app.model.ModelApi;

import rx.Observable;

public interface UpdateDataSource extends ModelApi {
    Observable<UpdateInfo> requestUpdateInfo();

    Observable<UpdateInfo> loadUpdateInfo();

    void downloadAndInstall(UpdateInfo info);

    UpdateInfo getUpdateInfo();
}
