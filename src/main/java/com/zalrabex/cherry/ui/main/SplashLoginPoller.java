/*
 * Waits on the splash screen until LoginProvider reports that it is initialized, then opens the
 * next screen. Until then each run re-posts this same instance on the activity's handler, so at
 * most one poll is queued per instance.
 */
package com.zalrabex.cherry.ui.main;

import com.zalrabex.cherry.model.account.LoginProvider;

import service.ServiceLocator;

class SplashLoginPoller implements Runnable {
    final SplashActivity activity;

    SplashLoginPoller(SplashActivity host) {
        activity = host;
    }

    @Override
    public void run() {
        LoginProvider loginProvider = ServiceLocator.get(LoginProvider.class);
        if (loginProvider.isInitialized()) {
            activity.openNextScreen();
        }
        else {
            // Polls every 500 ms until the login model has loaded its stored config.
            activity.getHandler().postDelayed(this, 500);
        }
    }
}
