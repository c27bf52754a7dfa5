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
}
