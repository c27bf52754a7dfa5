/*
 * ModelLifecycle handed to ServiceLocator.init; when ServiceLocator calls init, the context is
 * forwarded to CherryApplication.initServices, which sets up the environment, socket model,
 * services and SDK work.
 */
package com.zalrabex.cherry;

import android.content.Context;

import service.ServiceLocator;

final class ServiceInitializer implements ServiceLocator.ModelLifecycle {
    private final CherryApplication application;

    private ServiceInitializer(CherryApplication application) {
        this.application = application;
    }

    public static ServiceLocator.ModelLifecycle create(CherryApplication application) {
        return new ServiceInitializer(application);
    }

    @Override
    public void init(Context context) {
        application.initServices(context);
    }
}
