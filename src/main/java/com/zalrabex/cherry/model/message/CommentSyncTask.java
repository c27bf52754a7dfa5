/*
 * A bounded-retry task that, when run, posts TRIGGER_SYNC_COMMENT to its MessageSyncProcessor
 * unless that processor's comment sync state is STOP; maxRetry goes to the superclass.
 */
package com.zalrabex.cherry.model.message;

class CommentSyncTask extends MessageSyncProcessor.BoundedRetryTask {
    final MessageSyncProcessor syncProcessor;

    CommentSyncTask(MessageSyncProcessor syncProcessor, int maxRetry) {
        super(maxRetry);
        this.syncProcessor = syncProcessor;
    }

    @Override
    protected void run() {
        if (syncProcessor.commentSyncState != MessageSyncProcessor.SyncState.STOP) {
            syncProcessor.postEvent(MessageSyncProcessor.MessageSyncEvent.TRIGGER_SYNC_COMMENT);
        }
    }
}
