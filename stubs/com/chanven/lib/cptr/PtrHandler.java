// Stand-in for the chanven pull-to-refresh library (com.chanven.lib.cptr), not served at a usable version.
package com.chanven.lib.cptr;

import android.view.View;

public interface PtrHandler {

    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
