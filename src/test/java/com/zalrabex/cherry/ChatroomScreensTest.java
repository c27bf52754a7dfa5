/*
 * Exercises one logged-in app's chatroom screens against a BackendServer that is started fresh for
 * each test, with RawClient connections acting as the other users. The single test runs in
 * sequence. First a host client sets up a locked room, and the app joins it from the hot list,
 * takes a seat, reports the room and leaves. Then the app opens its own room, locks a seat,
 * renames and locks the room, and handles a guest who is seated, sends a gift and is kicked. Each
 * step is checked both in the screens and ChatroomService and in the server's room records, read
 * through Rooms, with Loop waits between steps.
 */
package com.zalrabex.cherry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrabex.cherry.model.protobuf.ProtocolBar;
import com.zalrabex.cherry.model.protobuf.ProtocolPay;
import com.zalrabex.cherry.ui.WrapFragmentActivity;
import com.zalrabex.cherry.ui.chatroom.HotFragment;
import com.zalrabex.cherry.ui.chatroom.room.ChatRoomMicSeatComponent;
import com.zalrabex.cherry.ui.chatroom.room.ChatroomActivity;
import com.zalrabex.cherry.ui.chatroom.view.GiftAnimateView;
import com.zalrabex.cherry.ui.common.topbar.ChatRoomTopbar;
import com.zalrabex.cherry.ui.common.widget.PMInputView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import backend.BackendServer;
import backend.Rooms;
import chatroom.ChatroomService;
import service.ServiceLocator;

/**
 * The chatroom screens against the stand-in server: the hot list, the room screen with its seats
 * and menus, the settings, report and user-list screens. One method: the models are process-wide
 * singletons.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatroomScreensTest {
    /**
     * Started before the test and stopped after it, so each run begins with empty server state.
     */
    private BackendServer server;
    private Application app;

    @Before
    public void startServer() throws IOException {
        server = AppHarness.startServer();
        app = ApplicationProvider.getApplicationContext();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void chatroomScreens() throws Exception {
        AppHarness.startApp(app);
        // Grants RECORD_AUDIO through the shadow application, so any permission check the app
        // makes sees it as granted.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        long me = AppHarness.login("room-visitor").getUid();
        ChatroomService rooms = ServiceLocator.get(ChatroomService.class);
        // Reads the server's room records (seats, members, password) so the test can check what
        // the app actually sent.
        Rooms state = Rooms.of(server);

        try (RawClient host = new RawClient(server, "room-host")) {
            // Another user's locked room with its owner on seat 0 is on the hot list.
            long owner = host.account.uid;
            // The host first asks for its own room, so state.mine(owner) can return the room's id.
            host.request(292, ProtocolBar.BarMyRequest.newBuilder().build());
            long theirs = state.mine(owner).barid;
            // The host enters its room, sits on seat 0 and sets the password "secret" that the app
            // must type.
            host.request(266, ProtocolBar.BarEnterRequest.newBuilder().setBarId(theirs).setKey("host").build());
            host.request(270, ProtocolBar.BarSetSeatDownRequest.newBuilder().setBarId(theirs)
                    .setUserId(owner).setSeatIndex(0).build());
            host.request(262, ProtocolBar.BarSetLockRequest.newBuilder().setBarId(theirs).setLock("secret").build());

            // A tap on its row asks for the password, joins and opens the room screen: online count,
            // title with the lock icon, the owner on seat 0.
            ActivityController<WrapFragmentActivity> hot = hotTab();
            RecyclerView list = hot.get().findViewById(R.id.recyclerView);
            // The hot list must hold exactly one room, the host's.
            Loop.waitFor("hot list filled", () -> list.getAdapter().getItemCount() == 1);
            // A view holder exists only after the list has been laid out, so the row is read only
            // after this wait.
            Loop.waitFor("row shown", () -> list.findViewHolderForAdapterPosition(0) != null);
            View row = list.findViewHolderForAdapterPosition(0).itemView;
            // The row's avater_mask view must be visible for this locked room.
            assertEquals(View.VISIBLE, row.findViewById(R.id.avater_mask).getVisibility());
            row.performClick();
            // The idle lets the password dialog appear before its EditText is looked up.
            Loop.idleFor(50);
            ((EditText) inDialog(v -> v instanceof EditText)).setText("secret");
            clickText("确定");
            ActivityController<ChatroomActivity> room = AppHarness.launch(AppHarness.nextScreen(app));
            // Joining must leave the service in the host's room.
            assertTrue(rooms.isInRoom(theirs));
            ChatRoomTopbar topbar = room.get().findViewById(R.id.chatroom_topbar);
            ChatRoomMicSeatComponent seats = seats(room.get());
            // The second title must show an online count of two: the host and me.
            Loop.waitFor("two online", () -> "在线 2".contentEquals(topbar.getChatoomSecondTitle().getText()));
            TextView title = topbar.getChatroomFirstTitle();
            // The title must end with the room-name suffix and show a right-hand drawable for the
            // lock.
            Loop.waitFor("owner's room name, locked", () -> title.getText().toString().endsWith(" 的房间")
                    && title.getCompoundDrawables()[2] != null);
            Loop.waitFor("owner drawn on seat 0", () -> seatName(seats, 0).length() > 0);
            // Seat names may be cut short with "..."; after that is stripped, the shown name must
            // be a prefix of the owner's default name, so the check tolerates truncation.
            assertTrue(("用户" + owner).startsWith(seatName(seats, 0).replace("...", "")));

            // Take seat 8, the last of the nine: the seat is sent, and drawn with me on it.
            room.get().findViewById(R.id.micseat_eight).performClick();
            // The server's seat string for seat 8 is compared literally and must carry my uid.
            Loop.waitFor("on seat 8", () -> state.seats(theirs).get(8).equals("8:1:" + me + ":1"));
            Loop.waitFor("seat 8 drawn", () -> seatName(seats, 8).length() > 0);
            assertTrue(seats.getSeat(8).isUser(me));

            // Report the room from the more menu.
            topbar.getDefaultTopbarRightImg().performClick();
            clickText("举报房间");
            ActivityController<Activity> report = AppHarness.launch(AppHarness.nextScreen(app));
            report.get().findViewById(R.id.report_saorao).performClick();
            Loop.idleFor(50);
            report.get().findViewById(R.id.btn_report).performClick();
            // Reporting must end in the success toast and close the report screen.
            Loop.waitFor("reported", () -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(report.get().isFinishing());

            // The room screen left open behind the hot tab: the floating room window shows.
            room.pause().stop();
            hot.resume();
            assertTrue(CherryApplication.getInstance().getChatroomWindow().getStatusIcon().isAttachedToWindow());
            hot.pause();
            room.restart().resume();
            Loop.idleFor(50);
            assertFalse(CherryApplication.getInstance().getChatroomWindow().getStatusIcon().isAttachedToWindow());

            // Exit from the more menu: the room is left and its screen closes.
            topbar.getDefaultTopbarRightImg().performClick();
            clickText("退出房间");
            // Both the room screen finishing and the service having no running room are required.
            Loop.waitFor("left", () -> room.get().isFinishing() && !rooms.hasRunningRoom());
            // The server must no longer list me among the room's members.
            assertFalse(state.members(theirs).contains(me));
            // Both screens are torn down so the second half starts from a newly built hot tab.
            room.pause().stop().destroy();
            hot.pause().stop().destroy();
        }

        // My own room from the hot tab's button. As its owner I lock a seat, rename and lock the room.
        ActivityController<WrapFragmentActivity> hot = hotTab();
        ((ViewGroup) hot.get().findViewById(R.id.topbar)).findViewById(R.id.default_topbar_right_img).performClick();
        ActivityController<ChatroomActivity> room = AppHarness.launch(AppHarness.nextScreen(app));
        long mine = rooms.getRunningRoom().getRoomId();
        // The server must have me, as the owner, on seat 0.
        Loop.waitFor("owner on seat 0", () -> state.seats(mine).get(0).equals("0:1:" + me + ":1"));
        ChatRoomMicSeatComponent seats = seats(room.get());
        ChatRoomTopbar topbar = room.get().findViewById(R.id.chatroom_topbar);

        room.get().findViewById(R.id.micseat_five).performClick();
        clickText("封闭此座位");
        // The server's record for seat 5 and the drawn seat must both show it locked.
        Loop.waitFor("seat 5 locked", () -> state.seats(mine).get(5).equals("5:2:0:1"));
        Loop.waitFor("seat 5 drawn locked", () -> seats.getSeat(5).isLock());

        topbar.getDefaultTopbarRightImg().performClick();
        clickText("修改房间名");
        ActivityController<Activity> rename = AppHarness.launch(AppHarness.nextScreen(app));
        EditText name = ((PMInputView) rename.get().findViewById(R.id.input_content)).getInputEdittext();
        // The OK button stays disabled until a name is typed.
        assertFalse(rename.get().findViewById(R.id.btn_ok).isEnabled());
        name.setText("夜聊");
        rename.get().findViewById(R.id.btn_ok).performClick();
        Loop.waitFor("renamed", () -> rename.get().isFinishing());
        Loop.waitFor("title shows the name", () -> "夜聊".contentEquals(topbar.getChatroomFirstTitle().getText()));

        topbar.getDefaultTopbarRightImg().performClick();
        clickText("房间上锁");
        ActivityController<Activity> lock = AppHarness.launch(AppHarness.nextScreen(app));
        ((PMInputView) lock.get().findViewById(R.id.input_content)).getInputEdittext().setText("1234");
        lock.get().findViewById(R.id.btn_ok).performClick();
        // The lock screen must close and the server must hold the typed password.
        Loop.waitFor("locked", () -> lock.get().isFinishing() && "1234".equals(state.password(mine)));
        Loop.waitFor("lock icon", () -> topbar.getChatroomFirstTitle().getCompoundDrawables()[2] != null);

        // A second client in my room: the owner kicks it from the room's user list.
        try (RawClient guest = new RawClient(server, "room-guest")) {
            long other = guest.account.uid;
            // The guest enters with the password just set; the online count then rises to two.
            guest.request(266, ProtocolBar.BarEnterRequest.newBuilder().setBarId(mine).setPassword("1234")
                    .setKey("guest").build());
            Loop.waitFor("two online", () -> "在线 2".contentEquals(topbar.getChatoomSecondTitle().getText()));
            // I put it on seat 6 through the user picker, which lists only users off the seats.
            room.get().findViewById(R.id.micseat_six).performClick();
            clickText("抱用户上麦");
            Intent pick = AppHarness.nextScreen(app);
            ActivityController<Activity> picker = AppHarness.launch(pick);
            RecyclerView pickList = picker.get().findViewById(R.id.chatroom_userlist_recyclerview);
            Loop.waitFor("guest offered", () -> pickList.getAdapter().getItemCount() == 1
                    && pickList.findViewHolderForAdapterPosition(0) != null);
            pickList.findViewHolderForAdapterPosition(0).itemView.performClick();
            assertTrue(picker.get().isFinishing());
            // Robolectric does not route the picker's result back by itself, so its result code
            // and intent are delivered to the room as the answer to the pick intent.
            shadowOf(room.get()).receiveResult(pick, shadowOf(picker.get()).getResultCode(),
                    shadowOf(picker.get()).getResultIntent());
            Loop.waitFor("guest on seat 6", () -> state.seats(mine).get(6).equals("6:1:" + other + ":1"));
            Loop.waitFor("seat 6 drawn", () -> seatName(seats, 6).length() > 0);

            // Its gift to me, sent in the room, flies over the room screen, in an overlay that goes when it lands.
            List<View> added = new CopyOnWriteArrayList<>();
            List<View> removed = new CopyOnWriteArrayList<>();
            ViewGroup parent = room.get().findViewById(R.id.parent);
            // Records every view added to or removed from the room's parent, so the gift overlay
            // can be seen coming and going.
            parent.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View p, View child) {
                    added.add(child);
                }

                @Override
                public void onChildViewRemoved(View p, View child) {
                    removed.add(child);
                }
            });
            guest.request(530, ProtocolPay.PaySongRequest.newBuilder().setReceiverId(me).setGiftId(1).setCount(1)
                    .setBarId(mine).build());
            // Exactly one GiftAnimateView must be added, and the removed list must equal the added
            // one, meaning the overlay was taken down after it landed.
            Loop.waitFor("gift flown", () -> added.size() == 1 && added.get(0) instanceof GiftAnimateView
                    && removed.equals(added));

            // A tap on the title area opens the room's user list.
            topbar.getCenterViewParent().performClick();
            ActivityController<Activity> users = AppHarness.launch(AppHarness.nextScreen(app));
            RecyclerView userList = users.get().findViewById(R.id.chatroom_userlist_recyclerview);
            Loop.waitFor("owner and guest listed", () -> userList.getAdapter().getItemCount() == 2);
            Loop.waitFor("rows shown", () -> userList.findViewHolderForAdapterPosition(1) != null);
            View guestRow = userList.findViewHolderForAdapterPosition(1).itemView;
            assertEquals("用户" + other, ((TextView) guestRow.findViewById(R.id.chatroom_userlist_nickname)).getText().toString());
            // The first row's kick-out button must be invisible.
            assertEquals(View.INVISIBLE, userList.findViewHolderForAdapterPosition(0).itemView
                    .findViewById(R.id.chatroom_userlist_kickout).getVisibility());
            guestRow.findViewById(R.id.chatroom_userlist_kickout).performClick();
            clickText("确定");
            // The guest's connection must receive a 276 notification naming its own uid.
            assertEquals(other, guest.awaitNotify(276).getShouuserid());
            Loop.waitFor("guest gone from the list", () -> userList.getAdapter().getItemCount() == 1);
            // After the kick, the server must no longer count the guest as a member.
            assertFalse(state.members(mine).contains(other));
        }
    }

    /**
     * Opens the hot tab as HotFragment hosted in WrapFragmentActivity, then idles 100 ms so its
     * first load can start before callers wait on the list.
     */
    private ActivityController<WrapFragmentActivity> hotTab() {
        Intent intent = new Intent(app, WrapFragmentActivity.class).putExtra(WrapFragmentActivity.EXTRA_WRAP_FRAGMENT,
                new WrapFragmentActivity.WrapFragmentProxy(new ComponentName(app, HotFragment.class), null));
        ActivityController<WrapFragmentActivity> hot = Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup();
        Loop.idleFor(100);
        return hot;
    }

    private static ChatRoomMicSeatComponent seats(ChatroomActivity room) {
        // Finds the seat component by its container id in the room's fragment manager.
        return (ChatRoomMicSeatComponent) room.getSupportFragmentManager().findFragmentById(R.id.chatroom_micseat_component);
    }

    /**
     * Returns the name drawn on the seat, which is empty until a user is shown there.
     */
    private static String seatName(ChatRoomMicSeatComponent seats, int index) {
        return seats.getMicSeatView(index).getChatroomItemMicseatName().getText().toString();
    }

    /** Taps the view showing this text in the dialog on screen. */
    private static void clickText(String text) {
        // contentEquals compares the text even when getText returns a non-String CharSequence.
        View view = inDialog(v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
        // The assertion message names the missing label when no view in the dialog shows it.
        assertNotNull(text, view);
        view.performClick();
        Loop.idleFor(50);
    }

    private static View inDialog(Predicate<View> match) {
        // Searches only the most recently created dialog's view tree.
        return AppHarness.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), match);
    }
}
