package paging;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the elements of a list of keys page by page: start() asks for the first page, each page
 * received is handed to onPageLoaded and the next page is asked for, until the keys run out or a
 * page fails.
 */
public abstract class Pager<K, E> {
    private final List<K> keys;
    private final int pageSize;
    private int nextIndex;
    private boolean finished;

    public Pager(List<K> keys, int pageSize) {
        this.keys = keys == null ? new ArrayList<K>() : new ArrayList<>(keys);
        this.pageSize = pageSize;
    }

    /** Asks for the first page (nothing when there are no keys). */
    public void start() {
        nextIndex = 0;
        finished = false;
        loadNext();
    }

    /** Asks for the elements of these keys; the answer comes back through onPageReceived or onPageFailed. */
    protected abstract void loadPage(List<K> pageKeys);

    /** One page of elements has arrived. */
    protected abstract void onPageLoaded(List<K> pageKeys, List<E> pageElements);

    public void onPageReceived(List<K> pageKeys, List<E> pageElements) {
        if (finished) {
            return;
        }
        onPageLoaded(pageKeys, pageElements);
        loadNext();
    }

    /** Stops paging: no further page is asked for. */
    public void onPageFailed() {
        finished = true;
    }

    private void loadNext() {
        if (nextIndex >= keys.size()) {
            finished = true;
            return;
        }
        int end = Math.min(nextIndex + pageSize, keys.size());
        List<K> page = new ArrayList<>(keys.subList(nextIndex, end));
        nextIndex = end;
        loadPage(page);
    }
}
