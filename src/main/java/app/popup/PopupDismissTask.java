/*
 * Timer task that fires 4 seconds after a popup appears. Timer runs it on its own background
 * thread, so it posts a PopupDismissRunnable to the owning Activity's UI thread rather than
 * touching the window directly.
 */
package app.popup;

import android.app.Activity;

import java.util.TimerTask;

class PopupDismissTask extends TimerTask {
    final PopupShowTask task;

    PopupDismissTask(final PopupShowTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ((Activity)this.task.owner.context).runOnUiThread(new PopupDismissRunnable(this));
    }
}
