/*
 * Picks, from one key's pending list, the parallel task whose token is the calling cleanup,
 * submits its callable under the task's key, and collects it for removal once the traversal ends.
 */
package task;

import functional.Visitor;
import task.TaskScheduler.Task;

import java.util.List;

/**
 * 提交到并发线程池的任务处理器
 */
class ListenerTaskFilter implements Visitor<Task> {
	final ListenerCleanup parent;
	final Runnable runnable;
	final List delTasks;

	ListenerTaskFilter(ListenerCleanup parent, Runnable runnable, List delTasks) {
		this.parent = parent;
		this.runnable = runnable;
		this.delTasks = delTasks;
	}

	@Override
	public void accept(Task task) {
		if (task.isParallel() && task.token == runnable) {
			parent.owner.submitParallel(task.callable, parent.listener, task.tag);
			delTasks.add(task);
		}
	}
}
