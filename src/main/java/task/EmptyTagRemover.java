/*
 * Visits keys of the scheduler's pending map and deletes each key whose task list is empty, after
 * cancelTasks has pruned every list.
 */
package task;

import com.zalrabex.framework.utils.StringUtils;
import functional.Visitor;

import java.util.List;

/**
 * 移除任务列表为空的键值
 */
class EmptyTagRemover implements Visitor<Object> {
	final TaskScheduler owner;

	EmptyTagRemover(TaskScheduler owner) {
		this.owner = owner;
	}

	@Override
	public void accept(Object key) {
		if (StringUtils.isEmpty((List) owner.tasksByKey.get(key))) {
			owner.tasksByKey.remove(key);
		}
	}
}
