/*
 * Runs on the UI thread with the emojis found for the keyword. An empty result closes any open
 * popup. Otherwise a new popup is shown and stored on the manager, and a dismissal is scheduled
 * for 4000 ms later.
 */
package app.popup;

import java.util.List;
import java.util.Timer;

class PopupShowTask implements Runnable {
    final List emojis;
    final EmojiPopupManager owner;

    PopupShowTask(final EmojiPopupManager owner, final List emojis) {
        this.owner = owner;
        this.emojis = emojis;
    }

    @Override
    public void run() {
        if (this.emojis.size() <= 0) {
            this.owner.dismissPopup();
        }
        else {
            this.owner.popupWindow = this.owner.showPopup(this.owner.anchorView, this.owner.getListener(), this.emojis);
            final PopupDismissTask popupDismissTask = new PopupDismissTask(this);
            // A new Timer replaces the stored one on every show, and dismissPopup cancels
            // whichever Timer the field currently holds.
            this.owner.dismissTimer = new Timer();
            this.owner.dismissTimer.schedule(popupDismissTask, 4000L);
        }
    }
}
