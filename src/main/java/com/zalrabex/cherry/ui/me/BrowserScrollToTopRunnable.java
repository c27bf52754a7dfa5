/*
 * Runnable that scrolls the fragment's scrollContent back to position 0,0 each time it runs.
 */
package com.zalrabex.cherry.ui.me;

class BrowserScrollToTopRunnable implements Runnable {

    final BrowserUserInfoFragment fragment;

    BrowserScrollToTopRunnable(BrowserUserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.scrollContent.scrollTo(0, 0);
    }
}
