/*
 * A bounded-retry task whose run posts TRIGGER_SYNC_SYSTEM to its MessageSyncProcessor unless that
 * processor's systemSyncState is STOP; maxRetry goes to the superclass.
 */
package com.zalrabex.cherry.model.message;

class SystemSyncTask extends MessageSyncProcessor.BoundedRetryTask {
    final MessageSyncProcessor syncProcessor;

    SystemSyncTask(MessageSyncProcessor syncProcessor, int maxRetry) {
        super(maxRetry);
        this.syncProcessor = syncProcessor;
    }

    @Override
    protected void run() {
        if (syncProcessor.systemSyncState != MessageSyncProcessor.SyncState.STOP) {
            syncProcessor.postEvent(MessageSyncProcessor.MessageSyncEvent.TRIGGER_SYNC_SYSTEM);
        }
    }
}
