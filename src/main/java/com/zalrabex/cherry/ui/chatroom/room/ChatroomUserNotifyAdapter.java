/*
 * RecyclerView adapter for a short-lived strip of users. Users added through setUserList,
 * prependUsers or addUserAtTop are removed again about one second later by Rx callbacks that call
 * removeUser on the main thread. After construction the list is never null, so getItemCount and
 * the insert methods can use it directly. Binding shortens each nickname and shows the coming
 * label only when the strip holds a single user.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.chatroom.chatroom.CRRoom;
import com.zalrabex.framework.utils.StringTruncator;
import com.zalrabex.framework.utils.StringUtils;

import util.ViewUtils;
import scheduler.SchedulerProvider;
import rx.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ChatroomUserNotifyAdapter extends RecyclerView.Adapter {

  private List<CRRoom.RoomUser> users;

  public ChatroomUserNotifyAdapter() {
    setUserList((List<CRRoom.RoomUser>) null);
  }

  /**
   * A null list is replaced with a new ArrayList. A non-null list is kept by reference, so later
   * inserts and removals also change the caller's list.
   */
  public void setUserList(List<CRRoom.RoomUser> users) {
    this.users = users;
    if (this.users == null) {
      this.users = new ArrayList<>();
    }
    notifyDataSetChanged();
    // Removal is scheduled for the users passed in, and only when that list is non-empty.
    if (!StringUtils.isEmpty(users)) {
      scheduleRemoval(users);
    }
  }

  /**
   * Inserts at position 0 and notifies only that insert. UserRemoveTimerCallback removes this same
   * instance when the one-second timer fires.
   */
  public void addUserAtTop(final CRRoom.RoomUser user) {
    if (StringUtils.isEmpty(user)) {
      return;
    }
    this.users.add(0, user);
    notifyItemInserted(0);
    // drop the user from the list again after one second
    Observable.timer(1000, TimeUnit.MILLISECONDS)
        .observeOn(SchedulerProvider.mainThread())
        .subscribeOn(SchedulerProvider.mainThread())
        .subscribe(new UserRemoveTimerCallback(this, user));
  }

  public void prependUsers(List<CRRoom.RoomUser> users) {
    if (!StringUtils.isEmpty(users)) {
      this.users.addAll(0, users);
      notifyItemRangeInserted(0, users.size());
      scheduleRemoval(users);
    }
  }

  /**
   * Observable.from emits each user, and delay shifts every emission by 1000 ms. All users of one
   * batch therefore leave at about the same time, each through removeUser.
   */
  private void scheduleRemoval(List<CRRoom.RoomUser> users) {
    Observable.from(users)
        .delay(1000, TimeUnit.MILLISECONDS)
        .subscribeOn(SchedulerProvider.mainThread())
        .observeOn(SchedulerProvider.mainThread())
        .subscribe(new UserRemoveBatchCallback(this));
  }

  /**
   * indexOf matches with equals, and a user not in the list returns -1 and is ignored, so a
   * repeated removal does nothing. With duplicates, each call removes only the first match.
   */
  public void removeUser(CRRoom.RoomUser user) {
    if (StringUtils.isEmpty(user)) {
      return;
    }
    int index = users.indexOf(user);
    if (index == -1) {
      return;
    }
    this.users.remove(index);
    notifyItemRemoved(index);
  }

  class UserNotifyViewHolder extends RecyclerView.ViewHolder {

    TextView nicknameView;
    TextView comingView;

    public UserNotifyViewHolder(View layoutView) {
      super(layoutView);
      nicknameView = (TextView) layoutView.findViewById(R.id.nickname);
      comingView = (TextView) layoutView.findViewById(R.id.coming);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View layoutView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_chatroom_user_notify_item, parent, false);

    return new UserNotifyViewHolder(layoutView);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    UserNotifyViewHolder viewHolder = (UserNotifyViewHolder) holder;
    CRRoom.RoomUser user = users.get(position);
    viewHolder.nicknameView.setText(StringTruncator.truncate(user.nickname, 5, ""));

    // The label is visible only when the strip holds exactly one user; with two or more users, the
    // row being bound hides it.
    if (getItemCount() == 1) {
      ViewUtils.setVisibility(viewHolder.comingView, View.VISIBLE);
    } else {
      ViewUtils.setVisibility(viewHolder.comingView, View.GONE);
    }
  }

  @Override public int getItemCount() {
    return users.size();
  }
}
