// Stand-in for the chanven pull-to-refresh library (com.chanven.lib.cptr), not served at a usable version.
package com.chanven.lib.cptr;

import android.view.View;

/**
 * Allows a refresh while the content is scrolled to its top.
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return content == null || !content.canScrollVertically(-1);
    }
}
