/*
 * Each run asks the manager to report its pending events.
 */
package app.manager;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {

    private final EmojiManager manager;

    RefreshTimerTask(EmojiManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.reportPendingEvents();
    }
}
