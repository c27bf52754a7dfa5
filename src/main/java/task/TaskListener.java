/*
 * Stress-test callback that only logs each lifecycle event together with the int stored under
 * "index" in the task's params.
 */
package task;

import android.os.Bundle;

import executor.TaskCallback;
import logging.Logger;

/**
 * 任务回调类
 */
class TaskListener implements TaskCallback {
	final TaskScheduler owner;

	TaskListener(TaskScheduler owner) {
		this.owner = owner;
	}

	@Override
	public void onTaskStarted(String name, Bundle params) {
		// Bundle.getInt yields 0 when no "index" entry exists, so a task submitted without one
		// logs index 0.
		Logger.debug(TaskScheduler.TAG, "test#onTaskStarted#index:" + params.getInt("index"));
	}

	@Override
	public void onTaskFinished(String name, Bundle params) {
		Logger.debug(TaskScheduler.TAG, "test#onTaskFinished#index:" + params.getInt("index"));
	}

	@Override
	public void onTaskCancelled(String name, Bundle params) {
		Logger.debug(TaskScheduler.TAG, "test#onTaskCancelled#index:" + params.getInt("index"));

	}

	@Override
	public void onTaskSuccess(Object ret, Bundle params) {
		// The returned value is ignored; only the index is logged.
		Logger.debug(TaskScheduler.TAG, "test#onTaskSuccess#index:" + params.getInt("index"));

	}

	@Override
	public void onTaskFailure(Throwable throwable, Bundle params) {
		Logger.debug(TaskScheduler.TAG, "test#onTaskFailure#index:" + params.getInt("index"));
	}
}
