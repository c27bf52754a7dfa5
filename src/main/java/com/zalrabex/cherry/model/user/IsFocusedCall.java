/*
 * Answers whether the logged-in user follows a given uid. It uses the model's followed-id list
 * when that list holds anything, and otherwise fetches the list first.
 */
package com.zalrabex.cherry.model.user;

import com.zalrabex.cherry.model.account.LoginProvider;

import service.ServiceLocator;
import rx.Observable;
import rx.Subscriber;

class IsFocusedCall implements Observable.OnSubscribe<Boolean> {
    final UserModel model;
    final long uid;

    IsFocusedCall(UserModel model, long uid) {
        this.model = model;
        this.uid = uid;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        checkFocused(subscriber);
    }

    public void checkFocused(Subscriber<? super Boolean> subscriber){
        // An empty list is treated as not loaded, so a user who follows nobody triggers a fetch on
        // every check.
        if(model.focusedUids.size()!=0){
            subscriber.onNext(model.focusedUids.contains(uid));
            subscriber.onCompleted();
        }else{
            model.getFollowedUserIds(ServiceLocator.get(LoginProvider.class).getUid())
                    .subscribe(new ContainsUidSubscriber(this,subscriber));
        }
    }
}
