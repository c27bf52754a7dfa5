package navigation;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zalrabex.cherry.model.gift.data.GiftItem;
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

    // Gifts and recharge (issue 13).
    private static final String GIFT_PANEL_ACTIVITY = "com.zalrabex.cherry.ui.gift.GiftPanelActivity";
    private static final String GIFT_SELECT_NUMS_FRAGMENT = "com.zalrabex.cherry.ui.gift.GiftSelectNumsFragment";
    private static final String RECHARGE_FRAGMENT = "com.zalrabex.cherry.ui.gift.RechargeFragment";
    private static final String GIFT_HISTORY_FRAGMENT = "com.zalrabex.cherry.ui.gift.GiftHistoryPannelFragment";
    private static final String GIFT_RANK_FRAGMENT = "com.zalrabex.cherry.ui.gift.GiftRankPannelFragment";

    static Intent giftPanel(Context context, long userId, long roomId) {
        return new Intent().setClassName(context, GIFT_PANEL_ACTIVITY)
                .putExtra("extra_userid", userId).putExtra("extra_roomId", roomId);
    }

    /** The gift panel for a user in a room; the result comes back to the activity. */
    public static void openGiftDialog(Activity activity, long userId, long roomId, int requestCode) {
        activity.startActivityForResult(giftPanel(activity, userId, roomId), requestCode);
    }

    public static void sendGiftForResult(Fragment fragment, long userId, long roomId, int requestCode) {
        fragment.startActivityForResult(giftPanel(fragment.getContext(), userId, roomId), requestCode);
    }

    /** The count picker for one gift; extras extra_result_count and extra_result_giftitem come back. */
    public static void showGiftDialog(Activity activity, GiftItem giftItem, long userId, int requestCode) {
        Bundle args = new Bundle();
        args.putParcelable("extra_giftitem", giftItem);
        args.putLong("extra_userid", userId);
        activity.startActivityForResult(wrap(activity, new ComponentName(activity, GIFT_SELECT_NUMS_FRAGMENT), args), requestCode);
    }

    public static void openRecharge(Context context, boolean showChatroomIcon) {
        Bundle args = new Bundle();
        args.putBoolean("extra_show_chatroom_icon", showChatroomIcon);
        context.startActivity(wrap(context, new ComponentName(context, RECHARGE_FRAGMENT), args));
    }

    public static void openCharge(Context context, boolean showChatroomIcon) {
        openRecharge(context, showChatroomIcon);
    }

    /** Gift history, received and sent. */
    public static void openGift(Context context) {
        context.startActivity(wrap(context, new ComponentName(context, GIFT_HISTORY_FRAGMENT), null));
    }

    public static void openRank(Context context) {
        context.startActivity(wrap(context, new ComponentName(context, GIFT_RANK_FRAGMENT), null));
    }
}
