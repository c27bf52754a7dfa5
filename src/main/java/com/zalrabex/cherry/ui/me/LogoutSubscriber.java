/*
 * Handles the logout result for MeFragment: any emitted value opens the login screen and then
 * finishes the current activity, and an error shows a failure toast; both paths do nothing once
 * the activity is gone.
 */
package com.zalrabex.cherry.ui.me;

import navigation.UserProfileNavigator;

import rx.Observer;

class LogoutSubscriber implements Observer<Boolean> {

    final MeFragment meFragment;

    LogoutSubscriber(MeFragment meFragment) {
        this.meFragment = meFragment;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        if (meFragment.isActivityAlive()) {
            meFragment.showToast("退出失败");
        }
    }

    @Override
    public void onNext(Boolean aBoolean) {
        handleLogoutResult(aBoolean);
    }

    public void handleLogoutResult(Boolean aBoolean) {
        if (meFragment.isActivityAlive()) {
            UserProfileNavigator.navigateToLogin(meFragment.getActivity());
            meFragment.getActivity().finish();
        }
    }
}
