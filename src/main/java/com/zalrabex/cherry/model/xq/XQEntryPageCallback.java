/*
 * Relays the result of one page's requestInfo call back to its XQEntryPager. Success hands over
 * the page's ids with the entries; failure marks the page failed and then passes the code and
 * message to the pager's callback.
 */
package com.zalrabex.cherry.model.xq;

import java.util.List;

import app.callback.ResultCallback;

class XQEntryPageCallback implements ResultCallback<List<XQEntry>> {

    final XQEntryPager pager;
    /**
     * The ids of the page this callback answers.
     */
    final List pageIds;

    XQEntryPageCallback(XQEntryPager pager, List pageIds) {
        this.pager = pager;
        this.pageIds = pageIds;
    }

    @Override
    public void onSuccess(List<XQEntry> data) {
        pager.onPageReceived(pageIds, data);
    }

    @Override
    public void onFailure(int code, String errorMessage) {
        pager.onPageFailed();
        if (pager.callback != null)
            pager.callback.onFailure(code, errorMessage);
    }
}
