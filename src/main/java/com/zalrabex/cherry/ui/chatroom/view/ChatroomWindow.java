/*
 * Manages a small overlay window, added through WindowManager, that floats above other screens
 * while a chat room is running. show attaches the view at the position saved in preferences,
 * requests the room owner's avatar with a callback bound to this object, and refreshes the status
 * icon; hide detaches the view. The inner view shares the layout params with this object: a drag
 * moves the window and saves the final position, and a tap opens the running room. pause and
 * resume gate refreshIconView, and resume posts an IconViewRefresher to the view.
 */
package com.zalrabex.cherry.ui.chatroom.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.chatroom.chatroom.CRRoom;
import com.zalrabex.cherry.model.user.UserService;

import app.storage.ConfigPrefs;
import chatroom.ChatroomService;
import navigation.UserProfileNavigator;
import service.ServiceLocator;

/**
 * The floating bubble of the running room, shown over the other screens: the owner's avatar and a
 * status icon while the room's link is down. A tap opens the room, a drag moves the bubble and
 * keeps its place. While paused the status icon is not refreshed.
 */
public class ChatroomWindow {

    private final Context context;
    private final WindowManager windowManager;
    private final ChatRoomIconView iconView;
    private final ImageView avatarView;
    private final ImageView statusIcon;
    /**
     * One params object is shared with ChatRoomIconView, which rewrites x and y during drags; the
     * same instance goes to addView and updateViewLayout.
     */
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    /**
     * Tracks whether iconView is currently added to the window manager, so show adds it at most
     * once and hide removes it only when it was added.
     */
    private boolean attached;
    private boolean paused;

    public ChatroomWindow(Context context) {
        // Only the application context is kept, while the views below are built with the context
        // passed in.
        this.context = context.getApplicationContext();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        iconView = new ChatRoomIconView(context, this);
        avatarView = new ImageView(context);
        avatarView.setImageResource(R.drawable.icon_default);
        statusIcon = new ImageView(context);
        iconView.addView(avatarView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        iconView.addView(statusIcon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        int size = context.getResources().getDimensionPixelSize(R.dimen.chatroom_window_size);
        params.width = size;
        params.height = size;
        // TOP | START gravity makes params.x and params.y offsets from the screen's top-left
        // corner, the same frame the drag code and the saved position use.
        params.gravity = Gravity.TOP | Gravity.START;
        params.format = PixelFormat.TRANSLUCENT;
        // FLAG_NOT_FOCUSABLE leaves key input and the soft keyboard with the window underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // From Android O on, overlay windows must use TYPE_APPLICATION_OVERLAY; TYPE_PHONE is used
        // on older releases.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
    }

    public ImageView getStatusIcon() {
        return statusIcon;
    }

    public void show() {
        CRRoom room = ServiceLocator.get(ChatroomService.class).getRunningRoom();
        // With no running room, the bubble is neither attached nor updated.
        if (room == null) {
            return;
        }
        // The saved position is read only on the first attach; later calls keep the current
        // params, including any drag since then.
        if (!attached) {
            Point position = ConfigPrefs.getInstance(context).getChatroomWindowPosition();
            params.x = position.x;
            params.y = position.y;
            windowManager.addView(iconView, params);
            attached = true;
        }
        // The avatar is requested on every show, even when the view is already attached; the
        // callback receives this window.
        ServiceLocator.get(UserService.class).getUserAsync(room.getOwnerId(), false, true,
                new AvatarUpdateCallback(this));
        refreshIconView();
    }

    public void hide() {
        if (attached) {
            windowManager.removeView(iconView);
            attached = false;
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        // resume does not call refreshIconView directly; it posts an IconViewRefresher onto the
        // view's message queue.
        iconView.post(new IconViewRefresher(iconView));
    }

    public void updateAvatar(String url) {
        ImageLoader.getInstance().displayImage(url, avatarView);
    }

    void refreshIconView() {
        // While paused, the status icon keeps whatever visibility it had last.
        if (paused) {
            return;
        }
        CRRoom room = ServiceLocator.get(ChatroomService.class).getRunningRoom();
        // The icon is visible only when a room is running and reports that it is not connected;
        // with no running room it is hidden.
        statusIcon.setVisibility(room != null && !room.isConnected() ? ImageView.VISIBLE : ImageView.GONE);
    }

    /** The bubble's view: a tap opens the running room, a drag moves the window. */
    static class ChatRoomIconView extends FrameLayout {
        final ChatroomWindow chatroomWindow;
        private float downX;
        private float downY;
        private boolean dragged;

        ChatRoomIconView(Context context, ChatroomWindow chatroomWindow) {
            super(context);
            this.chatroomWindow = chatroomWindow;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            WindowManager.LayoutParams params = chatroomWindow.params;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Stores the finger's offset from the window's top-left corner. For example, a
                    // touch at raw x 300 on a window at x 250 gives 50, so later moves keep the
                    // same point under the finger.
                    downX = event.getRawX() - params.x;
                    downY = event.getRawY() - params.y;
                    dragged = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // With that offset of 50, moving the finger to raw x 400 puts the window at x
                    // 350.
                    params.x = (int) (event.getRawX() - downX);
                    params.y = (int) (event.getRawY() - downY);
                    // Any move event, even one of a single pixel, marks the gesture as a drag, so
                    // the release will not open the room.
                    dragged = true;
                    chatroomWindow.windowManager.updateViewLayout(this, params);
                    return true;
                case MotionEvent.ACTION_UP:
                    // A drag saves the new position, so the next first attach in show restores it.
                    // A plain tap opens the running room instead, and does nothing if no room is
                    // running by then.
                    if (dragged) {
                        ConfigPrefs.getInstance(getContext()).setChatroomWindowPosition(params.x, params.y);
                    } else {
                        CRRoom room = ServiceLocator.get(ChatroomService.class).getRunningRoom();
                        if (room != null) {
                            UserProfileNavigator.openChatroom(getContext(), room.getRoomId());
                        }
                    }
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }
    }
}
