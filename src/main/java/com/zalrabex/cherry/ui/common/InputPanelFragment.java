/*
 * A fragment hosting a CommentInputMenu that wires it to the shared EmojiManager and reports
 * soft-keyboard visibility to an InputPanelListener. onCreateView inflates and binds the layout,
 * registers for layout changes, and hands the menu's edit text, keyboard and send button to
 * EmojiManager; onDestroy sets them back to null. On each layout change, keyboard state is
 * inferred by comparing the visible window frame with the screen height. A listener call goes out
 * only when the showing flag flips.
 */
package com.zalrabex.cherry.ui.common;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.manager.EmojiManager;
import app.manager.EmojiSelectListener;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.melink.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.melink.bqmmsdk.widget.BQMMEditView;
import com.melink.bqmmsdk.widget.BQMMSendButton;
import com.zalrabex.cherry.R;
import com.zalrabex.cherry.ui.BaseFragment;
import com.zalrabex.framework.utils.AppUtils;

import logging.Logger;

import java.util.List;

public class InputPanelFragment extends BaseFragment implements View.OnClickListener, View.OnLayoutChangeListener {

	@BindView(R.id.input_panel)
	CommentInputMenu mInputPanel;

	InputPanelListener listener;
	private View rootView;
	private int lastKeyboardHeight;
	private int keyboardHeight;
	/**
	 * The last reported state; layout changes notify only when they flip it.
	 */
	private boolean keyboardShowing;
	/**
	 * When true, keyboard callbacks are suppressed, but keyboardHeight and keyboardShowing are
	 * still tracked.
	 */
	boolean callbacksMuted = false;
	private Rect visibleFrame = new Rect();


	public static InputPanelFragment newInstance(){
		return new InputPanelFragment();
	}

	public void setInputPanelListener(InputPanelFragment.InputPanelListener listener){
		this.listener = listener;
	}

	private void initInputPanelController() {
		BQMMKeyboard emojiconMenu = mInputPanel.getBQMMKeyboard();
		BQMMEditView editText = mInputPanel.getEditText();
		editText.addTextChangedListener(new InputPanelTextWatcher(this));
		BQMMSendButton sendButton = mInputPanel.getButtonSend();
		EmojiManager emojiManager = EmojiManager.getInstance();
		emojiManager.setEditView(editText);
		emojiManager.setKeyboard(emojiconMenu);
		emojiManager.setSendButton(sendButton);
		// Runs after the three setters, so all three views are set when attaching.
		emojiManager.attachViews();
		emojiManager.setListener(new PanelEmojiListener(this));

	}

	public BQMMEditView getEditText(){
		return mInputPanel.getEditText();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_input_panel, container, false);
		ButterKnife.bind(this, view);
		view.addOnLayoutChangeListener(this);
		rootView = view;
		// Reads mInputPanel, so it has to follow ButterKnife.bind.
		initInputPanelController();
		return view;
	}

	@Override
	public void onDestroy() {
		// The manager is a singleton, so its references to this fragment's views are set to null
		// here.
		EmojiManager emojiManager = EmojiManager.getInstance();
		emojiManager.setEditView((BQMMEditView) null);
		emojiManager.setKeyboard((BQMMKeyboard) null);
		emojiManager.setSendButton((BQMMSendButton) null);
		emojiManager.setListener((EmojiSelectListener) null);
		emojiManager.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void initViews() {
		mInputPanel.setCommentInputMenuListener(new InputPanelCommentListener(this));
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}


	public boolean onBackPressed() {
		// While added and visible, it reports the keyboard as hidden with the last measured height
		// and returns false, leaving keyboardShowing unchanged. Otherwise it returns true.
		if(isAdded() && !isHidden()) {
			notifyKeyboardChanged(false, keyboardHeight);
			return false;
		}
		return true;
	}

	public interface InputPanelListener {
		/**输入状态改变*/
		void onKeyboardVisibilityChanged(boolean isShowingKeyboard, int keyboardHeight);
		void onPanelAction(List<Object> args, boolean islinkerCommented);
	}

	@Override
	public void onClick(View v) {
	}

	public void showPrimaryMenu() {
		mInputPanel.showPrimaryMenu();
	}

	public CommentInputMenu getInputPanel() {
		return mInputPanel;
	}

	private void notifyKeyboardChanged(boolean isShowingKeyboard, int keyboardHeight) {
		Logger.d("XQDetailActivity", "isShowingKeyboard:" + isShowingKeyboard + ", keyboardHeight:" + keyboardHeight);
		// Skipped when there is no listener or while callbacksMuted is true.
		if(listener != null && !callbacksMuted) {
			listener.onKeyboardVisibilityChanged(isShowingKeyboard, keyboardHeight);
		}
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		rootView.getWindowVisibleDisplayFrame(visibleFrame);
		Logger.d("XQDetailActivity", "r.height:" + visibleFrame.height()
				+ ", left:" + left + ", top:" + top + ", right:" + right + ", bottom:" + bottom
		);
		final int r_height = visibleFrame.height();
		final int screenHeight = AppUtils.getScreenHeight(getContext());
		// With no keyboard, the frame reaches the screen bottom, so screen height minus frame
		// height equals the frame top. Example: screen 1920, top 60, height 1860 are equal. A
		// frame shrunk to 1060 gives 1920 - 1060 - 60 = 800.
		if(screenHeight - r_height == visibleFrame.top) {
			keyboardHeight = 0;
			// Only a change from showing to hidden notifies; repeated layouts without a keyboard
			// stay silent.
			if(keyboardShowing) {
				keyboardShowing = false;
				notifyKeyboardChanged(keyboardShowing, keyboardHeight);
			}
		} else {
			// Recomputed on every layout but reported only when the keyboard goes from hidden to
			// shown, so later height changes while it is shown send no callback.
			keyboardHeight = screenHeight - r_height - visibleFrame.top;
			if(!keyboardShowing) {
				keyboardShowing = true;
				notifyKeyboardChanged(keyboardShowing, keyboardHeight);
			}
		}
	}

}
