package com.zalrabex.cherry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.protobuf.Protocol;
import com.zalrabex.cherry.model.xq.XQEntry;
import com.zalrabex.cherry.ui.WrapFragmentActivity;
import com.zalrabex.cherry.ui.common.topbar.DefaultTopbar;
import com.zalrabex.cherry.ui.common.gridtab.GridTabFragment;
import com.zalrabex.cherry.ui.common.widget.NormalSettingItem;
import com.zalrabex.cherry.ui.me.BrowserUserInfoFragment;
import com.zalrabex.cherry.ui.me.MeFragment;
import com.zalrabex.cherry.ui.me.UserInfoFragment;
import com.zalrabex.cherry.ui.square.XQDetailActivity;
import com.zalrabex.cherry.ui.square.XQPublishActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

import app.storage.MessageSyncPrefs;
import backend.Account;
import backend.BackendServer;
import navigation.UserProfileNavigator;

/**
 * The square and Me screens against the stand-in server: publishing a post and finding it in the
 * square, commenting from the detail screen, editing the profile, following from a profile,
 * the reminders of a comment made by another client, the no-data view of an empty follow list and
 * of an emptied own-post list. One method: the models are process-wide
 * singletons.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareMeScreensTest {
    private BackendServer server;
    private Application app;
    private long me;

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
    public void squareAndMeScreens() throws Exception {
        AppHarness.startApp(app);
        // The emoji keyboard of the comment panel is set up a second after the start.
        Loop.idleFor(1500);
        LoginProvider login = AppHarness.login("square-alice");
        me = login.getUid();
        Loop.waitFor("own info", () -> server.account(me) != null);

        XQEntry post = publishAndFindInSquare();
        commentFromDetail(post);
        editProfile();
        followFromProfile();
        remindersOfAnotherClientsComment(post);
        deleteOnlyOwnPost();
    }

    /** Random background, white text, publish: the detail screen opens and the square lists it. */
    private XQEntry publishAndFindInSquare() throws Exception {
        XQPublishActivity publish = Robolectric.buildActivity(XQPublishActivity.class).setup().get();
        publish.findViewById(R.id.change_background).performClick();
        Loop.idleFor(100);
        Loop.waitFor("random background", () -> read(publish, "backgroundImage") != null);
        ((EditText) publish.findViewById(R.id.mood_detail)).setText("今天天气好");
        publish.findViewById(R.id.publish).performClick();
        Intent detail = AppHarness.nextScreen(app);
        assertNotNull("detail opened " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), detail);
        assertEquals("com.zalrabex.cherry.ui.square.XQDetailActivity", detail.getComponent().getClassName());
        XQEntry post = detail.getParcelableExtra("xq");
        assertTrue(post.getXqId() > 0);
        Loop.waitFor("publish screen closed", publish::isFinishing);

        UserProfileNavigator.openXq(app);
        Activity square = AppHarness.launch(AppHarness.nextScreen(app)).get();
        RecyclerView list = square.findViewById(R.id.feed_recyclerView);
        Loop.waitFor("post listed", () -> list.getAdapter().getItemCount() == 2);
        View row = row(list, 1);
        assertEquals("今天天气好", ((TextView) row.findViewById(R.id.mood_detail)).getText().toString());
        return post;
    }

    /** The detail screen opened for commenting sends the panel's text and lists the comment. */
    private void commentFromDetail(XQEntry post) throws Exception {
        Intent intent = new Intent(app, XQDetailActivity.class).putExtra("xq", post).putExtra("need_comment", true);
        XQDetailActivity detail = (XQDetailActivity) AppHarness.launch(intent).get();
        Loop.idleFor(200);
        detail.onPanelAction(List.of("写得好"), false);
        RecyclerView comments = detail.findViewById(R.id.feed_detail_recyclerView);
        Loop.waitFor("comment listed", () -> comments.getAdapter().getItemCount() == 2);
        View row = row(comments, 1);
        assertEquals("写得好", ((TextView) row.findViewById(R.id.comment_content)).getText().toString());
    }

    /** Own profile: 编辑, change the nickname and sign, 保存: the server holds the new profile. */
    private void editProfile() throws Exception {
        UserProfileNavigator.openProfile(app, me);
        ActivityController<Activity> screen = AppHarness.launch(AppHarness.nextScreen(app));
        Activity profile = screen.get();
        DefaultTopbar topbar = profile.findViewById(R.id.topbar);
        Loop.waitFor("profile loaded", () -> topbar.getRightText() != null);
        topbar.getRightText().performClick();
        Loop.idleFor(100);
        View form = ((FragmentActivity) profile).getSupportFragmentManager().findFragmentByTag("tag_modify").getView();
        EditText nickname = form.findViewById(R.id.nickname);
        Loop.waitFor("modify form bound", () -> nickname.getText().length() > 0);
        nickname.setText("Alice");
        ((EditText) form.findViewById(R.id.sign)).setText("hello");
        topbar.getRightText().performClick();
        Loop.waitFor("profile saved", () -> "Alice".equals(server.account(me).nickname));
        assertEquals("hello", server.account(me).qianming);

        // Edited again and left with back: "保存" on the save? dialog saves.
        topbar.getRightText().performClick();
        Loop.idleFor(100);
        ((EditText) form.findViewById(R.id.sign)).setText("bye");
        profile.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        Loop.waitFor("saved on back", () -> "bye".equals(server.account(me).qianming));

        // Recreated (as on rotation), the screen keeps one profile page with one browse page.
        FragmentManager restored = ((FragmentActivity) screen.recreate().get()).getSupportFragmentManager();
        assertEquals(1, count(restored, UserInfoFragment.class));
        assertEquals(1, count(restored, BrowserUserInfoFragment.class));
    }

    /** Another user's profile: the follow button follows, and my follow list shows the user. */
    private void followFromProfile() throws Exception {
        Account bob = server.accounts().signIn("square-bob");
        bob.nickname = "Bob";
        UserProfileNavigator.openProfile(app, bob.uid);
        Activity profile = AppHarness.launch(AppHarness.nextScreen(app)).get();
        Loop.waitFor("profile shown", () -> profile.findViewById(R.id.follow) != null);
        // With no follows yet, the follow list says so.
        UserProfileNavigator.openFollowList(profile);
        Activity empty = AppHarness.launch(AppHarness.nextScreen(app)).get();
        Loop.waitFor("暂无用户", () -> AppHarness.withText(empty.findViewById(R.id.status_layout), "暂无用户") != null);
        profile.findViewById(R.id.follow).performClick();
        Loop.waitFor("followed", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));

        // "举报用户" in the more menu opens the report screen for the user.
        ((DefaultTopbar) profile.findViewById(R.id.topbar)).getRightImage().performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报用户");
        Activity report = AppHarness.launch(AppHarness.nextScreen(app)).get();
        Fragment reportPage = ((FragmentActivity) report).getSupportFragmentManager().getFragments().get(0);
        assertEquals("ReportFragment", reportPage.getClass().getSimpleName());
        assertEquals(1, reportPage.getArguments().getInt("type"));
        assertEquals(bob.uid, reportPage.getArguments().getLong("userid"));

        UserProfileNavigator.openFollowList(profile);
        Activity follows = AppHarness.launch(AppHarness.nextScreen(app)).get();
        RecyclerView list = follows.findViewById(R.id.recyclerView);
        Loop.waitFor("follow listed", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("Bob", ((TextView) row(list, 0).findViewById(R.id.first_text)).getText().toString());
    }

    /** A second client comments on my post: the reminders list it and clear the red dot. */
    private void remindersOfAnotherClientsComment(XQEntry post) throws Exception {
        try (RawClient carol = new RawClient(server, "square-carol")) {
            carol.request(57, Protocol.XinqingCommentRequest.newBuilder()
                    .setXinqingid(post.getXqId()).setTouserid(me)
                    .setContent("{\"rp\":false,\"cm\":\"赞一个\"}").build());
        }
        MessageSyncPrefs prefs = MessageSyncPrefs.getInstance(app, me);
        Loop.waitFor("red dot", prefs::hasNotificationNotify);

        // The Me tab: own name and id, the six grid items laid out (提醒 with its red dot).
        Intent meTab = new Intent(app, WrapFragmentActivity.class).putExtra(WrapFragmentActivity.EXTRA_WRAP_FRAGMENT,
                new WrapFragmentActivity.WrapFragmentProxy(new ComponentName(app, MeFragment.class)));
        ActivityController<Activity> meController = AppHarness.launch(meTab);
        Activity meScreen = meController.get();
        Loop.idleFor(1500);
        assertEquals("Alice", ((TextView) meScreen.findViewById(R.id.nickname)).getText().toString());
        assertEquals(String.valueOf(me), ((TextView) meScreen.findViewById(R.id.id)).getText().toString());
        GridView grid = find(meScreen.findViewById(R.id.grid_tab), GridView.class);
        assertEquals(6, grid.getChildCount());
        assertEquals(View.VISIBLE, grid.getChildAt(5).findViewById(R.id.red_dot).getVisibility());
        settingsFromMeTab(grid);

        grid.performItemClick(grid.getChildAt(5), 5, 5);
        Activity reminders = AppHarness.launch(AppHarness.nextScreen(app)).get();
        RecyclerView list = reminders.findViewById(R.id.notify_recyclerview);
        Loop.waitFor("reminder listed", () -> list.getAdapter().getItemCount() == 1);
        View reminder = row(list, 0);
        assertEquals("赞一个", ((TextView) reminder.findViewById(R.id.notify_content)).getText().toString());
        assertTrue(((TextView) reminder.findViewById(R.id.notify_time)).getText().toString().matches("\\d{2}月\\d{2}日 \\d{2}:\\d{2}"));
        assertFalse(prefs.hasNotificationNotify());

        // Recreated, the Me tab keeps one grid.
        FragmentManager restored = ((FragmentActivity) meController.recreate().get()).getSupportFragmentManager();
        assertEquals(1, count(restored, MeFragment.class));
        assertEquals(1, count(restored.findFragmentById(R.id.container).getChildFragmentManager(), GridTabFragment.class));
    }

    /** 我发布的心情: deleting the only own post, confirmed, leaves the no-data view. */
    private void deleteOnlyOwnPost() throws Exception {
        UserProfileNavigator.openXq(app, me);
        Activity published = AppHarness.launch(AppHarness.nextScreen(app)).get();
        RecyclerView list = published.findViewById(R.id.recyclerview);
        Loop.waitFor("own post listed", () -> list.getAdapter().getItemCount() == 2);
        row(list, 1).findViewById(R.id.xq_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        Loop.waitFor("no-data view", () -> AppHarness.withText(published.findViewById(R.id.status_layout), app.getString(R.string.status_no_data)) != null);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** 设置 on the Me tab: three titled switches; turning notify off hides sound and shake. */
    private void settingsFromMeTab(GridView grid) throws Exception {
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        Activity settings = AppHarness.launch(AppHarness.nextScreen(app)).get();
        String[] titles = {"新消息通知", "声音", "振动"};
        int[] ids = {R.id.notify, R.id.sound, R.id.shake};
        for (int i = 0; i < 3; i++) {
            NormalSettingItem item = settings.findViewById(ids[i]);
            assertNotNull(titles[i], AppHarness.withText(item, titles[i]));
            assertEquals(View.VISIBLE, item.getSwitchBtn().getVisibility());
        }
        assertNotNull(AppHarness.withText(settings.findViewById(R.id.version), "版本"));
        ((NormalSettingItem) settings.findViewById(R.id.notify)).getSwitchBtn().performClick();
        assertEquals(View.GONE, settings.findViewById(R.id.sound).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.shake).getVisibility());
    }

    /** The row at this adapter position, after a layout pass. */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static long count(FragmentManager fragments, Class<?> type) {
        return fragments.getFragments().stream().filter(type::isInstance).count();
    }

    /** Clicks the view under root that shows this text. */
    private static void click(View root, String text) {
        View view = AppHarness.withText(root, text);
        if (view != null) {
            view.performClick();
        }
    }

    /** The first view of this type under root, or null. */
    private static <T extends View> T find(View root, Class<T> type) {
        return type.cast(AppHarness.find(root, type::isInstance));
    }

    private static Object read(Object target, String name) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
