/*
 * Drives one logged-in app through a whole matched-chat session against the server and app that
 * ServerTestBase supplies, while a RawClient speaks the raw protocol as the partner's device. The
 * single test runs in a fixed order. It enters and leaves the match queue from Discover, gets
 * matched once the partner waits, exchanges text, picture and emoji messages both ways, opens a
 * picture full screen, and then ends the match from each side in turn. The app side is checked
 * through its views and the VLoveService model, the partner side through the server's state and
 * message sync. Loop waits poll the main looper between steps because replies arrive
 * asynchronously.
 */
package com.zalrabex.cherry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrabex.cherry.model.love.VLEvent;
import com.zalrabex.cherry.model.love.VLoveService;
import com.zalrabex.cherry.model.message.immessage.ImageImMessage;
import com.zalrabex.cherry.model.message.immessage.TextImMessage;
import com.zalrabex.cherry.model.protobuf.Protocol;
import com.zalrabex.cherry.ui.WrapFragmentActivity;
import com.zalrabex.cherry.ui.bqmm.EaseChatInputMenu;
import com.zalrabex.cherry.ui.common.topbar.DefaultTopbar;
import com.zalrabex.cherry.ui.discover.DiscoverFragment;
import com.zalrabex.cherry.ui.message.im.ChatActivity;
import com.zalrabex.cherry.ui.message.im.imview.ImageMessageView;
import com.zalrabex.cherry.ui.message.im.imview.MessageView;
import com.zalrabex.cherry.ui.message.im.imview.TextMessageView;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import navigation.UserProfileNavigator;
import service.ServiceLocator;
import uk.co.senab.photoview.PhotoView;

/** The chat with the partner found in the match queue, against the stand-in server. */
@Config(qualifiers = "h2000dp")
public class ChatScreenTest extends ServerTestBase {
    /**
     * Compared against the class name of the intent the app starts once the ended dialog is
     * confirmed.
     */
    private static final String MAIN_ACTIVITY = "com.zalrabex.cherry.ui.main.MainActivity";
    /**
     * A copy-on-write list lets onLoveEvent append while a waiting lambda scans the list, without
     * a ConcurrentModificationException.
     */
    private final List<VLEvent> events = new CopyOnWriteArrayList<>();

    /**
     * A greenrobot EventBus subscriber method; each VLEvent it receives is appended in arrival
     * order, and the end-of-match wait looks for LOVE_BYE in this list.
     */
    @Subscribe
    public void onLoveEvent(VLEvent event) {
        events.add(event);
    }

    /** One app (one user) per class; the partner is a second device speaking the protocol. */
    @Test
    public void chatWithTheMatchedPartner() throws Exception {
        AppHarness.startApp(app);
        Loop.idleFor(1000); // the emoji SDK starts a second after the application
        // My uid is used to query the server's queue and love records and to address the partner's
        // messages to me.
        long me = AppHarness.login("chat-me").getUid();
        VLoveService love = ServiceLocator.get(VLoveService.class);
        // The later getPeer and hasPeer checks read this model, so it must be initialized before
        // the match starts.
        Loop.waitFor("love model ready", love::isInitialized);

        // try-with-resources closes the partner's connection when the test ends, whether it passes
        // or fails.
        try (RawClient partner = new RawClient(server, "chat-partner")) {
            // Set on the partner's account before any request; the title icon later expected is
            // the girl drawable, and her match request also sends SEX_GIRL.
            partner.account.sex = 2;
            long her = partner.account.uid;

            // Discover's V-love row without a partner: the intro; its button enters the queue, a second tap leaves it.
            FragmentActivity discover = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // commitNow attaches the fragment synchronously, so the row lookup on the next line
            // finds its view.
            discover.getSupportFragmentManager().beginTransaction().add(android.R.id.content, DiscoverFragment.newInstance()).commitNow();
            discover.findViewById(R.id.item_vlove).performClick();
            // The row click starts a screen; nextScreen takes that started intent and launch
            // builds the intro activity from it.
            ActivityController<WrapFragmentActivity> intro = AppHarness.launch(AppHarness.nextScreen(app));
            TextView state = intro.get().findViewById(R.id.match_state);
            Button button = intro.get().findViewById(R.id.match_button);
            // The state label must show its not-queued text before any tap.
            assertEquals("未在排队", state.getText().toString());
            button.performClick();
            // Both must hold: the server records me as waiting and the button's label has changed,
            // so the wait cannot pass on the server alone before the UI updates.
            Loop.waitFor("waiting", () -> server.loves().isWaiting(me) && "停止匹配".contentEquals(button.getText()));
            button.performClick();
            // The second tap must clear me from the server's queue and bring the state label back
            // to its starting text.
            Loop.waitFor("left", () -> !server.loves().isWaiting(me) && "未在排队".contentEquals(state.getText()));

            // She waits; I enter again: the chat opens and the intro closes.
            Protocol.MatchEnterResponse entered = Protocol.MatchEnterResponse.parseFrom(partner.request(88,
                    Protocol.MatchEnterRequest.newBuilder().setUserid(her).setToken(partner.account.token)
                            .setSex(Protocol.TypeSex.SEX_GIRL).build()));
            assertEquals(0, entered.getUserid());
            // The third tap puts me back in the queue while she waits, so the app is matched and
            // starts ChatActivity.
            button.performClick();
            Intent open = AppHarness.nextScreen(app);
            assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
            // The intro screen must finish on its own once the chat has been started.
            Loop.waitFor("intro closed", () -> intro.get().isFinishing());
            assertEquals(her, love.getPeer().getPeerUserId());
            // Built from the intent the app started, so ChatActivity sees its extras; visible()
            // attaches the window so the RecyclerView lays out rows and
            // findViewHolderForAdapterPosition can return holders.
            ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, open).setup().visible();
            View root = chat.get().findViewById(R.id.container);
            RecyclerView list = root.findViewById(R.id.chat_list);
            DefaultTopbar title = root.findViewById(R.id.title_bar);
            EaseChatInputMenu input = root.findViewById(R.id.input_menu);

            // Her sex is on the title.
            Loop.waitFor("title icon", () -> title.getCenterText().getCompoundDrawables()[2] != null);
            // Index 2 of getCompoundDrawables is the right-hand drawable (the order is left, top,
            // right, bottom).
            Drawable icon = title.getCenterText().getCompoundDrawables()[2];
            // Robolectric records the resource a drawable was created from, so the check compares
            // resource ids rather than pixels.
            assertEquals(R.drawable.sexy_girl, shadowOf(icon).getCreatedFromResId());

            // I send a text: it shows at once, and its "sending" mark goes when the server takes it.
            input.getPrimaryMenu().getEditText().setText("你好");
            input.getPrimaryMenu().getButtonSend().performClick();
            // mark returns "" only once the row exists and its status mark is hidden, and null
            // while the row is not laid out, so this waits for the send to finish.
            Loop.waitFor("text sent", () -> rows(list).size() == 1 && "".equals(mark(rows(list), 0)));
            assertEquals("你好", ((TextMessageView) rows(list).get(0)).getMessageViewTextTv().getText().toString());

            // I send a picture from the gallery: shown from its file, uploaded, then sent.
            File picture = new File(app.getCacheDir(), "pick.png");
            // A real 40x30 PNG is written into the app's cache dir so the app can read it back as
            // the picked picture.
            try (OutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            input.findViewById(R.id.btn_more).performClick();
            GridView extend = input.findViewById(R.id.extend_menu);
            // The extend menu must hold exactly one item, which is then checked as the picture
            // entry and tapped.
            Loop.waitFor("extend menu shown", () -> extend.getChildCount() == 1);
            assertEquals("图片", ((TextView) extend.getChildAt(0)).getText().toString());
            extend.performItemClick(extend.getChildAt(0), 0, 0);
            // Robolectric records the gallery intent instead of running it; the chat then receives
            // an OK result carrying the file URI, as if the user had picked the file.
            Intent pick = shadowOf(app).getNextStartedActivity();
            shadowOf(chat.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            Loop.waitFor("picture sent", () -> rows(list).size() == 2 && "".equals(mark(rows(list), 1)));
            ImageMessageView mine = (ImageMessageView) rows(list).get(1);
            // My image row's tag holds the local file path, so it is drawn from the file rather
            // than from a URL.
            assertEquals(picture.getPath(), mine.getMessageViewImageContent().getTag());
            assertEquals(MessageView.RIGHT, mine.getDirection());

            // She got both.
            Protocol.SyncIMResponse atHer = server.messages().syncIm(her, 1, partner.account.immsgid);
            // Syncing her messages from id 1 up to her current immsgid must return exactly my two
            // sends.
            assertEquals(2, atHer.getContentsCount());
            assertTrue(atHer.getContents(0).getContent().contains("你好"));
            // The picture message's content carries JSON escaped inside a string, so the literal
            // backslash-quoted key fd is searched for.
            assertTrue(atHer.getContents(1).getContent().contains("\\\"fd\\\""));

            // She sends a text and a picture: they show in my chat as they arrive.
            TextImMessage text = TextImMessage.buildForSend(TextImMessage.TextContentType.normal(), "hi", her, me);
            // The two sends carry distinct keys, 1 and 2.
            text.setKey(1);
            partner.request(16, text.toReq(partner.account.token));
            // The picture bytes go over HTTP first; the image message then carries only the
            // returned file id.
            String fileId = upload(new byte[]{1, 2, 3});
            ImageImMessage image = ImageImMessage.buildForSendWithFileID(fileId, her, me);
            image.setKey(2);
            partner.request(16, image.toReq(partner.account.token));
            Loop.waitFor("her messages shown", () -> rows(list).size() == 4);
            // After four rows appear, another 500 ms of spinning must leave the count at four: a
            // message delivered twice would add a fifth row.
            Loop.spin(() -> false, 500);
            assertEquals("each arrival shown once", 4, rows(list).size());
            TextMessageView hers = (TextMessageView) rows(list).get(2);
            assertEquals(MessageView.LEFT, hers.getDirection());
            assertEquals("hi", hers.getMessageViewTextTv().getText().toString());
            // Her image row's tag is a URL string that must contain the uploaded file id, unlike
            // my row, whose tag holds a path.
            String url = (String) ((ImageMessageView) rows(list).get(3)).getMessageViewImageContent().getTag();
            assertTrue(url, url.contains(fileId));

            // I pick a big emoji on the emoji keyboard: it is sent, and she gets it.
            input.findViewById(R.id.iv_face).performClick();
            // The emoji menu's first child is taken as the grid; it must show four items, and the
            // item at position 2 is tapped.
            GridView emojis = (GridView) input.getEmojiconMenu().getChildAt(0);
            Loop.waitFor("emojis shown", () -> emojis.getChildCount() == 4);
            emojis.performItemClick(emojis.getChildAt(2), 2, 2);
            Loop.waitFor("emoji sent", () -> rows(list).size() == 5 && "".equals(mark(rows(list), 4)));
            // The sync is bounded on both ends by her immsgid, and its first content must name the
            // chosen emoji.
            Protocol.SyncIMResponse emoji = server.messages().syncIm(her, partner.account.immsgid, partner.account.immsgid);
            assertTrue(emoji.getContents(0).getContent(), emoji.getContents(0).getContent().contains("blue_triangle"));

            // My picture, tapped, opens full screen, here on a screen turned sideways: far wider than the picture.
            mine.performClick();
            Intent viewer = AppHarness.nextScreen(app);
            // The landscape qualifier is set before the viewer is launched so the viewer lays out
            // sideways; "+port" is restored after it closes because qualifiers persist for the
            // later screens in this method.
            RuntimeEnvironment.setQualifiers("+land");
            ActivityController<Activity> photo = AppHarness.launch(viewer);
            // The PhotoView is searched for anywhere in the viewer's decor tree, and the wait
            // passes once it has a drawable.
            ImageView full = (ImageView) AppHarness.find(photo.get().getWindow().getDecorView(), v -> v instanceof PhotoView);
            Loop.waitFor("picture shown", () -> full.getDrawable() != null);
            photo.pause().stop().destroy();
            RuntimeEnvironment.setQualifiers("+port");

            // She ends it: my chat says so and closes.
            Protocol.LoveByeResponse bye = Protocol.LoveByeResponse.parseFrom(partner.request(96,
                    Protocol.LoveByeRequest.newBuilder().setUserid(her).setToken(partner.account.token)
                            .setLoveid(love.getPeer().getLoveid()).build()));
            // The bye used the loveid read from my model's peer before the request was sent; it
            // must return errorcode 200.
            assertEquals(200, bye.getErrorcode());
            Loop.waitFor("ended", () -> events.contains(VLEvent.LOVE_BYE));
            // getLatestDialog is null until some dialog has been created, so both the null check
            // and isShowing are needed.
            Loop.waitFor("ended dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog ended = ShadowDialog.getLatestDialog();
            assertTrue(shows(ended.getWindow().getDecorView(), "对方已结束恋情,即将推出聊天"));
            assertFalse(love.hasPeer());
            // button1 is the dialog's positive button; the idle after it lets the click run before
            // the finishing check.
            ended.findViewById(android.R.id.button1).performClick();
            Loop.idleFor(100);
            assertTrue(chat.get().isFinishing());
            // Closing the chat must start MAIN_ACTIVITY, and the server must hold no current love
            // for me.
            assertEquals(MAIN_ACTIVITY, shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertNull(server.loves().current(me));

            // Matched again; a picked picture that is gone before it is sent shows as failed.
            UserProfileNavigator.startMatch(discover);
            Loop.waitFor("waiting again", () -> server.loves().isWaiting(me));
            partner.request(88, Protocol.MatchEnterRequest.newBuilder().setUserid(her)
                    .setToken(partner.account.token).setSex(Protocol.TypeSex.SEX_GIRL).build());
            Intent again = AppHarness.nextScreen(app);
            ActivityController<ChatActivity> chat2 = Robolectric.buildActivity(ChatActivity.class, again).setup().visible();
            RecyclerView list2 = chat2.get().findViewById(R.id.chat_list);
            // gone.png is never written, so the picked file does not exist.
            File gone = new File(app.getCacheDir(), "gone.png");
            // The result is handed straight to the chat's first fragment, with the URI of the
            // missing file.
            chat2.get().getSupportFragmentManager().getFragments().get(0)
                    .onActivityResult(32769, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gone)));
            // Row 0's status mark must end up showing the failure text.
            Loop.waitFor("failed", () -> "失败".equals(mark(rows(list2), 0)));

            // I end it from the menu: confirmed, the server ends it for both, the chat closes.
            ((DefaultTopbar) chat2.get().findViewById(R.id.title_bar)).getRightImage().performClick();
            Dialog menu = ShadowDialog.getLatestDialog();
            clickText(menu.getWindow().getDecorView(), "结束本段恋情");
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertTrue(shows(confirm.getWindow().getDecorView(), "确定结束?"));
            confirm.findViewById(android.R.id.button1).performClick();
            Loop.waitFor("chat closed", () -> chat2.get().isFinishing());
            // The server must hold no current love for her either, so the match has ended for both
            // sides.
            assertNull(server.loves().current(her));
            assertFalse(love.hasPeer());
        }
    }

    /**
     * Returns false when no view shows the text; otherwise it returns what performClick returns.
     */
    private static boolean clickText(View view, String text) {
        View found = AppHarness.withText(view, text);
        return found != null && found.performClick();
    }

    private static boolean shows(View view, String text) {
        return AppHarness.withText(view, text) != null;
    }

    /** The chat's rows as shown, under the top padding. */
    private static List<View> rows(RecyclerView list) {
        // The loop starts at 1 because adapter position 0 is the top padding; list index i-1 holds
        // adapter item i, so 3 adapter items give list rows 0 and 1.
        List<View> rows = new ArrayList<>();
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // A null placeholder for a holder that is not laid out keeps the list indexes aligned
            // with the message order.
            rows.add(holder == null ? null : holder.itemView);
        }
        return rows;
    }

    /** The row's sending / failed mark: "" when hidden, null while the row is not laid out. */
    private static String mark(List<View> rows, int i) {
        // An index past the end is treated like a row that is not laid out, so the waits keep
        // polling instead of throwing.
        View row = i < rows.size() ? rows.get(i) : null;
        if (row == null) {
            return null;
        }
        // Rows that are not TextMessageView are cast to ImageMessageView.
        TextView status = row instanceof TextMessageView ? ((TextMessageView) row).getMessageViewSenderStatus()
                : ((ImageMessageView) row).getMessageViewSenderStatus();
        // A visible mark returns its text; a hidden or gone mark returns "".
        return status.getVisibility() == View.VISIBLE ? status.getText().toString() : "";
    }

    /** Uploads as the partner's device does (multipart part "file"); the file id. */
    private String upload(byte[] data) throws Exception {
        // Posts to /upload on the server's first HTTP port.
        HttpURLConnection http = (HttpURLConnection) new URL("http://" + server.bindAddress() + ":"
                + server.httpPorts()[0] + "/upload").openConnection();
        http.setDoOutput(true);
        // The body is built by hand with the fixed boundary b0: opening delimiter, part headers,
        // blank line, the bytes, then the closing delimiter.
        http.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0");
        try (OutputStream out = http.getOutputStream()) {
            out.write(("--b0\r\nContent-Disposition: form-data; name=\"file\"; filename=\"p.png\"\r\n\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            out.write(data);
            out.write("\r\n--b0--\r\n".getBytes(StandardCharsets.ISO_8859_1));
        }
        String reply = new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The regex keeps only the fileid value, so a reply such as {"code":0,"fileid":"abc"}
        // gives abc; a reply without a fileid comes back unchanged.
        return reply.replaceAll(".*\"fileid\":\"([^\"]+)\".*", "$1");
    }
}
