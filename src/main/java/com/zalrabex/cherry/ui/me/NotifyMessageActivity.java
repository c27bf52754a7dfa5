/*
 * Shows the notification list screen. onCreate binds the views, titles and wires the top bar, and
 * sets up a linear list with dividers backed by NotifyMessageAdapter. It then starts loading the
 * notifications in the background and clears the stored notification flag for the logged-in uid.
 * Loading goes through TaskScheduler, with NotifyMessagesLoader as the work and
 * NotifyMessagesCallback as the result handler, and the activity passed as the third argument.
 */
package com.zalrabex.cherry.ui.me;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.ui.BaseActivity;
import com.zalrabex.cherry.ui.common.topbar.DefaultTopbar;

import decoration.DividerDecoration;
import service.ServiceLocator;
import app.storage.MessageSyncPrefs;
import task.TaskScheduler;

public class NotifyMessageActivity extends BaseActivity {

    @BindView(R.id.notify_recyclerview)
    RecyclerView mNotifyRecyclerview;
    @BindView(R.id.topbar)
    DefaultTopbar mTopbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding must come before the top bar and list are used below, since those fields are
        // null until then.
        ButterKnife.bind(this);

        mTopbar.setCenterText("提醒");
        mTopbar.bindActivity(this);
        setupList();

        loadNotifications();

        // The flag is stored per uid, so opening this screen clears it only for the account that
        // is logged in now.
        MessageSyncPrefs.getInstance(ServiceLocator.getContext(),
                ServiceLocator.get(LoginProvider.class).getUid())
                .setHasNotificationNotify(false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_notify_message;
    }

    private void setupList() {
        // The adapter starts with no item list; the list is filled by the background load.
        adapter = new NotifyMessageAdapter(null, true);

        mNotifyRecyclerview.setAdapter(adapter);
        mNotifyRecyclerview.addItemDecoration(new DividerDecoration(
                this,
                0,
                getResources().getDimensionPixelSize(R.dimen.default_divider_height),
                getResources().getColor(R.color.default_divider)));
        mNotifyRecyclerview.setHasFixedSize(true);
        mNotifyRecyclerview.setLayoutManager(new LinearLayoutManager(this));
    }


    NotifyMessageAdapter adapter;

    /**
     * The load is submitted after setupList, so the adapter already exists when results arrive.
     */
    private void loadNotifications() {
        TaskScheduler.getInstance().submit(new NotifyMessagesLoader(this), new NotifyMessagesCallback(this), this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
