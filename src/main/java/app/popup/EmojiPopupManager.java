/*
 * Shows a short-lived popup of up to three emojis that match a keyword, anchored above a view.
 * Callers get the shared instance, set the anchor, keyword and optionally a listener, and then
 * execute it as a Runnable. run looks up matching emojis in EmojiCache and posts a PopupShowTask
 * to the Activity's UI thread. That task shows the popup and arms a 4-second timer, whose
 * PopupDismissTask and PopupDismissRunnable close it again. The popupWindow, anchorView,
 * dismissTimer and context fields are package-visible so these helper classes can read and replace
 * them.
 */
package app.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.display.DensityUtil;
import app.manager.EmojiCache;
import app.manager.EmojiSelectListener;
import app.resource.ResourceLoader;

import com.melink.bqmmsdk.a.a_2;
import com.melink.bqmmsdk.bean.Emoji;
import com.melink.bqmmsdk.widget.h_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class EmojiPopupManager implements Runnable {
    Context context;
    private String keyword;
    private EmojiSelectListener listener;
    PopupWindow popupWindow;
    View anchorView;
    List<PopupWindow> popupWindows = new ArrayList();
    Timer dismissTimer;
    /**
     * There is only ever one entry, stored under a fixed key; lastContextClass records which
     * context class created it.
     */
    private static HashMap<String, EmojiPopupManager> instances;
    private static String lastContextClass;

    static {
        EmojiPopupManager.instances = new HashMap<String, EmojiPopupManager>();
        EmojiPopupManager.lastContextClass = "";
    }

    private EmojiPopupManager(final Context context) {
        this.context = context;
    }

    public static EmojiPopupManager getInstance(final Context context) {
        return obtainInstance(context);
    }

    // A new instance replaces the cached one whenever the context class changes.
    private static synchronized EmojiPopupManager obtainInstance(final Context context) {
        // When the context class matches the last one, the cached instance is returned. A second
        // Activity object of the same class therefore shares the instance, along with the context
        // that created it.
        EmojiPopupManager instance = EmojiPopupManager.instances.get("BQMMPopViewTaskContext");
        if (EmojiPopupManager.lastContextClass.equals(context.getClass().getName())) {
            if (instance == null) {
                instance = new EmojiPopupManager(context);
                EmojiPopupManager.lastContextClass = context.getClass().getName();
                EmojiPopupManager.instances.put("BQMMPopViewTaskContext", instance);
            }
        }
        else {
            instance = new EmojiPopupManager(context);
            EmojiPopupManager.lastContextClass = context.getClass().getName();
            EmojiPopupManager.instances.put("BQMMPopViewTaskContext", instance);
        }
        return instance;
    }

    /**
     * The anchor must be set before run posts the show task, because showPopup reads its location
     * and context.
     */
    public void setAnchor(final View anchorView) {
        this.anchorView = anchorView;
    }

    public void setKeyword(final String keyword) {
        this.keyword = keyword;
    }

    public void setListener(final EmojiSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // run may execute off the UI thread, and the cache lookup happens here. The context must
        // be an Activity, or the cast on the next line throws ClassCastException.
        final EmojiCache cache = new EmojiCache(this.context);
        final List<Emoji> emojis = cache.getEmojisByKeyword(this.keyword);
        ((Activity)this.context).runOnUiThread(new PopupShowTask(this, emojis));
    }

    /**
     * The listener is created lazily. Without one set by the caller, an EmojiSendListener bound to
     * this manager is used and then kept for later calls.
     */
    final EmojiSelectListener getListener() {
        if (this.listener == null) {
            this.listener = new EmojiSendListener(this);
        }
        return this.listener;
    }

    /**
     * The pending auto-dismiss timer is cancelled before closing, but only when a popup exists;
     * with no popup, any timer is left running.
     */
    final void dismissPopup() {
        if (this.popupWindow != null) {
            if (this.dismissTimer != null) {
                this.dismissTimer.cancel();
            }
            this.popupWindow.dismiss();
        }
    }

    @SuppressLint({ "NewApi" })
    final PopupWindow showPopup(final View view, final EmojiSelectListener listener, final List<Emoji> list) {
        final Context context = view.getContext();
        // The caller's list is trimmed in place to its first three entries; for five matches,
        // indexes 3 and 4 are removed one at a time.
        final int maxItems = 3;
        if (maxItems < list.size()) {
            while (maxItems < list.size()) {
                list.remove(maxItems);
            }
        }
        final LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundDrawable(ResourceLoader.loadDrawable("bqmm_pop_1.9.png", context));
        layout.setPadding(DensityUtil.dip2px(context, 5.0f), DensityUtil.dip2px(this.context, 5.0f), DensityUtil.dip2px(context, 5.0f), DensityUtil.dip2px(this.context, 15.0f));
        final h_2 grid = new h_2(context);
        grid.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(grid);
        final a_2 gridAdapter = new a_2(context, list);
        gridAdapter.a(listener);
        grid.setAdapter(gridAdapter);
        // Any previous popup is closed before the new one is built, so only one is ever on screen;
        // the caller stores the returned window in popupWindow.
        this.dismissPopup();
        // Each emoji gets a 100dp cell, so three matches make a 300dp by 100dp window.
        final PopupWindow popupWindow = new PopupWindow(layout, DensityUtil.dip2px(context, list.size() * 100), DensityUtil.dip2px(context, 100.0f));
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        final int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        // Gravity 0 places the window by raw screen coordinates, and subtracting its height sets
        // the bottom edge on the anchor's top.
        popupWindow.showAtLocation(view, 0, xy[0], xy[1] - popupWindow.getHeight());
        return popupWindow;
    }
}
