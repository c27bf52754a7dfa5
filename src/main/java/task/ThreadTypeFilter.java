/*
 * Used by cancelTasks for a single key: each task of the requested type has its timer removed from
 * the main handler, so its cleanup never fires, and is collected for removal after the traversal.
 */
package task;

import functional.Visitor;
import task.TaskScheduler.Task;

import java.util.List;

/**
 * 移除指定线程类型的任务，并取消其定时回调
 */
class ThreadTypeFilter implements Visitor<Task> {
	final TaskScheduler owner;
	final int threadType;
	final List delTasks;

	ThreadTypeFilter(TaskScheduler owner, int threadType, List delTasks) {
		this.owner = owner;
		this.threadType = threadType;
		this.delTasks = delTasks;
	}

	@Override
	public void accept(Task task) {
		if (task.threadType == threadType) {
			owner.mainHandler.removeCallbacks(task.token);
			delTasks.add(task);
		}
	}
}
