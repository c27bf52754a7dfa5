/*
 * Picks the serial task whose token is the calling cleanup, hands its runnable to post under the
 * task's key so it reaches the main thread, and collects it for later removal.
 */
package task;

import functional.Visitor;
import task.TaskScheduler.Task;

import java.util.List;

/**
 * Runnable 任务数据处理器
 */
class RunnableTaskFilter implements Visitor<Task> {
	final RunnableCleanup parent;
	final Runnable runnable;
	final List delTasks;

	RunnableTaskFilter(RunnableCleanup parent, Runnable runnable, List delTasks) {
		this.parent = parent;
		this.runnable = runnable;
		this.delTasks = delTasks;
	}

	@Override
	public void accept(Task task) {
		if (task.isSerial() && task.token == runnable) {
			parent.owner.post(task.runnable, task.tag);
			delTasks.add(task);
		}
	}
}
