/*
 * Stores fetched entries in the adapter's cache keyed by getXqId and refreshes the list once;
 * empty results and failures change nothing.
 */
package com.zalrabex.cherry.ui.me;

import com.zalrabex.cherry.model.xq.XQEntry;
import app.callback.ResultCallback;
import com.zalrabex.framework.utils.StringUtils;

import java.util.List;

class XQEntryListConsumer implements ResultCallback<List<XQEntry>> {

    final NotifyMessageAdapter adapter;

    XQEntryListConsumer(NotifyMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(List<XQEntry> xqEntries) {
        if (StringUtils.isEmpty(xqEntries)) {
            return;
        }

        for (XQEntry xqEntry : xqEntries) {
            adapter.cache.put(xqEntry.getXqId(), xqEntry);
        }

        // A single notifyDataSetChanged after the loop rebinds every row, so rows can pick up the
        // new cache entries.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int errorCode, String message) {
    }
}
