/*
 * Completes the deletion of a published entry. On success it removes the entry from the list and
 * shows the no-data view once nothing remains; on failure it shows a toast.
 */
package com.zalrabex.cherry.ui.square;

import app.callback.ResultCallback;

class DeleteEntryCallback implements ResultCallback<Void> {
    final DeleteEntryDialogListener parent;

    DeleteEntryCallback(DeleteEntryDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Void result) {
        // Both paths check isActivityAlive first, so a late reply touches no views.
        if (this.parent.activity.isActivityAlive()) {
            this.parent.activity.adapter.remove(this.parent.entry);
            // For example, deleting the only item leaves a count of 0 and shows the no-data view.
            if (this.parent.activity.adapter.getItemCount() == 0) {
                this.parent.activity.showNoDataView();
            }
        }
    }

    @Override
    public void onFailure(int errorCode, String message) {
        if (this.parent.activity.isActivityAlive()) {
            this.parent.activity.showShortToast("删除失败");
        }
    }
}
