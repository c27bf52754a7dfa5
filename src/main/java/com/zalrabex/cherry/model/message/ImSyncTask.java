/*
 * A bounded-retry task whose run posts TRIGGER_SYNC_IM to the shared MessageSyncProcessor, skipped
 * while imSyncState is STOP; maxRetry is handed to the superclass.
 */
package com.zalrabex.cherry.model.message;

class ImSyncTask extends MessageSyncProcessor.BoundedRetryTask {

    final MessageSyncProcessor syncProcessor;

    ImSyncTask(MessageSyncProcessor syncProcessor, int maxRetry) {
        super(maxRetry);
        this.syncProcessor = syncProcessor;
    }

    @Override
    protected void run() {
        if (syncProcessor.imSyncState != MessageSyncProcessor.SyncState.STOP) {
            syncProcessor.postEvent(MessageSyncProcessor.MessageSyncEvent.TRIGGER_SYNC_IM);
        }
    }
}
