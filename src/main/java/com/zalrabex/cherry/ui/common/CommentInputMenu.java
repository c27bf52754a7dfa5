/*
 * A comment input bar with a text field, an emoticon toggle button, a send button and a container
 * holding an emoticon keyboard. init inflates the layout, binds the views and adds the keyboard to
 * its container. Clicks then go through onClick: the text field resets the panels, the emoticon
 * button flips the icon and the keyboard, and send clears the text and hands it to the listener.
 * The two emoticon images form a pair that onClick and the helpers always switch together, with
 * one VISIBLE and the other INVISIBLE. Soft input is shown and hidden through KeyboardUtils.
 */
package com.zalrabex.cherry.ui.common;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melink.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.melink.bqmmsdk.widget.BQMMEditView;
import com.melink.bqmmsdk.widget.BQMMSendButton;
import com.zalrabex.cherry.R;
import com.zalrabex.cherry.ui.bqmm.EaseChatPrimaryMenuBase;
import com.zalrabex.framework.utils.KeyboardUtils;

public class CommentInputMenu extends EaseChatPrimaryMenuBase {
    /**
     * Receives send and toggle events; it is set through setCommentInputMenuListener.
     */
    private CommentInputListener listener;
	@BindView(R.id.input_panel_edit)
    LinearLayout mInputPanelEdit;
    @BindView(R.id.input_panel_edit_emoticon_normal)
    ImageView mInputPanelEditEmoticonNormal;
    @BindView(R.id.input_panel_edit_emoticon_selected)
    ImageView mInputPanelEditEmoticonSelected;
    @BindView(R.id.input_panel_edit_emoticon)
    RelativeLayout mInputPanelEditEmoticon;
    @BindView(R.id.input_panel_edit_text)
    BQMMEditView mInputPanelEditText;
    @BindView(R.id.input_panel_edit_send)
    BQMMSendButton mInputPanelEditSend;
    @BindView(R.id.emojicon_menu_container)
    FrameLayout mEmojiconMenuContainer;
    @BindView(R.id.input_menu_container)
    LinearLayout mInputMenuContainer;
    @BindView(R.id.input_panel_primary_menu)
    LinearLayout mInputPanelPrimaryMenu;

    /**
     * The no-argument Handler binds to the constructing thread's looper, so delayed runnables
     * posted here run on that thread.
     */
    private Handler handler = new Handler();
    public CommentInputMenu(Context context) {
        super(context);   
        init(context, null);
    }   
    public CommentInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs); 
        init(context, attrs); 
    }
    /**
     * defStyle is dropped, and delegating to the two-argument constructor means init runs exactly
     * once.
     */
    public CommentInputMenu(Context context, AttributeSet attrs,
	    int defStyle) {
        this(context, attrs);
    }
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.item_comment_input_menu, this);
        // Has to follow the inflate call so that the bound ids are present for the required-view
        // lookups.
        ButterKnife.bind(this, this);
        mInputPanelEditText.requestFocus();
        mInputPanelEditText.addTextChangedListener(new CommentMenuTextWatcher(this));
        // Inflated with no parent; adding it to the container below makes the container its
        // parent.
        emojiconMenu = (BQMMKeyboard) LayoutInflater.from(context).inflate(R.layout.ease_layout_emojicon_menu, null);
        mEmojiconMenuContainer.addView(emojiconMenu);
    }
    /**
     * Set in init, which runs from every constructor, so the getter sees it assigned.
     */
    private BQMMKeyboard emojiconMenu;

    public BQMMKeyboard getBQMMKeyboard() {
        return emojiconMenu;
    }

    public View getEmojiconIconView() {
        return mInputPanelEditEmoticon;
    }

    @OnClick({R.id.input_panel_edit_text, R.id.input_panel_edit_emoticon, R.id.input_panel_edit_send})
    public void onClick(View view) {
    	switch (view.getId()) {
		case R.id.input_panel_edit_text:
			// A tap on the text field returns the icon to normal and closes the emoticon
			// container.
			mInputPanelEditEmoticonNormal.setVisibility(View.VISIBLE);
    		mInputPanelEditEmoticonSelected.setVisibility(View.INVISIBLE);
			resetInputPanels();
			break;
		case R.id.input_panel_edit_emoticon:
			toggleEmoticonIcon();
    		toggleEmojiconMenu();
			break;
		case R.id.input_panel_edit_send:
            // The text is read before it is cleared, so the listener gets what was typed; empty
            // text is passed on as an empty string.
            String content = mInputPanelEditText.getText().toString();
            mInputPanelEditText.setText("");
            listener.onSendComment(content);
			break;
		default:
			break;
		}
    }

    protected void toggleEmoticonIcon() {
        // Normal visible means the emoticon keyboard counts as closed, so the toggle switches to
        // selected, and the reverse.
        if (mInputPanelEditEmoticonNormal.getVisibility() == View.VISIBLE) {
            showSelectedEmoticonIcon();
        } else {
            showNormalEmoticonIcon();
        }
    }


    private void showNormalEmoticonIcon() {
        mInputPanelEditEmoticonNormal.setVisibility(View.VISIBLE);
        mInputPanelEditEmoticonSelected.setVisibility(View.INVISIBLE);
    }

    private void showSelectedEmoticonIcon() {
        mInputPanelEditEmoticonNormal.setVisibility(View.INVISIBLE);
        mInputPanelEditEmoticonSelected.setVisibility(View.VISIBLE);
    }

    @Override
    public void appendText(CharSequence text) {
        mInputPanelEditText.append(text);
    }

    @Override
    public void deleteBackward() {
        // Skipped on empty text, so no delete key is sent.
        if (!TextUtils.isEmpty(mInputPanelEditText.getText())) {
            // Simulates one delete key press on the edit text; only ACTION_DOWN is dispatched.
            KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                    KeyEvent.KEYCODE_ENDCALL);
            mInputPanelEditText.dispatchKeyEvent(event);
        }
    }

    @Override
    public BQMMEditView getEditText() {
        return mInputPanelEditText;
    }
    @Override
    public BQMMSendButton getButtonSend() {
        return mInputPanelEditSend;
    }

    @Override
    public View getKeyboardToggleButton() {
        return mInputPanelEditEmoticon;
    }

    @Override
    public void resetEmoticonIcon() {
        showNormalEmoticonIcon();
    }

    /**
     * 显示原始界面
     */
    public void showPrimaryMenu(){
    	// Restores the text-entry state: normal icon, emoticon container gone, and focus and soft
    	// keyboard on the edit text.
    	showNormalEmoticonIcon();
		mEmojiconMenuContainer.setVisibility(View.GONE);
		mInputPanelEditText.requestFocus();
		mInputPanelPrimaryMenu.setVisibility(View.VISIBLE);
		KeyboardUtils.showSoftInput(context, getEditText());
    }

    protected void toggleEmojiconMenu() {
        // From GONE, the soft keyboard is hidden first and EmojiconMenuShowRunnable is posted to
        // run 50 ms later, not at once.
        if (mEmojiconMenuContainer.getVisibility() == View.GONE) {
        	hideKeyboard();
        	handler.postDelayed(new EmojiconMenuShowRunnable(this), 50);
        } else {
        	// When VISIBLE, the container is closed and showSoftInput below reopens the soft
        	// keyboard.
        	if (mEmojiconMenuContainer.getVisibility() == View.VISIBLE) {
        		mEmojiconMenuContainer.setVisibility(View.GONE);
        	} else {
        		mEmojiconMenuContainer.setVisibility(View.VISIBLE);
        		hideKeyboard();
        	}
        	KeyboardUtils.showSoftInput(context, getEditText());
        }
        // Notified after every toggle, in both directions, only when a listener is set.
        if(listener != null){
            listener.onEmojiconToggled();
        }
    }

    @Override
    public void hideKeyboard() {
    	KeyboardUtils.hideSoftInput(context, getEditText());
    }

    public void resetInputPanels() {
        // Hides both the keyboard view and its container, and resets the icon pair to normal.
        emojiconMenu.setVisibility(View.GONE);
        mEmojiconMenuContainer.setVisibility(View.GONE);
        showNormalEmoticonIcon();
    }
    public void setCommentInputMenuListener(CommentInputListener listener){
        this.listener = listener;
    }
    /**
     * Callbacks for the host: the typed text on send, and a notice after each emoticon toggle.
     */
    public interface CommentInputListener{
        void onSendComment(String commentText);
        void onEmojiconToggled();
    }
}
