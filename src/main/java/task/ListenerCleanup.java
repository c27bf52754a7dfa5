/*
 * When its timer expires on the main thread, submits the parallel task registered with this token
 * to the scheduler's parallel pool with the captured listener, removes that record, and drops the
 * key once its list is empty.
 */
package task;

import com.zalrabex.framework.utils.StringUtils;
import collection.CollectionUtils;
import executor.TaskCallback;
import task.TaskScheduler.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * 延迟到期后，将该键值下的任务提交到并发线程池
 */
class ListenerCleanup implements Runnable {
	final TaskScheduler owner;
	final Object tag;
	final TaskCallback listener;

	ListenerCleanup(TaskScheduler owner, Object tag, TaskCallback listener) {
		this.owner = owner;
		this.tag = tag;
		this.listener = listener;
	}

	@Override
	public void run() {
		synchronized (owner) {
			if (owner.tasksByKey.containsKey(tag)) {
				List<Task> tasks = owner.tasksByKey.get(tag);
				if (!StringUtils.isEmpty(tasks)) {
					List<Task> delTasks = new ArrayList<Task>();
					// Passing this as the token means only the task this timer belongs to is
					// dispatched; other delayed tasks under the same key keep waiting.
					ListenerTaskFilter filter = new ListenerTaskFilter(this, this,
							delTasks);
					CollectionUtils.forEach(filter, tasks);
					tasks.removeAll(delTasks);
				}
				if (StringUtils.isEmpty(tasks)) {
					owner.tasksByKey.remove(tag);
				}
			}
		}
	}
}
