/*
 * When its timer expires on the main thread, hands the serial runnable registered with this token
 * to post and removes that record, deleting the key once its list is empty; everything happens
 * under the scheduler's lock.
 */
package task;

import com.zalrabex.framework.utils.StringUtils;
import collection.CollectionUtils;
import task.TaskScheduler.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * 延迟到期后，将该键值下的 Runnable 任务投递到串行线程池
 */
class RunnableCleanup implements Runnable {
	final TaskScheduler owner;
	final Object tag;

	RunnableCleanup(TaskScheduler owner, Object tag) {
		this.owner = owner;
		this.tag = tag;
	}

	@Override
	public void run() {
		synchronized (owner) {
			if (owner.tasksByKey.containsKey(tag)) {
				List<Task> tasks = owner.tasksByKey.get(tag);
				if (!StringUtils.isEmpty(tasks)) {
					List<Task> delTasks = new ArrayList<Task>();
					RunnableTaskFilter filter = new RunnableTaskFilter(this, this, delTasks);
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
