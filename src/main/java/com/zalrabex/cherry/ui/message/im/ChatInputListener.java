/*
 * Routes the chat input menu's callbacks to the owning ChatFragment: sending text only shows a
 * toast, while touches on the voice control go to the fragment's voice recorder, whose result is
 * returned.
 */
package com.zalrabex.cherry.ui.message.im;

import android.view.MotionEvent;
import android.view.View;

import com.zalrabex.cherry.ui.bqmm.EaseChatInputMenu;

class ChatInputListener implements EaseChatInputMenu.InputListener {
    final ChatFragment fragment;

    ChatInputListener(ChatFragment f) {
        fragment = f;
    }

    @Override
    public void onSendText(String content) {
        fragment.showToast("发送文本消息");
    }

    @Override
    public boolean onVoiceTouch(View v, MotionEvent event) {
        return fragment.mVoiceRecorder.handleTouch(v, event, new VoiceRecordCallback(this));
    }
}
