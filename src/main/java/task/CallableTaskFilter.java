/*
 * Picks, from one key's pending list, the background task whose token is the calling cleanup,
 * submits its callable under the task's key, and collects it for the caller to remove after the
 * traversal.
 */
package task;

import functional.Visitor;
import task.TaskScheduler.Task;

import java.util.List;

/**
 * 带回调方法的任务处理函数
 */
class CallableTaskFilter implements Visitor<Task> {
	final CallableCleanup parent;
	final Runnable runnable;
	final List delTasks;

	CallableTaskFilter(CallableCleanup parent, Runnable runnable, List delTasks) {
		this.parent = parent;
		this.runnable = runnable;
		this.delTasks = delTasks;
	}

	@Override
	public void accept(Task task) {
		if (task.isBackground() && task.token == runnable) {
			parent.owner.submit(task.callable, parent.listener, task.tag);
			delTasks.add(task);
		}
	}
}
