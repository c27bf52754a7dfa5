/*
 * Runnable posted by MainActivity.onBackPressed 2 s after a first back press. Running it clears
 * exitPending, so the next back press again shows the exit prompt instead of quitting.
 */
package com.zalrabex.cherry.ui.main;

final class ResetExitFlagTask implements Runnable {
  private final MainActivity activity;

  private ResetExitFlagTask(MainActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(MainActivity activity) {
    return new ResetExitFlagTask(activity);
  }

  private static Runnable newTask(MainActivity activity) {
    return new ResetExitFlagTask(activity);
  }

  @Override
  public void run() {
    activity.resetExitPending();
  }
}
