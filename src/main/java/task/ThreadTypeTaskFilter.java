/*
 * For one list during a cancel across all keys, removes each matching task's timer from the main
 * handler and collects the task for removal.
 */
package task;

import functional.Visitor;
import task.TaskScheduler.Task;

import java.util.List;

/**
 * 任务集合元素处理程序
 */
class ThreadTypeTaskFilter implements Visitor<Task> {
	final ThreadTypeValuesFilter parent;
	final List delTasks;

	ThreadTypeTaskFilter(ThreadTypeValuesFilter parent, List delTasks) {
		this.parent = parent;
		this.delTasks = delTasks;
	}

	@Override
	public void accept(Task task) {
		if (task.threadType == parent.threadType) {
			parent.owner.mainHandler.removeCallbacks(task.token);
			delTasks.add(task);
		}
	}
}
