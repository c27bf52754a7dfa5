/*
 * Loads XQ entries for a fixed id list in pages through XQServiceImpl.requestInfo. Pager chooses
 * each page's ids and calls loadPage, and each loaded page is passed on to the caller's callback
 * by itself.
 */
package com.zalrabex.cherry.model.xq;

import java.util.List;

import app.callback.ResultCallback;
import paging.Pager;

class XQEntryPager extends Pager<Long, XQEntry> {

    final XQServiceImpl service;
    final ResultCallback callback;

    XQEntryPager(XQServiceImpl service, List xinqingIds, int pageSize, ResultCallback callback) {
        super(xinqingIds, pageSize);
        this.service = service;
        this.callback = callback;
    }

    @Override
    protected void loadPage(List<Long> pageIds) {
        // Each request gets a new XQEntryPageCallback, which keeps these page ids tied to their
        // reply.
        service.requestInfo(pageIds, new XQEntryPageCallback(this, pageIds));
    }

    @Override
    protected void onPageLoaded(List<Long> pageIds, List<XQEntry> pageElements) {
        // pageElements holds only this page's entries, so the callback's onSuccess runs once for
        // each page loaded.
        if (callback != null)
            callback.onSuccess(pageElements);
    }
}
