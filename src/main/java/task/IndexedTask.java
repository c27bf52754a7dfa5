/*
 * Stress-test task that sleeps one second, then logs the int that runStressTest stored under
 * "index" in its params.
 */
package task;

import executor.BaseTask;
import logging.Logger;

/**
 * 测试任务：等待 1 秒后打印自身的序号
 */
class IndexedTask extends BaseTask {
	final TaskScheduler owner;

	IndexedTask(TaskScheduler owner) {
		super();
		this.owner = owner;
	}

	@Override
	public Object call() throws Exception {
		Thread.sleep(1000);
		Logger.debug(TaskScheduler.TAG, "test#index:" + getParams().getInt("index"));
		return null;
	}
}
