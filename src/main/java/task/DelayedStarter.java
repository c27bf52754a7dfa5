/*
 * When run, cancels the scheduler's parallel tasks under its default key.
 */
package task;

/**
 * 取消默认键值下的并发测试任务
 */
class DelayedStarter implements Runnable {
	final TaskScheduler owner;

	DelayedStarter(TaskScheduler owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.cancelParallelByKey(owner.DEFAULT_KEY);
	}
}
