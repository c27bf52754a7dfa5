/*
 * Applied by cancelTasks to every key's list when no key is given: strips tasks of the chosen type
 * and their timers through ThreadTypeTaskFilter, but leaves emptied lists in the map for
 * EmptyTagRemover to delete.
 */
package task;

import com.zalrabex.framework.utils.StringUtils;
import collection.CollectionUtils;
import functional.Visitor;
import task.TaskScheduler.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务集合数据处理程序
 */
class ThreadTypeValuesFilter implements Visitor<List<Task>> {
	final TaskScheduler owner;
	final int threadType;

	ThreadTypeValuesFilter(TaskScheduler owner, int threadType) {
		this.owner = owner;
		this.threadType = threadType;
	}

	@Override
	public void accept(List<Task> tasks) {
		if (!StringUtils.isEmpty(tasks)) {
			List<Task> delTasks = new ArrayList<Task>();
			ThreadTypeTaskFilter filter = new ThreadTypeTaskFilter(this, delTasks);
			CollectionUtils.forEach(filter, tasks);
			tasks.removeAll(delTasks);
		}
	}
}
