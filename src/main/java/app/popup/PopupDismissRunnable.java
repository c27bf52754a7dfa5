/*
 * Posted to the UI thread by PopupDismissTask. It reaches the manager through the show task and
 * closes its popup there.
 */
package app.popup;

class PopupDismissRunnable implements Runnable {
    final PopupDismissTask timerTask;

    PopupDismissRunnable(final PopupDismissTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        this.timerTask.task.owner.dismissPopup();
    }
}
