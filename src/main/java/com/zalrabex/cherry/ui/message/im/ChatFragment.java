/*
 * Chat screen for one VLovePeer: it reads the peer from its arguments, binds its views, sets up
 * the input menu, emoji keyboard and message list, and loads stored messages into
 * ChatMessageAdapter on a background task. Outgoing text, emoji and images are saved through
 * MessageRepository and then appended to the adapter. EventBus events for acks and failures
 * replace the matching entries, and a received message triggers a fetch keyed on the adapter's
 * last item. Helper classes hold this fragment and call back into its package-private members.
 */
package com.zalrabex.cherry.ui.message.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.melink.bqmmsdk.bean.Emoji;
import com.melink.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.melink.bqmmsdk.widget.BQMMEditView;
import com.melink.bqmmsdk.widget.BQMMSendButton;
import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.DB.entity.IMMessageEntity;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.love.VLEvent;
import com.zalrabex.cherry.model.love.VLoveService;
import com.zalrabex.cherry.model.love.VLovePeer;
import com.zalrabex.cherry.model.message.MessageRepository;
import com.zalrabex.cherry.model.message.event.IMMessageEvent;
import com.zalrabex.cherry.model.message.immessage.ImageImMessage;
import com.zalrabex.cherry.model.message.immessage.TextImMessage;
import com.zalrabex.cherry.model.user.UserService;
import com.zalrabex.cherry.ui.BaseActivity;
import com.zalrabex.cherry.ui.BaseFragment;
import com.zalrabex.cherry.ui.bqmm.EaseChatExtendMenu;
import com.zalrabex.cherry.ui.bqmm.EaseChatInputMenu;
import com.zalrabex.cherry.ui.bqmm.EaseVoiceRecorderView;
import com.zalrabex.cherry.ui.common.topbar.DefaultTopbar;
import com.zalrabex.cherry.ui.common.widget.dialog.DialogItem;
import com.zalrabex.framework.utils.StringUtils;

import app.chat.item.ImageMessageItem;
import app.chat.item.TextMessageItem;
import app.manager.EmojiManager;
import adapter.ChatAdapter;
import theme.ThemeManager;
import utils.EmojiTextUtils;
import image.ImageUtils;
import logging.Logger;
import service.ServiceLocator;
import task.TaskScheduler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatFragment extends BaseFragment {
    /**
     * Ids for extend menu items; menuTypes holds TYPE_IMAGE, and ExtendMenuListener reacts to that
     * id alone.
     */
    static final int TYPE_TEXT = 1;
    static final int TYPE_IMAGE = 2;
    static final int TYPE_EMOJI = 3;

    private static final int LOADER_LATEST = 11;
    private static final int LOADER_OLDER = 12;
    private static final int LOADER_NEW = 13;
    private static final int LOADER_SEND = 14;

    /**
     * Set in onCreate from the arguments; the send methods take both user ids from it and the load
     * callables take its session.
     */
    VLovePeer peer;

    protected InputMethodManager inputMethodManager;
    protected ClipboardManager clipboardManager;
    /**
     * Package-private so LoadLatestMessagesCallable and LoadOlderMessagesCallable can read its
     * first and last items; created in setupMessageList.
     */
    ChatMessageAdapter messageAdapter;
    private ChatAdapter wrapperAdapter;
    private ExtendMenuListener extendMenuListener;
    /**
     * Created on the first getRetryListener call and returned again on each later one.
     */
    private View.OnClickListener moreClickListener;

    @BindView(R.id.title_bar)
    DefaultTopbar mTitleBar;
    @BindView(R.id.chat_list)
    RecyclerView mMessageList;
    @BindView(R.id.voice_recorder)
    EaseVoiceRecorderView mVoiceRecorder;
    @BindView(R.id.input_menu)
    EaseChatInputMenu mInputMenu;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout mPtrFrame;

    /**
     * addExtendMenuItems reads these three arrays in parallel, so they must have the same length.
     */
    protected int[] menuTitleRes = {R.string.attach_picture};
    protected int[] menuIconRes = {R.drawable.ease_chat_image_selector};
    protected int[] menuTypes = {TYPE_IMAGE};

    /**
     * The peer is stored under the key "peer", which onCreate reads back; fragment arguments
     * survive recreation.
     */
    public static ChatFragment newInstance(VLovePeer vLovePeer){
        ChatFragment fragment = new ChatFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("peer", vLovePeer);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        peer = getArguments().getParcelable("peer");
        // Without a peer the hosting activity is finished; the event bus registration below still
        // happens, and onDestroy undoes it.
        if(peer == null){
            getActivity().finish();
        }
        registerEventBus(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.easy_chat_fragment, container, false);
        // Fills the @BindView fields through ChatFragment$$ViewBinder; they are null until this
        // runs.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // true reaches LoadMessagesCallback as its needJumpEnd flag.
        loadMessages(true);
    }

    @Override
    public void onDestroy() {
        // loadMessages and loadNewMessages submit their tasks with this fragment as the key, the
        // same object passed to both cancel calls here.
        TaskScheduler.getInstance().cancelSerialByKey(this);
        TaskScheduler.getInstance().cancelBackgroundByKey(this);
        unregisterEventBus(this);
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        mTitleBar.setCenterText("虚拟恋人");
        mTitleBar.inflateRightImage();
        MoreClickListener listener = new MoreClickListener(this);
        // The green theme gets the green more-icon and any other theme the other one; either opens
        // showMoreMenu through MoreClickListener.
        if(ThemeManager.getInstance().isGreenTheme()) {
            mTitleBar.setRightImageAndClick(R.drawable.icon_g_im_more, listener);
        }else{
            mTitleBar.setRightImageAndClick(R.drawable.icon_b_im_more, listener);
        }
        // setupInputMenu runs mInputMenu.init() before setupEmojiInput reads the emoji keyboard,
        // edit text and send button from the same menu.
        setupInputMenu();
        setupEmojiInput();
        setupMessageList();
        loadPeerUser();
    }

    /**
     * Only shows a two-item dialog wired to DeleteChatDialogListener and
     * ReportDialogListener, plus a cancel label.
     */
    final void showMoreMenu() {
        DialogItem item1 = new DialogItem("结束本段恋情", new DeleteChatDialogListener(this));
        DialogItem item2 = new DialogItem("举报对方", new ReportDialogListener(this));
        List<DialogItem> list = new ArrayList<>();
        list.add(item1);
        list.add(item2);
        ((BaseActivity) getActivity()).getDialog().show(list, "取消");
    }

    private void loadPeerUser() {
        // The peer's profile is requested only while logged in; UserInfoCallback receives the
        // result.
        LoginProvider loginProvider = ServiceLocator.get(LoginProvider.class);
        if (loginProvider.isLoggedIn()) {
            UserService userService = ServiceLocator.get(UserService.class);
            userService.getUserAsync(
                    peer.getPeerUserId(),
                    false,
                    false,
                    new UserInfoCallback(this));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVLoveEvent(VLEvent event) {
        // LOVE_BYE always shows the ended dialog; LOVE_UPDATE shows it only when the service's
        // current peer is empty or marked over. Other events do nothing.
        if (event == VLEvent.LOVE_BYE) {
            showPeerEndedDialog();
        } else if (event == VLEvent.LOVE_UPDATE) {
            VLoveService loveService = ServiceLocator.get(VLoveService.class);
            // This local variable shadows the field and is read fresh from VLoveService.
            VLovePeer peer = loveService.getPeer();
            if (StringUtils.isEmpty(peer) || peer.getOver()) {
                showPeerEndedDialog();
            }
        }
    }

    private void showPeerEndedDialog() {
        ((BaseActivity) getActivity()).getDialog().show("对方已结束恋情,即将推出聊天", new ExitDialogListener(this));
    }

    @Override
    public View.OnClickListener getRetryListener() {
        if(moreClickListener == null) {
            moreClickListener = new RefreshClickListener(this);
        }
        return moreClickListener;
    }

    private void setupMessageList() {
        // messageAdapter starts with an empty list (the null argument is turned into one) and sits
        // inside wrapperAdapter, which carries the padding header and the item click listener.
        mMessageList.setHasFixedSize(true);
        mMessageList.setLayoutManager(new LinearLayoutManager(getContext()));
        messageAdapter = new ChatMessageAdapter(null);
        wrapperAdapter = new ChatAdapter(messageAdapter);
        mMessageList.setAdapter(wrapperAdapter);
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_feed_padding, mMessageList, false);
        wrapperAdapter.addHeaderView(headerView);
        wrapperAdapter.setOnItemClickListener(new MessageItemClickListener(this));
        mPtrFrame.setPtrHandler(new RefreshHandler(this));
    }

    private void setupInputMenu() {
        // Must exist before addExtendMenuItems, which hands it to every extend menu item; otherwise
        // null would be registered.
        extendMenuListener = new ExtendMenuListener();
        addExtendMenuItems();
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The soft keyboard is kept hidden when the window takes focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mInputMenu.init();
        mInputMenu.setChatInputMenuListener(new ChatInputListener(this));
    }

    private void setupEmojiInput() {
        BQMMKeyboard mBQMMKeyboard = mInputMenu.getEmojiconMenu();
        BQMMEditView mShortcodeEditText = mInputMenu.getPrimaryMenu().getEditText();
        mShortcodeEditText.addTextChangedListener(new InputTextWatcher(this));

        BQMMSendButton mSendButton = mInputMenu.getPrimaryMenu().getButtonSend();

        EmojiManager emojiManager = EmojiManager.getInstance();
        emojiManager.setEditView(mShortcodeEditText);
        emojiManager.setKeyboard(mBQMMKeyboard);
        emojiManager.setSendButton(mSendButton);
        emojiManager.attachViews();
        emojiManager.setListener(new SendMessageCallback(this));
    }

    void sendEmoji(final Emoji emoji) {
        // The single emoji is wrapped in a list so it goes through the same EmojiTextUtils.toText
        // conversion as mixed input. An empty result shows a toast and sends nothing.
        List<Object> messageList = new ArrayList<Object>();
        messageList.add(emoji);
        String msgText = EmojiTextUtils.toText(messageList);
        if (StringUtils.isEmpty(msgText)) {
            showToast("消息不合法");
        } else {
            TextImMessage imMessage = TextImMessage.buildForSend(TextImMessage.TextContentType.face(), msgText
                    , peer.getSelfUserId(), peer.getPeerUserId());
            appendTextMessage(imMessage);
        }
    }

    final void sendText(String text) {
        // Unlike the emoji paths, plain text is sent without an emptiness check.
        TextImMessage imMessage = TextImMessage.buildForSend(TextImMessage.TextContentType.normal(), text
                , peer.getSelfUserId(), peer.getPeerUserId());
        appendTextMessage(imMessage);
    }

    void sendMixedEmoji(List<Object> msgList) {
        String mixedText = EmojiTextUtils.toText(msgList);
        if(StringUtils.isEmpty(mixedText)) {
            showToast("消息不合法");
        }else{
            TextImMessage imMessage = TextImMessage.buildForSend(TextImMessage.TextContentType.mixedEmoji(), mixedText
                    , peer.getSelfUserId(), peer.getPeerUserId());
            appendTextMessage(imMessage);
        }
    }

    private void sendImage(String localPath){
        ImageImMessage imMessage = ImageImMessage.buildForSendWithLocalPath(
                localPath,
                peer.getSelfUserId(),
                peer.getPeerUserId());
        // When the size can't be read (null), width and height are left unset; otherwise size[0]
        // is the width and size[1] the height.
        int[] size = ImageUtils.getImageSize(localPath);
        if(size != null) {
            imMessage.setWidth(size[0]);
            imMessage.setHeight(size[1]);
        }
        // Called after setWidth and setHeight, so those values are in place when it runs.
        imMessage.refreshIMContent();
        appendImageMessage(imMessage);
    }

    /**
     * The message is saved before it is added to the adapter, and is added only when saving
     * took it. Ack events later replace it by matching getId in updateMessage.
     */
    private void appendTextMessage(TextImMessage imMessageEntity) {
        MessageRepository messageMgr = ServiceLocator.get(MessageRepository.class);
        if (!messageMgr.saveImMessage(imMessageEntity)) return;
        messageAdapter.addMessage(new TextMessageItem(imMessageEntity));
        // Passes messageAdapter's count, which is one past its last index; the RecyclerView itself
        // shows wrapperAdapter, which also holds the header view.
        mMessageList.scrollToPosition(messageAdapter.getItemCount());
    }

    private void appendImageMessage(ImageImMessage imMessageEntity) {
        MessageRepository messageMgr = ServiceLocator.get(MessageRepository.class);
        if (!messageMgr.saveImMessage(imMessageEntity)) return;
        messageAdapter.addMessage(new ImageMessageItem(imMessageEntity));
        mMessageList.scrollToPosition(messageAdapter.getItemCount());
    }

    /**
     * Other events are ignored. Success and failure (of the ack or of the upload before it) are
     * handled the same way: the adapter entry is replaced.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIMMessageEvent(IMMessageEvent event) {
        Logger.debug("onIMMessageEvent#event:" + event.getEvent());
        // Ack success and both failure kinds update the entry in place; a received message starts
        // a fetch from the adapter's last item.
        switch (event.getEvent()){
            case MSG_ACK_SUCCESS:
                onMessageAckSuccess(event.getEntity());
                break;
            case MSG_ACK_FAIL:
            case MSG_SEND_FAIL:
                onMessageAckFail(event.getEntity());
                break;
            case MSG_RECEIVED_MSG:
                loadNewMessages();
                break;
        }
    }

    private void onMessageAckSuccess(IMMessageEntity msgEntity) {
        Logger.debug("onSendMessageSuccess#msgId:" + msgEntity.getMsgId());
        // Replaces each adapter item whose message id equals this entity's id, which is how the
        // entry added by appendTextMessage or appendImageMessage takes on its new state.
        messageAdapter.updateMessage(msgEntity);
        mMessageList.scrollToPosition(messageAdapter.getItemCount());
    }

    private void onMessageAckFail(IMMessageEntity msgEntity) {
        Logger.debug("onSendMessageFail#msgId:" + msgEntity.getMsgId());
        messageAdapter.updateMessage(msgEntity);
        mMessageList.scrollToPosition(messageAdapter.getItemCount());
    }

    private void loadNewMessages() {
        // Uses LoadOlderMessagesCallable, keyed on the adapter's last item, with
        // MessageLoadCallback taking the result; ChatFragment.this is the key that onDestroy
        // cancels by.
        TaskScheduler.getInstance().submit(
                new LoadOlderMessagesCallable(this),
                new MessageLoadCallback(this),
                ChatFragment.this
        );
    }

    void loadMessages(boolean needJumpEnd) {
        // LoadLatestMessagesCallable keys on the adapter's first item, so once messages are shown
        // it fetches the ones before them; needJumpEnd is passed through to LoadMessagesCallback.
        TaskScheduler.getInstance().submit(
                new LoadLatestMessagesCallable(this),
                new LoadMessagesCallback(this, needJumpEnd),
                this
        );
    }

    protected void addExtendMenuItems() {
        // add more extend menu
        for (int i = 0; i < this.menuTitleRes.length; i++) {
            // With the current arrays this adds a single item: the attach-picture title and icon
            // with id TYPE_IMAGE, all routed to extendMenuListener.
            mInputMenu.addExtendMenuItem(menuTitleRes[i], menuIconRes[i], menuTypes[i], extendMenuListener);
        }
    }

    public void onBackPressed() {
        // The activity finishes only when mInputMenu.onBackPressed() returns true; ChatActivity
        // sends its back press here instead of calling super.
        if (mInputMenu.onBackPressed()) {
            getActivity().finish();
        }
    }

    private class ExtendMenuListener implements EaseChatExtendMenu.ItemClickListener{
        @Override
        public void onItemClick(int itemId, View view) {
            // TYPE_IMAGE is the only handled id; any other id is ignored.
            switch (itemId) {
                case TYPE_IMAGE:
                    pickImage();
                    break;
            }
        }
    }

    private void pickImage() {
        // 32769 is the request code checked in onActivityResult
        ImageUtils.pickImage(this, 32769);
    }

    private void sendPickedImage(Uri data){
        // An empty path from ImageUtils.getPath shows a toast instead of sending.
        String imagePath = ImageUtils.getPath(getContext(), data);
        if(StringUtils.isEmpty(imagePath)) {
            showToast("找不到选择的图片");
        }else{
            sendImage(imagePath);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An image is sent only for RESULT_OK, the request code used by pickImage and a non-null
        // intent.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == 32769){
                if(data != null) {
                    sendPickedImage(data.getData());
                }
            }
        }
    }
}
