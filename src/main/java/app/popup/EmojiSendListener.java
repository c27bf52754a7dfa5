/*
 * Default selection handler that EmojiPopupManager uses when the caller set no listener. It passes
 * the picked emoji to the EmojiManager listener and clears EmojiManager's edit view. It then
 * records a send event for that emoji through SdkSession and closes the popup.
 */
package app.popup;

import app.manager.EmojiManager;
import app.manager.EmojiSelectListener;
import app.manager.SdkSession;

import com.melink.bqmmsdk.bean.Emoji;
import com.melink.sop.api.models.open.modelinfos.Emoticon;

import java.util.ArrayList;
import java.util.List;

class EmojiSendListener implements EmojiSelectListener {
    final EmojiPopupManager manager;

    EmojiSendListener(final EmojiPopupManager manager) {
        this.manager = manager;
    }

    @Override
    public void onEmojiSelected(final Emoji emoji) {
        // With no EmojiManager listener registered, the selection is ignored completely; no event
        // is tracked and the popup stays open until its timer fires.
        if (EmojiManager.getInstance().getListener() != null) {
            EmojiManager.getInstance().getListener().onEmojiSelected(emoji);
            // The typed keyword in the edit view is cleared once the emoji has been handed on.
            EmojiManager.getInstance().getEditView().setText("");
            // The emoji's guid, code and text are copied into a one-element Emoticon list, the
            // form trackEmoticonEvent accepts.
            final List<Emoticon> emoticons = new ArrayList<Emoticon>();
            final Emoticon emoticon = new Emoticon();
            emoticon.setGuid(emoji.getGuid());
            emoticon.setEmoCode(emoji.getEmoCode());
            emoticon.setEmoText(emoji.getEmoText());
            emoticons.add(emoticon);
            if (emoticons != null && emoticons.size() > 0) {
                SdkSession.trackEmoticonEvent(this.manager.context, "send", emoticons);
            }
            // Dismissing also cancels the 4-second timer, so it does not fire later against a
            // popup that is already closed.
            this.manager.dismissPopup();
        }
    }

    /**
     * The popup only picks single emojis, so it never has a whole message to hand on.
     */
    @Override
    public void onMessageReady(final List<Object> content, final boolean isEmoji) {
    }
}
