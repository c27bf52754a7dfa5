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
        if (loginProvider.isLoggedIn()) {
            activity.applyStatusBar();
        }
        else {
            // Polls every 500 ms. The loop ends only when isLoggedIn returns true.
            activity.getHandler().postDelayed(this, 500);
        }
    }
}
