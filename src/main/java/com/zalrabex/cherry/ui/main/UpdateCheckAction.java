/*
 * An Action1 that starts an update-info load each time it is called. The emitted value is cast to
 * Long, which throws for other types, and is then ignored. The load's subscription joins the
 * activity's subscriptions collection.
 */
package com.zalrabex.cherry.ui.main;

import rx.functions.Action1;

import com.zalrabex.cherry.model.update.UpdateDataSource;
import util.EmptySubscriber;

class UpdateCheckAction implements Action1 {

    final MainActivity activity;

    UpdateCheckAction(MainActivity x) {
        activity = x;
    }
    @Override
    public void call(Object o) {
        checkForUpdate((Long) o);
    }

    public void checkForUpdate(Long op) {
        activity.subscriptions.add(service.ServiceLocator.get(UpdateDataSource.class).loadUpdateInfo().subscribe(new EmptySubscriber()));
    }
}
