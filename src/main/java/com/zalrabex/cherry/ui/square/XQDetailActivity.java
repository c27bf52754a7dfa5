/*
 * Shows one XQEntry with its paged comments, and lets the user like it, comment on it or reply to
 * a comment. onCreate reads the entry from the intent, builds a RecyclerView whose header shows
 * the entry's text and image, and starts the first comment fetch. onCommentsLoaded advances a
 * message id border and updates the pull-to-refresh frame's load-more state. An InputPanelFragment
 * is swapped into a container while typing, and it reports back through
 * onKeyboardVisibilityChanged and onPanelAction. replyTarget is the state shared across these
 * calls: it picks the recipient of the next comment and is cleared when the keyboard closes.
 */
package com.zalrabex.cherry.ui.square;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.melink.bqmmsdk.bean.Emoji;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.user.UserService;
import com.zalrabex.cherry.model.xq.XQApi;
import com.zalrabex.cherry.model.xq.XQCommentEntry;
import com.zalrabex.cherry.model.xq.XQEntry;
import com.zalrabex.cherry.ui.BaseActivity;
import com.zalrabex.cherry.ui.common.InputPanelFragment;
import com.zalrabex.cherry.ui.common.topbar.DefaultTopbar;
import com.zalrabex.cherry.ui.common.widget.dialog.DialogItem;
import com.zalrabex.framework.utils.StringUtils;

import adapter.ChatAdapter;
import color.ColorUtils;
import decoration.DividerDecoration;
import app.manager.EmojiMessageParser;
import logging.Logger;
import service.ServiceLocator;
import theme.ThemeManager;
import upload.FileUploadApi;
import util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class XQDetailActivity extends BaseActivity implements InputPanelFragment.InputPanelListener {

    /**
     * Intent extra keys: EXTRA_XQ carries the parcelable entry, and EXTRA_NEED_COMMENT opens the
     * input panel on start when true.
     */
    public static final String EXTRA_XQ = "xq";
    public static final String EXTRA_NEED_COMMENT = "need_comment";

    private static final String TAG = XQDetailActivity.class.getSimpleName();

    XQEntry xqEntry;
    @BindView(R.id.topbar)
    DefaultTopbar mTopbar;
    @BindView(R.id.feed_detail_recyclerView)
    RecyclerView mFeedDetailRecyclerView;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout mPtrFrame;
    @BindView(R.id.zan_icon)
    ImageView mZanIcon;
    @BindView(R.id.zan_count)
    TextView mZanCount;
    @BindView(R.id.feed_detail_zan)
    RelativeLayout mFeedDetailZan;
    @BindView(R.id.feed_detail_comment)
    RelativeLayout mFeedDetailComment;
    @BindView(R.id.feed_detail_private_msg)
    RelativeLayout mFeedDetailPrivateMsg;
    @BindView(R.id.content_root_view)
    LinearLayout mContentRootView;
    @BindView(R.id.input_panel_container)
    FrameLayout mInputPanelContainer;
    @BindView(R.id.bottom_panel)
    LinearLayout bottomPanel;

    ImageView moodImage;
    TextView moodText;

    XQCommentAdapter commentAdapter;
    private ChatAdapter headerAdapter;

    InputPanelFragment inputPanel;
    private XQCommentEntry replyTarget;

    /**
     * When true, each non-empty page of comments triggers the next fetch, and an empty page
     * scrolls to the last comment.
     */
    boolean autoFetchComments = false;
    /**
     * Message id of the last comment received; it starts at 0, so the first request begins at id
     * 1.
     */
    private long fetchBorderMsgId = 0;

    /**
     * Cached thumbnail URL, so the header image URL is computed only on the first updateXQView.
     */
    private String headerImageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come first, because setupTopbar, setupRecyclerView and refreshZanState all
        // use the bound views.
        ButterKnife.bind(this);

        xqEntry = getIntent().getExtras().getParcelable(EXTRA_XQ);
        boolean needComment = getIntent().getExtras().getBoolean(EXTRA_NEED_COMMENT);
        // Without an entry there is nothing to show, so the activity finishes and none of the
        // setup below runs.
        if (StringUtils.isEmpty(xqEntry)) {
            finish();
        } else {
            setupTopbar();
            // Must run before updateXQView, because moodImage and moodText come from the header
            // view inflated here.
            setupRecyclerView();
            setupPlaceholder();
            refreshZanState();
            updateXQView();
            loadAuthor();
            if (needComment) {
                showInputPanel(null);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feed_detail_main;
    }

    private void updateXQView() {
        Logger.debug(TAG, "updateXQView#mXQEntry.getRichDesp().getContent():" + xqEntry.getRichDesp().getContent());
        moodText.setText(xqEntry.getRichDesp().getContent());
        String color = xqEntry.getRichDesp().getStyle().getColor();
        // The style's color string is parsed into an int before being applied to the header text.
        int intColor = ColorUtils.parseColor(color);
        moodText.setTextColor(intColor);
        if (StringUtils.isEmpty(headerImageUrl)) {
            headerImageUrl = ServiceLocator.get(FileUploadApi.class).getThumbUrl(xqEntry.getImage(), 2);
            ImageLoader.getInstance().displayImage(headerImageUrl, moodImage);
        } else {
            ImageLoader.getInstance().displayImage(headerImageUrl, moodImage);
        }
    }

    private void loadAuthor() {
        // The author's user is loaded asynchronously, and the result goes to UserInfoLoadCallback.
        ServiceLocator.get(UserService.class).getUserAsync(xqEntry.getUserId(),
                false,
                false,
                new UserInfoLoadCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupTopbar() {
        mTopbar.inflateLeftImage().setLeftImageAndClick(R.drawable.icon_back_selector, new XQDetailFinishClickListener(this));
    }

    private void setupRecyclerView() {
        // The comment adapter starts with no comments and is wrapped by a ChatAdapter that adds
        // the header row above them.
        commentAdapter = new XQCommentAdapter(null);
        headerAdapter = new ChatAdapter(commentAdapter);
        mFeedDetailRecyclerView.setAdapter(headerAdapter);
        mFeedDetailRecyclerView.addItemDecoration(new DividerDecoration(this,
                0,
                getResources().getDimensionPixelSize(R.dimen.default_divider_height),
                getResources().getColor(R.color.default_divider)));
        mFeedDetailRecyclerView.setHasFixedSize(true);
        mFeedDetailRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        headerAdapter.setOnItemClickListener(new CommentItemClickListener(this));
        // The header is inflated against the list for its layout params but not attached;
        // addHeaderView places it in the adapter.
        View headView = LayoutInflater.from(this).inflate(R.layout.item_feed_card_header, mFeedDetailRecyclerView, false);
        moodImage = (ImageView) headView.findViewById(R.id.mood_background);
        moodText = (TextView) headView.findViewById(R.id.mood_detail);
        headerAdapter.addHeaderView(headView);
        setupPtrFrame();
        // The first page is requested as a plain load rather than a load-more, which the ptr
        // handling in onCommentsLoaded depends on.
        fetchComments(false);
    }

    void setReplyTarget(XQCommentEntry entry) {
        // Stored so onPanelAction addresses the next comment to this comment's author, until the
        // keyboard closes.
        replyTarget = entry;
        ServiceLocator.get(UserService.class).getUserAsync(entry.getFromUserId(),
                true, false, new ReplyUserCallback(this));
    }

    void showCommentMenu(XQCommentEntry entry) {
        DialogItem copyTo = new DialogItem("复制", new CopyCommentDialogListener(this, entry));
        DialogItem delete = new DialogItem("删除", new DeleteCommentDialogListener(this, entry));
        List<DialogItem> items = new ArrayList<>();
        items.add(copyTo);
        items.add(delete);
        // Shows copy and delete actions for the long-pressed comment, with a cancel label.
        getDialog().showItems(items, "取消");
    }

    private void setupPtrFrame() {
        mPtrFrame.setPtrHandler(new PullRefreshListener(this));
        mPtrFrame.setOnLoadMoreListener(new LoadMoreListener(this));
    }

    private void setupPlaceholder() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    void fetchComments(boolean loadMore) {
        Logger.debug(TAG, "mCurrentFetchCommentMsgBorder:" + fetchBorderMsgId);
        // Requests comments after the current border: with the border at 0 the request starts at
        // 1, and if that page ends at msgId 57 the next one starts at 58.
        ServiceLocator.get(XQApi.class).requestComments(xqEntry.getXqId(), fetchBorderMsgId + 1,
                new CommentListCallback(this, loadMore));
    }

    void onCommentsLoaded(boolean loadMore, boolean success, List<XQCommentEntry> comments) {
        if (success) {
            if (!StringUtils.isEmpty(comments)) {
                // The last element is taken as the newest border, so the server's page order must
                // be ascending by msgId.
                fetchBorderMsgId = comments.get(comments.size() - 1).getMsgId();
                Logger.debug(TAG, "mCurrentFetchCommentMsgBorder:" + fetchBorderMsgId);
                // The first non-empty page replaces the adapter contents, and later pages are
                // appended.
                if (commentAdapter.getCount() == 0) {
                    commentAdapter.setComments(comments);
                } else {
                    commentAdapter.addComments(comments);
                }

                if (autoFetchComments) {
                    fetchComments(true);
                }
            } else {
                if (autoFetchComments) {
                    // Position equal to the comment count is the last row, because the header
                    // occupies position 0.
                    mFeedDetailRecyclerView.scrollToPosition(commentAdapter.getCount());
                }
                if (commentAdapter.getCount() == 0) {
                }
            }

        }
        if (mPtrFrame != null) {
            // The refresh indicator is stopped on every outcome, success or failure.
            mPtrFrame.refreshComplete();
            // An empty successful page ends paging: a load-more call is told there is no more, and
            // an initial load with nothing turns load-more off.
            if (success && StringUtils.isEmpty(comments)) {
                if (loadMore) {
                    mPtrFrame.loadMoreComplete(false);
                } else {
                    mPtrFrame.setLoadMoreEnable(false);
                }
            } else {
                // Failures also land here, so a failed load-more still reports that more may be
                // available, and load-more stays on while any comment is shown.
                if (loadMore) {
                    mPtrFrame.loadMoreComplete(true);
                }
                if (commentAdapter.getCount() != 0) {
                    mPtrFrame.setLoadMoreEnable(true);
                }
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Back passes through only when there is no panel or its onBackPressed returns true.
        if (inputPanel == null || inputPanel.onBackPressed()) {
            super.onBackPressed();
        }
    }

    private void setBottomPanelVisible(boolean show) {
        Logger.error(TAG, "showBottomPanel#show:" + show);
        ViewUtils.setVisibility(bottomPanel, show ? View.VISIBLE : View.GONE);
    }

    void showInputPanel(String text) {
        if (inputPanel == null) {
            inputPanel = InputPanelFragment.newInstance();
            inputPanel.setInputPanelListener(this);
        }

        // The text is applied after a 100 ms delay rather than immediately, while the fragment
        // transaction below is still being committed.
        getHandler().postDelayed(new SetHintRunnable(this, text), 100);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A fragment that is already attached but hidden is just shown again; otherwise it is
        // placed in the container, replacing whatever was there.
        if (inputPanel.isAdded() && inputPanel.isHidden()) {
            ft.show(inputPanel)
                    .commitAllowingStateLoss();
            setBottomPanelVisible(false);
        } else {
            ft.replace(R.id.input_panel_container, inputPanel);
            ft.commitAllowingStateLoss();
            setBottomPanelVisible(false);
        }
    }

    void hideInputPanel() {
        if (inputPanel != null) {
            inputPanel.getInputPanel().resetInputPanels();
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove(inputPanel)
                    .commitAllowingStateLoss();
            // Dropping the reference makes the next showInputPanel create a fresh fragment.
            inputPanel = null;
            setBottomPanelVisible(true);
        }
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean keyboardShowing, int visibleHeight) {
        Logger.error(TAG, "onKeyboardStateChange#isShowing:" + keyboardShowing);
        // Closing the keyboard ends the reply: the target is cleared so the next comment goes to
        // the entry's author, and the panel is removed.
        if (!keyboardShowing) {
            replyTarget = null;
            hideInputPanel();
        } else {
            setBottomPanelVisible(false);
        }
    }

    @Override
    public void onPanelAction(List<Object> parts, boolean notHuman) {
        String text = buildPanelText(parts);
        if (!StringUtils.isEmpty(text)) {
            // notHuman sends the parts encoded as a JSON array by EmojiMessageParser; otherwise
            // the flattened text itself is sent.
            String contentBody = notHuman ? EmojiMessageParser.toJsonArray(parts).toString() : text;
            // A reply goes to the author of the comment being replied to, and a plain comment goes
            // to the entry's author; the boolean argument tells the API which case applies.
            long toUserId = replyTarget != null ? replyTarget.getFromUserId() : xqEntry.getUserId();
            ServiceLocator.get(XQApi.class)
                    .sendComment(xqEntry.getXqId(), toUserId, replyTarget != null, contentBody, new CommentPostCallback(this));
        }
    }

    private String buildPanelText(List<Object> parts) {
        String text;
        StringBuffer sq = new StringBuffer();
        // Emoji parts become their text in brackets and other parts use toString, so ["hi", emoji
        // "smile"] becomes "hi[smile]".
        for (int i = 0; i < parts.size(); i++) {
            if (parts.get(i) instanceof Emoji) {
                sq.append("[" + ((Emoji) parts.get(i)).getEmoText() + "]");
            } else {
                sq.append(parts.get(i).toString());
            }
        }
        text = sq.toString();
        return text;
    }

    @OnClick({R.id.feed_detail_zan, R.id.feed_detail_comment, R.id.feed_detail_private_msg})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.feed_detail_zan:
                toggleZan();
                break;
            case R.id.feed_detail_comment:
                // The comment button passes an empty string, while onCreate passes null for the
                // same panel.
                showInputPanel("");
                break;
            default:
                break;
        }
    }

    final void refreshZanState() {
        // A liked entry shows the selected icon for the current theme; otherwise the neutral icon
        // is shown.
        if (ServiceLocator.get(XQApi.class).isZanned(xqEntry.getXqId())) {
            if (ThemeManager.getInstance().isNightMode()) {
                mZanIcon.setImageResource(R.drawable.icon_g_conform_selected);
            } else {
                mZanIcon.setImageResource(R.drawable.icon_b_conform_selected);
            }
        } else {
            mZanIcon.setImageResource(R.drawable.icon_conform);
        }
        // The count comes from the entry as it stands and is not changed here.
        mZanCount.setText(String.valueOf(xqEntry.getZanCount()));
    }

    private void toggleZan() {
        boolean zan;
        if (!ServiceLocator.get(XQApi.class).isZanned(xqEntry.getXqId())) {
            zan = true;
        } else {
            zan = false;
        }
        // Requests the opposite of the current state and hands that value to XQDetailZanCallback.
        ServiceLocator.get(XQApi.class).setZan(xqEntry.getXqId(), zan, new XQDetailZanCallback(this, zan));
    }

}
