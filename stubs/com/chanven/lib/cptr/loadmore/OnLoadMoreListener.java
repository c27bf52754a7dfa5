// Stand-in for the chanven pull-to-refresh library (com.chanven.lib.cptr), not served at a usable version.
package com.chanven.lib.cptr.loadmore;

public interface OnLoadMoreListener {

    void loadMore();
}
