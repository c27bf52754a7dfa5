/*
 * Handles the version-check reply. A non-empty body is parsed as JSON into UpdateInfo, stored on
 * the model, compared with the installed version, and the check time recorded before emitting to
 * the subscriber. Transport errors, empty bodies and unparsable JSON all end as a PMError.
 */
package com.zalrabex.cherry.model.update;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.zalrabex.cherry.model.error.PMError;
import com.zalrabex.framework.utils.JsonUtils;
import com.zalrabex.framework.utils.StringUtils;

import app.storage.ConfigPrefs;

import logging.Logger;

import rx.Subscriber;

class VersionCheckCallback extends AsyncHttpClient.StringCallback {
    final FetchUpdateInfoOnSubscribe fetcher;
    final Subscriber subscriber;

    VersionCheckCallback(FetchUpdateInfoOnSubscribe fetcher, Subscriber subscriber) {
        this.fetcher = fetcher;
        this.subscriber = subscriber;
    }

    @Override
    public void onCompleted(final Exception e, AsyncHttpResponse response, String result) {
        // When the subscriber has gone, nothing is stored and the last check time stays unchanged.
        if (subscriber.isUnsubscribed()) return;

        if (e == null && !StringUtils.isEmpty(result)) {
            Logger.debug(UpdateModel.TAG, "forceCheckUpdate#result:" + result);

            UpdateInfo info = null;
            try {
                // Parse exceptions are swallowed, and a null result falls into the error branch
                // below.
                info = JsonUtils.fromJson(result, UpdateInfo.class);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            if (info == null) {
                subscriber.onError(new PMError(PMError.ERROR_FAIL, "error:" + "server error"));
            } else {
                // Stored before emitting, so getUpdateInfo and isApkValid already see the new info
                // when subscribers react.
                fetcher.model.updateInfo = info;

                // This must run before setLastCheckUpdate. shouldCheckToday reads the stored time,
                // and writing now first would always make it the same day, so UPDATE_NEW would
                // never be posted.
                fetcher.model.checkNewVersion(fetcher.model.updateInfo);

                ConfigPrefs.getInstance(fetcher.model.getContext()).setLastCheckUpdate(System.currentTimeMillis());

                subscriber.onNext(info);
                subscriber.onCompleted();
            }

        }
        else {
            // Uses the exception's message, or a generic text when the body was merely empty.
            subscriber.onError(new PMError(PMError.ERROR_FAIL, "error:" + (e != null ? e.getMessage() : "server error")));
        }
    }
}
