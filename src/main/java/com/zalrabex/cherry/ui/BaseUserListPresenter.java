/*
 * Combines a RecyclerView adapter over user-id sources with background loading of user details.
 * Every add path inserts items and then calls loadUserInfos. That method maps each item to its
 * user ids, groups items by 20, flattens each group into one id list and hands it to
 * UserService.getUsersAsync with a UserInfoCallback. Subclasses read loaded details through
 * getUserInfo. Calling release stops pending loads and marks the presenter disposed, after which
 * no new loads start.
 */
package com.zalrabex.cherry.ui;

import android.support.v7.widget.RecyclerView;

import com.zalrabex.cherry.model.user.UserIdsSource;
import com.zalrabex.cherry.model.user.UserInfo;
import com.zalrabex.cherry.model.user.UserService;
import com.zalrabex.framework.collection.NoDuplicatesArrayList;
import com.zalrabex.framework.utils.AppUtils;
import com.zalrabex.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import cache.LruCache;
import cache.Cache;
import scheduler.SchedulerProvider;
import service.ServiceLocator;
import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseUserListPresenter<T extends UserIdsSource> extends RecyclerView.Adapter {
    protected NoDuplicatesArrayList<T> items = new NoDuplicatesArrayList<>();
    /**
     * Read by getUserInfo and emptied by clearItems and release, so cached details are dropped
     * whenever the list is reset.
     */
    Cache<Long, UserInfo> userInfoCache = LruCache.create(200);
    private boolean fromCache = true;
    private boolean showReported = false;
    boolean disposed;

    private CompositeSubscription subscriptions;

    public BaseUserListPresenter(NoDuplicatesArrayList<T> items, boolean fromCache, boolean showReported) {
        this.fromCache = fromCache;
        this.showReported = showReported;
        // Must exist before setItems and loadUserInfos run below, because loadUserInfos adds its
        // subscription to it.
        subscriptions = new CompositeSubscription();
        setItems(items);
        loadUserInfos(items);
    }

    public void setItems(NoDuplicatesArrayList<T> items) {
        clearItems();
        if (!StringUtils.isEmpty(items)) {
            this.items.addAll(items);
            notifyItemRangeInserted(0, this.items.size());
        }
    }

    public void clearItems() {
        // The size is taken before clearing so the removal notice covers the rows the view still
        // shows. Nothing is sent when the list was already empty.
        int count = this.items.size();
        this.items.clear();
        userInfoCache.clear();
        if (count > 0) {
            notifyItemRangeRemoved(0, count);
        }
    }

    public void release() {
        userInfoCache.clear();
        if (subscriptions != null) {
            // The field is set to null afterwards. The disposed flag below keeps loadUserInfos
            // from touching it again.
            subscriptions.unsubscribe();
            subscriptions.clear();
            subscriptions = null;
        }
        this.disposed = true;
    }

    public void addItem(T item) {
        if (!StringUtils.isEmpty(item)) {
            int position = getItemCount();
            items.add(position, item);
            notifyItemRangeInserted(position, 1);
            loadUserInfo(item);
        }
    }

    public void addItemToHead(T item) {
        if (!StringUtils.isEmpty(item)) {
            items.add(0, item);
            notifyItemRangeInserted(0, 1);
            loadUserInfo(item);
        }
    }

    public void addItems(List<T> items) {
        if (!StringUtils.isEmpty(items)) {
            int position = getItemCount();
            this.items.addAll(position, items);
            notifyItemRangeInserted(position, items.size());
            loadUserInfos(items);
        }
    }

    public void addItemsToHead(List<T> items) {
        if (!StringUtils.isEmpty(items)) {
            this.items.addAll(0, items);
            notifyDataSetChanged();
            loadUserInfos(items);
        }
    }

    public void removeItem(T targetItem) {
        int position = indexOfItem(targetItem);
        if (position != -1) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void removeItems(List<T> items) {
        if (this.items.removeAll(items)) {
            notifyDataSetChanged();
        }
    }

    public T getItem(int position) {
        return AppUtils.safeGet(items, position);
    }

    protected int indexOfItem(T targetItem) {
        for (int i = 0, size = items.size(); i < size; i++) {
            if (isSameItem(items.get(i), targetItem))
                return i;
        }
        return -1;
    }

    protected boolean isSameItem(T item, T targetItem) {
        return item.equals(targetItem);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected UserInfo getUserInfo(long userId) {
        return userInfoCache.get(userId);
    }

    /**
     * Wraps one item in a list so single adds go through the same batching pipeline.
     */
    protected void loadUserInfo(T item) {
        List<T> items = new ArrayList<>();
        items.add(item);
        loadUserInfos(items);
    }

    protected void loadUserInfos(final List<T> items) {
        // Returns before touching subscriptions once release has run, since that field is then
        // null.
        if (StringUtils.isEmpty(items) || disposed) return;
        // Collects the user ids of the items in groups of 20 and fetches their infos
        subscriptions.add(
                Observable.from(items)
                .map(UserIdsMapper.instance())
                .buffer(20)
                .map(UserListFlattener.instance())
                .asObservable()
                .observeOn(SchedulerProvider.defaultScheduler())
                .subscribe(UserInfoLoaderAction.of(this)));
    }

    static Long[] userIdsOf(UserIdsSource source) {
        return source.getUserIds();
    }

    /**
     * Each element is one item's Long[] from userIdsOf, so a group of up to 20 items yields one id
     * list. With 45 items the pipeline emits groups of 20, 20 and 5, and fetchUserInfos runs three
     * times. Null or empty arrays are skipped, and all ids go into one NoDuplicatesArrayList.
     */
    static List flattenUserIds(List items) {
        NoDuplicatesArrayList<Long> userIds = new NoDuplicatesArrayList<>();
        for (Long[] uIds : (List<Long[]>) items) {
            if (uIds != null && uIds.length > 0) {
                for (Long uId : uIds) {
                    userIds.add(uId);
                }
            }
        }
        return userIds;
    }

    /**
     * Passes the presenter's fromCache and showReported settings to UserService. Results come back
     * through a UserInfoCallback bound to this presenter.
     */
    void fetchUserInfos(List userIds) {
        ServiceLocator.get(UserService.class).getUsersAsync(userIds, fromCache, showReported, new UserInfoCallback(this));
    }
}
