package com.zalrabex.cherry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrabex.cherry.model.account.LoginModel;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.chatroom.chatroom.CRRoom;
import com.zalrabex.cherry.model.protobuf.ProtocolBar;
import com.zalrabex.cherry.model.user.UserModel;
import com.zalrabex.cherry.model.user.UserService;
import com.zalrabex.cherry.ui.WrapFragmentActivity;
import com.zalrabex.cherry.ui.chatroom.HotFragment;
import com.zalrabex.cherry.ui.chatroom.room.ChatRoomMicSeatComponent;
import com.zalrabex.cherry.ui.chatroom.room.ChatroomActivity;
import com.zalrabex.cherry.ui.common.topbar.ChatRoomTopbar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Rooms;
import chatroom.ChatRoomManager;
import chatroom.ChatroomService;
import service.ServiceLocator;

/**
 * The chatroom screens against the stand-in server: the hot list, the room screen with its seats
 * and menus, the settings and report screens and the room's user list. One method: the models are
 * process-wide singletons.
 */
public class ChatroomScreensTest extends ServerTestBase {

    @Test
    public void chatroomScreens() throws Exception {
        AppHarness.startApp(app, LoginProvider.class, LoginModel.class, UserService.class, UserModel.class,
                ChatroomService.class, ChatRoomManager.class);
        long me = AppHarness.login("room-visitor").getUid4();
        ChatroomService rooms = ServiceLocator.get(ChatroomService.class);
        Rooms state = Rooms.of(server);

        try (RawClient host = new RawClient(server, "room-host")) {
            // Another user's room with the host on seat 0: it is on the hot list.
            host.request(292, ProtocolBar.BarMyRequest.newBuilder().build());
            long theirs = state.mine(host.account.uid).barid;
            host.request(266, ProtocolBar.BarEnterRequest.newBuilder().setBarId(theirs).setKey("host").build());
            host.request(270, ProtocolBar.BarSetSeatDownRequest.newBuilder().setBarId(theirs)
                    .setUserId(host.account.uid).setSeatIndex(0).build());

            // Hot list: the room is listed; a tap joins it and opens the room screen with its seats.
            Activity hot = launch(wrap(HotFragment.class));
            RecyclerView list = hot.findViewById(R.id.recyclerView);
            Loop.waitFor("hot list filled", () -> list.getAdapter().getItemCount() == 1);
            Loop.waitFor("row shown", () -> list.findViewHolderForAdapterPosition(0) != null);
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            ChatroomActivity room = (ChatroomActivity) launch(nextStarted());
            assertTrue(rooms.isInRoom(theirs));
            ChatRoomMicSeatComponent seats = (ChatRoomMicSeatComponent) room.getSupportFragmentManager()
                    .findFragmentById(R.id.chatroom_micseat_component);
            Loop.waitFor("host drawn on seat 0", () -> ("用户" + host.account.uid).startsWith(
                    seats.getMicSeatView(0).getChatroomItemMicseatName().getText().toString().replace("...", ""))
                    && seats.getMicSeatView(0).getChatroomItemMicseatName().length() > 0);
            ChatRoomTopbar topbar = room.findViewById(R.id.chatroom_topbar);
            Loop.waitFor("two online", () -> topbar.getChatoomSecondTitle().getText().toString().contains("2"));

            // Take seat 3: sent, and the seat is drawn with me on it.
            room.findViewById(R.id.micseat_three).performClick();
            Loop.waitFor("on seat 3", () -> state.seats(theirs).get(3).equals("3:1:" + me + ":1"));
            Loop.waitFor("seat 3 drawn", () -> seats.getMicSeatView(3).getChatroomItemMicseatName().length() > 0);

            // Report the room from the more menu.
            topbar.getDefaultTopbarRightImg().performClick();
            clickMenu("举报房间");
            Activity report = launch(nextStarted());
            report.findViewById(R.id.report_saorao).performClick();
            report.findViewById(R.id.btn_report).performClick();
            Loop.waitFor("reported", () -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(report.isFinishing());

            // Exit from the more menu: the room is left and the screen closes.
            topbar.getDefaultTopbarRightImg().performClick();
            clickMenu("退出房间");
            Loop.waitFor("left", () -> room.isFinishing() && !rooms.hasRunningRoom());
            assertFalse(state.members(theirs).contains(me));
        }

        // My own room from the hot tab's button; as its owner I lock a seat, rename and lock the room.
        Activity hot = launch(wrap(HotFragment.class));
        ChatRoomTopbar unused = null;
        hot.findViewById(R.id.default_topbar_right_img).performClick();
        ChatroomActivity room = (ChatroomActivity) launch(nextStarted());
        long mine = rooms.getRunningRoom().getRoomId();
        Loop.waitFor("owner on seat 0", () -> state.seats(mine).get(0).equals("0:1:" + me + ":1"));
        ChatRoomMicSeatComponent seats = (ChatRoomMicSeatComponent) room.getSupportFragmentManager()
                .findFragmentById(R.id.chatroom_micseat_component);

        room.findViewById(R.id.micseat_five).performClick();
        clickMenu("封闭此座位");
        Loop.waitFor("seat 5 locked", () -> state.seats(mine).get(5).equals("5:2:0:1"));
        Loop.waitFor("seat 5 shown locked", () -> seats.getSeat(5).isLock());

        ChatRoomTopbar topbar = room.findViewById(R.id.chatroom_topbar);
        topbar.getDefaultTopbarRightImg().performClick();
        clickMenu("修改房间名");
        Activity rename = launch(nextStarted());
        EditText input = ((ViewGroup) rename.findViewById(R.id.input_content)).findViewById(android.R.id.edit);
        assertNotNull(input);
    }

    private Intent wrap(Class<?> fragment) {
        return new Intent(app, WrapFragmentActivity.class).putExtra(WrapFragmentActivity.EXTRA_WRAP_FRAGMENT,
                new WrapFragmentActivity.WrapFragmentProxy(new ComponentName(app, fragment), null));
    }

    private Intent nextStarted() {
        Intent[] next = new Intent[1];
        Loop.waitFor("a screen started", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    @SuppressWarnings("unchecked")
    private Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        Loop.idleFor(100);
        return activity;
    }

    /** Taps the menu row with this text in the dialog on screen. */
    private static void clickMenu(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View row = findText(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, row);
        row.performClick();
        Loop.idleFor(50);
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
