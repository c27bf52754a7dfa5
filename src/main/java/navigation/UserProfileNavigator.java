package navigation;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalrabex.cherry.ui.WebFragment;
import com.zalrabex.cherry.ui.WrapFragmentActivity;
import com.zalrabex.cherry.ui.common.photoview.PhotoInfo;

import java.util.ArrayList;

/**
 * Opens the app's screens. Fragments without an activity of their own are shown by
 * WrapFragmentActivity.
 */
public class UserProfileNavigator {

    private static final String MAIN_ACTIVITY = "com.zalrabex.cherry.ui.main.MainActivity";
    private static final String LOGIN_FRAGMENT = "com.zalrabex.cherry.ui.main.LoginFragment";
    private static final String PHOTO_DETAIL_ACTIVITY = "com.zalrabex.cherry.ui.common.photoview.PhotoDetailActivity";
    private static final String CHATROOM_ACTIVITY = "com.zalrabex.cherry.ui.chatroom.room.ChatroomActivity";

    static Intent wrap(Context context, ComponentName fragment, Bundle args) {
        Intent intent = new Intent(context, WrapFragmentActivity.class);
        intent.putExtra(WrapFragmentActivity.EXTRA_WRAP_FRAGMENT,
                new WrapFragmentActivity.WrapFragmentProxy(fragment, args));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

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
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public static void openMain(Context context) {
        start(context, new Intent().setClassName(context, MAIN_ACTIVITY));
    }

    /** Back to the main screen, on the tab with the given tag. */
    public static void openMainTab(Activity activity, String tag) {
        Intent intent = new Intent().setClassName(activity, MAIN_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("NAVI_TAG", tag);
        activity.startActivity(intent);
    }

    public static void openWebPage(Context context, String title, String url) {
        Bundle args = new Bundle();
        args.putString(WebFragment.KEY_TITLE, title);
        args.putString(WebFragment.KEY_URL, url);
        context.startActivity(wrap(context, new ComponentName(context, WebFragment.class), args));
    }

    public static void openChatroom(Context context, long roomId) {
        start(context, new Intent().setClassName(context, CHATROOM_ACTIVITY).putExtra("roomid", roomId));
    }

    public static void openPhotoViewer(Context context, ArrayList<PhotoInfo> photos, int index) {
        Intent intent = new Intent().setClassName(context, PHOTO_DETAIL_ACTIVITY);
        intent.putParcelableArrayListExtra("extra_data", photos);
        intent.putExtra("extra_index", index);
        start(context, intent);
    }

    public static void startPhotoPreview(Context context, ArrayList<PhotoInfo> photos, int index) {
        openPhotoViewer(context, photos, index);
    }

    public static void openPhotoPreview(Context context, ArrayList<PhotoInfo> photos, int index) {
        openPhotoViewer(context, photos, index);
    }

    // Discover (issue 10): the user search.
    private static final String SEARCH_USER_FRAGMENT = "com.zalrabex.cherry.ui.discover.SearchUserFragment";

    public static void openAddFriend(Activity activity) {
        activity.startActivity(wrap(activity, new ComponentName(activity, SEARCH_USER_FRAGMENT), null));
    }

    // Square (mood posts) and Me screens

    private static final String XQ_SQUARE_FRAGMENT = "com.zalrabex.cherry.ui.square.XQSquareFragment";
    private static final String XQ_PUBLISHED_ACTIVITY = "com.zalrabex.cherry.ui.square.XQPublisedActivity";
    private static final String XQ_PUBLISH_ACTIVITY = "com.zalrabex.cherry.ui.square.XQPublishActivity";
    private static final String XQ_DETAIL_ACTIVITY = "com.zalrabex.cherry.ui.square.XQDetailActivity";
    private static final String USER_INFO_FRAGMENT = "com.zalrabex.cherry.ui.me.UserInfoFragment";
    private static final String FOLLOW_FRAGMENT = "com.zalrabex.cherry.ui.me.FollowFragment";
    private static final String SETTING_FRAGMENT = "com.zalrabex.cherry.ui.me.SettingFragment";
    private static final String NOTIFY_MESSAGE_ACTIVITY = "com.zalrabex.cherry.ui.me.NotifyMessageActivity";
    private static final String GIFT_HISTORY_FRAGMENT = "com.zalrabex.cherry.ui.gift.GiftHistoryPannelFragment";
    private static final String RECHARGE_FRAGMENT = "com.zalrabex.cherry.ui.gift.RechargeFragment";
    private static final String GIFT_PANEL_ACTIVITY = "com.zalrabex.cherry.ui.gift.GiftPanelActivity";
    private static final String REPORT_FRAGMENT = "com.zalrabex.cherry.ui.chatroom.ReportFragment";

    /** The square of latest mood posts. */
    public static void openXq(Context context) {
        start(context, wrap(context, new ComponentName(context, XQ_SQUARE_FRAGMENT), null));
    }

    /** The mood posts of one user. */
    public static void openXq(Context context, long userId) {
        start(context, new Intent().setClassName(context, XQ_PUBLISHED_ACTIVITY).putExtra("userid", userId));
    }

    public static void openXQPublish(Context context) {
        start(context, new Intent().setClassName(context, XQ_PUBLISH_ACTIVITY));
    }

    public static void openXQDetail(Context context, android.os.Parcelable entry, boolean needComment) {
        start(context, new Intent().setClassName(context, XQ_DETAIL_ACTIVITY)
                .putExtra("xq", entry).putExtra("need_comment", needComment));
    }

    public static void openUserProfile(Context context, long userId) {
        Bundle args = new Bundle();
        args.putLong("extra_userid", userId);
        start(context, wrap(context, new ComponentName(context, USER_INFO_FRAGMENT), args));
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

    public static void openGift(Activity activity) {
        activity.startActivity(wrap(activity, new ComponentName(activity, GIFT_HISTORY_FRAGMENT), null));
    }

    public static void openCharge(Activity activity, boolean showChatroomIcon) {
        Bundle args = new Bundle();
        args.putBoolean("extra_show_chatroom_icon", showChatroomIcon);
        activity.startActivity(wrap(activity, new ComponentName(activity, RECHARGE_FRAGMENT), args));
    }

    /** The gift panel for a user; its result comes back to the fragment with requestCode. */
    public static void sendGiftForResult(android.support.v4.app.Fragment fragment, long userId, long roomId, int requestCode) {
        Intent intent = new Intent().setClassName(fragment.getContext(), GIFT_PANEL_ACTIVITY);
        intent.putExtra("extra_userid", userId);
        intent.putExtra("extra_roomId", roomId);
        fragment.startActivityForResult(intent, requestCode);
    }

    /** Reports a room (roomId != 0) or else the user. */
    public static void openReportPage(Context context, long roomId, long userId) {
        Bundle args = new Bundle();
        args.putInt("type", roomId != 0 ? 2 : 1);
        args.putLong("userid", userId);
        args.putLong("roomid", roomId);
        start(context, wrap(context, new ComponentName(context, REPORT_FRAGMENT), args));
    }
}
