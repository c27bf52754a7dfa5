/*
 * Listener that setupEmojiInput gives to EmojiManager. A single chosen emoji goes to sendEmoji. A
 * composed message goes to sendMixedEmoji as the raw list when mixed, or to sendText as the parsed
 * string when not.
 */
package com.zalrabex.cherry.ui.message.im;

import com.melink.bqmmsdk.bean.Emoji;

import java.util.List;

import app.manager.EmojiMessageParser;
import app.manager.EmojiSelectListener;
import logging.Logger;

class SendMessageCallback implements EmojiSelectListener {

    final ChatFragment fragment;

    SendMessageCallback(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEmojiSelected(Emoji emoji) {
        fragment.sendEmoji(emoji);
        fragment.showToast("发送表情");
    }

    @Override
    public void onMessageReady(List<Object> messageList, boolean isMixed) {
        // The parsed string is only logged and sent on the plain-text path; the mixed path
        // converts the list again in sendMixedEmoji.
        String msgText = EmojiMessageParser.toEmojiTextString(messageList);
        Logger.debug("msgText:" + msgText);
        if (isMixed) {
            fragment.showToast("发送混合文本");
            fragment.sendMixedEmoji(messageList);
        } else {
            fragment.showToast("发送纯文本");
            fragment.sendText(msgText);
        }
    }
}
