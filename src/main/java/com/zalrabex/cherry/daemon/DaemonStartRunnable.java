/*
 * Runnable that calls stopDaemon on the given DaemonService when run.
 */
package com.zalrabex.cherry.daemon;

class DaemonStartRunnable implements Runnable{
    final DaemonService service;

    DaemonStartRunnable(DaemonService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.stopDaemon();
    }
}
