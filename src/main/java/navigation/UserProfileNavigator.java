/*
 * Starts the app's screens by building intents. Activities are named by class-name string, while
 * fragments go through wrap, which packs the fragment's ComponentName and its argument Bundle into
 * a WrapFragmentProxy extra of an intent for WrapFragmentActivity. Both wrap and start add
 * FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, since Android requires a new task to
 * start an activity from such a context. startMatch ties the match service to navigation by
 * registering a one-shot EventBus subscriber that opens the chat. The string keys put into bundles
 * and extras must match the ones the receiving screens read.
 */
package navigation;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zalrabex.cherry.model.gift.data.GiftItem;
import com.zalrabex.cherry.model.love.MatchEvent;
import com.zalrabex.cherry.model.love.VLoveService;
import com.zalrabex.cherry.ui.WebFragment;
import com.zalrabex.cherry.ui.WrapFragmentActivity;
import com.zalrabex.cherry.ui.common.photoview.PhotoInfo;
import com.zalrabex.cherry.ui.chatroom.ChatroomModifyAttrsFragment;
import com.zalrabex.cherry.ui.chatroom.ChatroomUserListFragment;
import com.zalrabex.cherry.ui.chatroom.ReportFragment;
import com.zalrabex.cherry.ui.chatroom.room.ChatroomActivity;
import com.zalrabex.cherry.ui.common.photoview.PhotoDetailActivity;
import com.zalrabex.cherry.ui.discover.SearchUserFragment;
import com.zalrabex.cherry.ui.discover.VloveIntroFragment;
import com.zalrabex.cherry.ui.gift.GiftHistoryPannelFragment;
import com.zalrabex.cherry.ui.gift.GiftPanelActivity;
import com.zalrabex.cherry.ui.gift.GiftRankPannelFragment;
import com.zalrabex.cherry.ui.gift.GiftSelectNumsFragment;
import com.zalrabex.cherry.ui.gift.RechargeFragment;
import com.zalrabex.cherry.ui.main.LoginFragment;
import com.zalrabex.cherry.ui.main.MainActivity;
import com.zalrabex.cherry.ui.me.FollowFragment;
import com.zalrabex.cherry.ui.me.NotifyMessageActivity;
import com.zalrabex.cherry.ui.me.SettingFragment;
import com.zalrabex.cherry.ui.me.UserInfoFragment;
import com.zalrabex.cherry.ui.message.im.ChatActivity;
import com.zalrabex.cherry.ui.square.XQDetailActivity;
import com.zalrabex.cherry.ui.square.XQPublisedActivity;
import com.zalrabex.cherry.ui.square.XQPublishActivity;
import com.zalrabex.cherry.ui.square.XQSquareFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import service.ServiceLocator;

/**
 * Opens the app's screens. Fragments without an activity of their own are shown by
 * WrapFragmentActivity.
 */
public class UserProfileNavigator {

    /**
     * Screens are named by class-name string and resolved with setClassName against the context's
     * own package.
     */
    private static final String MAIN_ACTIVITY = MainActivity.class.getName();
    private static final String LOGIN_FRAGMENT = LoginFragment.class.getName();
    private static final String PHOTO_DETAIL_ACTIVITY = PhotoDetailActivity.class.getName();
    private static final String CHATROOM_ACTIVITY = ChatroomActivity.class.getName();

    /**
     * Returns the intent without starting it, so callers can add flags or start it for a result;
     * args may be null when the fragment needs none.
     */
    static Intent wrap(Context context, ComponentName fragment, Bundle args) {
        Intent intent = new Intent(context, WrapFragmentActivity.class);
        intent.putExtra(WrapFragmentActivity.EXTRA_WRAP_FRAGMENT,
                new WrapFragmentActivity.WrapFragmentProxy(fragment, args));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * The flag is added to the caller's intent before starting it. Passing an intent that already
     * has the flag, as openXq(Context) does with wrap, changes nothing, because flags are OR-ed
     * together.
     */
    static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openLogin(Activity activity) {
        activity.startActivity(wrap(activity, new ComponentName(activity, LOGIN_FRAGMENT), null));
    }

    /** After a failed sign-in: the login screen replaces every open screen. */
    public static void navigateToLogin(Activity activity) {
        Intent intent = wrap(activity, new ComponentName(activity, LOGIN_FRAGMENT), null);
        // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK.
        // Together they finish every activity in the task, so back cannot return to the screen
        // that failed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public static void openMain(Context context) {
        start(context, new Intent().setClassName(context, MAIN_ACTIVITY));
    }

    /** Back to the main screen, on the tab with the given tag. */
    public static void openMainTab(Activity activity, String tag) {
        Intent intent = new Intent().setClassName(activity, MAIN_ACTIVITY);
        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task has the activities
        // above it finished and receives this intent as a new intent rather than being recreated,
        // so the tag reaches the running instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(MainActivity.EXTRA_NAVI_TAG, tag);
        activity.startActivity(intent);
    }

    public static void openWebPage(Context context, String title, String url) {
        Bundle args = new Bundle();
        args.putString(WebFragment.KEY_TITLE, title);
        args.putString(WebFragment.KEY_URL, url);
        // wrap adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, so this works from
        // any context.
        context.startActivity(wrap(context, new ComponentName(context, WebFragment.class), args));
    }

    public static void openChatroom(Context context, long roomId) {
        // The room id travels as a long extra; the chatroom screen reads it under EXTRA_ROOM_ID.
        start(context, new Intent().setClassName(context, CHATROOM_ACTIVITY).putExtra(ChatroomActivity.EXTRA_ROOM_ID, roomId));
    }

    public static void openPhotoViewer(Context context, ArrayList<PhotoInfo> photos, int index) {
        Intent intent = new Intent().setClassName(context, PHOTO_DETAIL_ACTIVITY);
        // The whole photo list is passed as parcelables, and index selects the photo shown first.
        intent.putParcelableArrayListExtra(PhotoDetailActivity.EXTRA_DATA_KEY, photos);
        intent.putExtra(PhotoDetailActivity.EXTRA_INDEX_KEY, index);
        start(context, intent);
    }

    /**
     * Same as openPhotoViewer, under another name used by callers.
     */
    public static void startPhotoPreview(Context context, ArrayList<PhotoInfo> photos, int index) {
        openPhotoViewer(context, photos, index);
    }

    public static void openPhotoPreview(Context context, ArrayList<PhotoInfo> photos, int index) {
        openPhotoViewer(context, photos, index);
    }

    // Discover: the user search.
    private static final String SEARCH_USER_FRAGMENT = SearchUserFragment.class.getName();

    public static void openAddFriend(Activity activity) {
        activity.startActivity(wrap(activity, new ComponentName(activity, SEARCH_USER_FRAGMENT), null));
    }

    // The chat with the matched partner, and the match entry.

    private static final String CHAT_ACTIVITY = ChatActivity.class.getName();
    private static final String VLOVE_INTRO_FRAGMENT = VloveIntroFragment.class.getName();

    /** The chat with the current partner; ChatActivity closes itself when there is none. */
    public static void openVloveRoom(Context context) {
        start(context, new Intent().setClassName(context, CHAT_ACTIVITY));
    }

    /** The intro: whether the user waits in the match queue, with the button that enters or leaves it. */
    public static void openVloveIntro(Context context) {
        context.startActivity(wrap(context, new ComponentName(context, VLOVE_INTRO_FRAGMENT), null));
    }

    /** The user enters the match queue, and the chat opens once a partner is found. */
    public static void startMatch(Context context) {
        VLoveService love = ServiceLocator.get(VLoveService.class);
        // The guard keeps a second MatchOpener from being registered while a match runs, which
        // would open the chat twice.
        if (!love.isMatching()) {
            // The subscriber is registered before startMatch so that an event posted during that
            // call still reaches it.
            EventBus.getDefault().register(new MatchOpener(context));
            love.startMatch();
        }
    }

    /** Waits for the end of one match: opens the chat when matched, then stops listening. */
    public static class MatchOpener {
        private final Context context;

        MatchOpener(Context context) {
            this.context = context;
        }

        /**
         * ThreadMode.MAIN delivers the event on the main thread, where starting the chat activity
         * is done.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMatchEvent(MatchEvent event) {
            MatchEvent.Event e = event.getEvent();
            // Only these three events end a match. Any other event leaves the opener registered,
            // holding its context.
            if (e == MatchEvent.Event.MATCHED || e == MatchEvent.Event.MATCH_FAIL || e == MatchEvent.Event.STOP_MATCH) {
                // Unregistering comes first, so each opener acts on at most one terminal event.
                EventBus.getDefault().unregister(this);
                if (e == MatchEvent.Event.MATCHED) {
                    openVloveRoom(context);
                }
            }
        }
    }

    // Chatroom screens

    private static final String CHATROOM_USER_LIST = ChatroomUserListFragment.class.getName();
    private static final String CHATROOM_MODIFY_ATTRS = ChatroomModifyAttrsFragment.class.getName();
    private static final String REPORT_FRAGMENT = ReportFragment.class.getName();
    private static final String GIFT_PANEL_ACTIVITY = GiftPanelActivity.class.getName();

    /** The room's user list (ChatroomUserListFragment.Type ordinal 0 = USER_LIST, 1 = BAO_USER). */
    static Bundle roomUsersArgs(int type, long roomId, long ownerUid, String roomName) {
        Bundle args = new Bundle();
        args.putInt("extra_type", type);
        args.putLong("roomid", roomId);
        args.putLong("owner", ownerUid);
        args.putString("name", roomName);
        return args;
    }

    private static final String USER_INFO = UserInfoFragment.class.getName();

    /** A user's profile. */
    public static void openProfile(Context context, long userId) {
        Bundle args = new Bundle();
        args.putLong("extra_userid", userId);
        // The profile fragment reads the user id under "extra_userid".
        context.startActivity(wrap(context, new ComponentName(context, USER_INFO), args));
    }

    /**
     * Despite the shared name, this overload opens the room's user list with type 0, not a single
     * profile.
     */
    public static void openProfile(Context context, long roomId, long ownerUid, String roomName) {
        context.startActivity(wrap(context, new ComponentName(context, CHATROOM_USER_LIST),
                roomUsersArgs(0, roomId, ownerUid, roomName)));
    }

    /** The user picker for an empty seat; the pick comes back as "extra_selected_userinfo". */
    public static void navigateBaoOnMic(Fragment fragment, long roomId, long ownerUid, String roomName, int requestCode) {
        // Fragment.getContext returns null when the fragment is detached, so the fragment must be
        // attached when this is called.
        Context context = fragment.getContext();
        // Type 1 opens the picker variant, and the result goes back to the fragment's
        // onActivityResult under requestCode.
        fragment.startActivityForResult(wrap(context, new ComponentName(context, CHATROOM_USER_LIST),
                roomUsersArgs(1, roomId, ownerUid, roomName)), requestCode);
    }

    /** ChatroomModifyAttrsFragment.ModifyAttrs ordinal: 0 room name, 1 room password. */
    static void openModifyAttrs(Context context, long ownerUid, int attrs) {
        Bundle args = new Bundle();
        args.putLong("extra_owner", ownerUid);
        args.putInt("extra_attrs", attrs);
        context.startActivity(wrap(context, new ComponentName(context, CHATROOM_MODIFY_ATTRS), args));
    }

    public static void openModifyRoomName(Context context, long ownerUid) {
        openModifyAttrs(context, ownerUid, 0);
    }

    public static void openRoomLock(Context context, long ownerUid) {
        openModifyAttrs(context, ownerUid, 1);
    }

    /** Report of a room (type 2) with its owner, or of a user (type 1) when roomId is 0. */
    public static void openReportPage(Context context, long roomId, long ownerUid) {
        Bundle args = new Bundle();
        // For example, openReportPage(ctx, 0, 42) sends type 1 with userid 42 and roomid 0, while
        // a non-zero roomId sends type 2.
        args.putInt("type", roomId != 0 ? 2 : 1);
        args.putLong("userid", ownerUid);
        args.putLong("roomid", roomId);
        context.startActivity(wrap(context, new ComponentName(context, REPORT_FRAGMENT), args));
    }

    public static void openGiftDialog(Activity activity, long userId, long roomId, int requestCode) {
        // The result comes back to this activity's onActivityResult under requestCode. The gift
        // panel reads "extra_userid" and "extra_roomId".
        activity.startActivityForResult(new Intent().setClassName(activity, GIFT_PANEL_ACTIVITY)
                .putExtra("extra_userid", userId).putExtra("extra_roomId", roomId), requestCode);
    }

    // Gifts and recharge.
    private static final String GIFT_SELECT_NUMS_FRAGMENT = GiftSelectNumsFragment.class.getName();
    private static final String RECHARGE_FRAGMENT = RechargeFragment.class.getName();
    private static final String GIFT_HISTORY_FRAGMENT = GiftHistoryPannelFragment.class.getName();
    private static final String GIFT_RANK_FRAGMENT = GiftRankPannelFragment.class.getName();

    /** The gift panel opened from a fragment; the result comes back to the fragment. */
    public static void sendGiftForResult(Fragment fragment, long userId, long roomId, int requestCode) {
        // Same extras as openGiftDialog. Starting through the fragment sends the result to the
        // fragment, and the fragment must be attached for getContext to be non-null.
        fragment.startActivityForResult(new Intent().setClassName(fragment.getContext(), GIFT_PANEL_ACTIVITY)
                .putExtra("extra_userid", userId).putExtra("extra_roomId", roomId), requestCode);
    }

    /** The count picker for one gift; extras extra_result_count and extra_result_giftitem come back. */
    public static void showGiftDialog(Activity activity, GiftItem giftItem, long userId, int requestCode) {
        Bundle args = new Bundle();
        args.putParcelable("extra_giftitem", giftItem);
        args.putLong("extra_userid", userId);
        // Because the context is an Activity, wrap adds no new-task flag and the result returns to
        // this activity.
        activity.startActivityForResult(wrap(activity, new ComponentName(activity, GIFT_SELECT_NUMS_FRAGMENT), args), requestCode);
    }

    public static void openRecharge(Context context, boolean showChatroomIcon) {
        Bundle args = new Bundle();
        // The recharge fragment reads this flag under "extra_show_chatroom_icon".
        args.putBoolean("extra_show_chatroom_icon", showChatroomIcon);
        context.startActivity(wrap(context, new ComponentName(context, RECHARGE_FRAGMENT), args));
    }

    public static void openCharge(Context context, boolean showChatroomIcon) {
        // Same as openRecharge, under another name used by callers.
        openRecharge(context, showChatroomIcon);
    }

    /** Gift history, received and sent. */
    public static void openGift(Context context) {
        context.startActivity(wrap(context, new ComponentName(context, GIFT_HISTORY_FRAGMENT), null));
    }

    public static void openRank(Context context) {
        context.startActivity(wrap(context, new ComponentName(context, GIFT_RANK_FRAGMENT), null));
    }

    // Square (mood posts) and Me screens

    private static final String XQ_SQUARE_FRAGMENT = XQSquareFragment.class.getName();
    private static final String XQ_PUBLISHED_ACTIVITY = XQPublisedActivity.class.getName();
    private static final String XQ_PUBLISH_ACTIVITY = XQPublishActivity.class.getName();
    private static final String XQ_DETAIL_ACTIVITY = XQDetailActivity.class.getName();
    private static final String FOLLOW_FRAGMENT = FollowFragment.class.getName();
    private static final String SETTING_FRAGMENT = SettingFragment.class.getName();
    private static final String NOTIFY_MESSAGE_ACTIVITY = NotifyMessageActivity.class.getName();

    /** The square of latest mood posts. */
    public static void openXq(Context context) {
        // The square fragment is hosted by WrapFragmentActivity and started through start.
        start(context, wrap(context, new ComponentName(context, XQ_SQUARE_FRAGMENT), null));
    }

    /** The mood posts of one user. */
    public static void openXq(Context context, long userId) {
        // The published-posts activity reads the user id under "userid".
        start(context, new Intent().setClassName(context, XQ_PUBLISHED_ACTIVITY).putExtra("userid", userId));
    }

    public static void openXQPublish(Context context) {
        start(context, new Intent().setClassName(context, XQ_PUBLISH_ACTIVITY));
    }

    public static void openXQDetail(Context context, android.os.Parcelable entry, boolean needComment) {
        // The post travels as a parcelable under "xq", and need_comment is read by the detail
        // screen.
        start(context, new Intent().setClassName(context, XQ_DETAIL_ACTIVITY)
                .putExtra("xq", entry).putExtra("need_comment", needComment));
    }

    public static void openFollowList(Activity activity) {
        activity.startActivity(wrap(activity, new ComponentName(activity, FOLLOW_FRAGMENT), null));
    }

    public static void openSetting(Activity activity) {
        activity.startActivity(wrap(activity, new ComponentName(activity, SETTING_FRAGMENT), null));
    }

    public static void openNotification(Context context) {
        start(context, new Intent().setClassName(context, NOTIFY_MESSAGE_ACTIVITY));
    }
}
