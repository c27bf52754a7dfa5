/*
 * Singleton that routes work to three pools: post sends runnables through a serial pool that
 * passes them on to the main thread, submit uses a background pool, and submitParallel a parallel
 * pool. Delayed variants file a Task under a key in tasksByKey with a fresh cleanup runnable as
 * its timer token and post that token to mainHandler. When the token fires, it dispatches only its
 * own task to the matching pool. Cancel methods first strip pending records of the given type
 * along with their timers, then ask the pool to cancel. Every access to tasksByKey happens under
 * the scheduler's monitor.
 */
package task;

import android.os.Handler;
import android.os.Looper;

import com.zalrabex.framework.utils.StringUtils;
import collection.CollectionUtils;
import executor.BaseTask;
import executor.TaskCallback;
import executor.ThreadPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 任务调度程序，提供以下规则支持：
 * <ul>
 * <li>post/postDelayed/cancelSerialByKey 任务在串行线程池处理，最终投递到主线程执行
 * <li>submitParallel/submitParallelDelayed/cancelParallelByKey 任务在并发线程池处理
 * <li>submit/submitDelayed/cancelBackgroundByKey 任务在后台线程池处理
 * <li>runStressTest 内置测试代码
 * </ul>
 */
public class TaskScheduler {
	static final String TAG = TaskScheduler.class.getSimpleName();

	/**
	 * Codes stored in Task.threadType; each one picks the pool a delayed record goes to and the
	 * cancel family that removes it.
	 */
	private static final int TYPE_SERIAL = 0;
	private static final int TYPE_BACKGROUND = 1;
	private static final int TYPE_PARALLEL = 2;

	/**
	 * 使用单例模式提供任务调度程序的实例
	 */
	private static TaskScheduler INSTANCE = new TaskScheduler();

	/**
	 * Returns the single eagerly built instance; the constructor is private.
	 */
	public static TaskScheduler getInstance() {
		return INSTANCE;
	}

	private TaskScheduler() {
	}

	/**
	 * 未指定键值时使用的默认键值
	 */
	Object DEFAULT_KEY = new Object();
	/**
	 * 用于延迟任务的执行
	 */
	Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * post 任务最终在主线程执行所用的 Handler
	 */
	private Handler postHandler = new Handler(Looper.getMainLooper());
	/**
	 * 按键值保存尚未到期的延迟任务; callers on any thread and the timer tokens on the main thread
	 * use it only while holding this scheduler's lock.
	 */
	HashMap<Object, List<Task>> tasksByKey = new HashMap<Object, List<Task>>();
	private ThreadPool parallelExecutor = ThreadPool.create(2);
	private ThreadPool serialExecutor = ThreadPool.create(1);
	private ThreadPool backgroundExecutor = ThreadPool.create(2);

	/**
	 * Queues twenty one-second IndexedTasks under DEFAULT_KEY, each with its own TaskListener,
	 * then schedules a DelayedStarter 5000 ms later that cancels whatever parallel tasks under
	 * DEFAULT_KEY remain.
	 */
	public void runStressTest() {
		// 测试并发任务数量超过并发线程数量
		// 发起 20 个测试任务后，再发起一个延迟任务用于取消这些测试任务，
		// 测试的任务是等待 1 秒钟后打印 日志信息
		for (int i = 0; i < 20; i++) {
			BaseTask task = new IndexedTask(this);
			task.putInt("index", i);
			submitParallel(task, new TaskListener(this), DEFAULT_KEY);
		}
		postDelayed(new DelayedStarter(this), 5000);
	}

	public void post(Runnable runnable) {
		post(runnable, DEFAULT_KEY);
	}

	public void post(Runnable runnable, Object key) {
		// HandlerPoster runs on the serial pool and only posts the runnable to the main thread, so
		// the runnable itself executes there.
		HandlerPoster task = new HandlerPoster(postHandler, runnable);
		serialExecutor.submit(task, key);
	}

	public void postDelayed(Runnable runnable, long delay) {
		postDelayed(runnable, DEFAULT_KEY, delay);
	}

	public void postDelayed(Runnable runnable, Object key, long delay) {
		// Keys that StringUtils.isEmpty reports as empty fall back to DEFAULT_KEY, because
		// cancelTasks reads such a key as all keys and could not cancel this record on its own.
		key = StringUtils.isEmpty(key) ? DEFAULT_KEY : key;
		RunnableCleanup token = new RunnableCleanup(this, key);
		// The record is registered before the timer is posted, so even a zero delay finds it when
		// the token runs.
		registerTask(runnable, key, token, TYPE_SERIAL);
		mainHandler.postDelayed(token, delay);
	}

	public void submit(Callable callable) {
		submit(callable, null, DEFAULT_KEY);
	}

	public void submit(Callable callable, Object key) {
		submit(callable, null, key);
	}

	public void submit(Callable callable, TaskCallback listener) {
		submit(callable, listener, DEFAULT_KEY);
	}

	/**
	 * Immediate submissions bypass tasksByKey; only the pool's own cancel methods reach them.
	 */
	public void submit(Callable callable, TaskCallback listener, Object key) {
		backgroundExecutor.submit(callable, listener, key);
	}

	public void submitDelayed(Callable callable, long delay) {
		submitDelayedInternal(callable, null, DEFAULT_KEY, delay);
	}

	public void submitDelayed(Callable callable, Object key, long delay) {
		submitDelayedInternal(callable, null, key, delay);
	}

	/**
	 * Both public submitDelayed overloads pass a null listener, so delayed background tasks report
	 * to no callback.
	 */
	private void submitDelayedInternal(Callable callable,
			TaskCallback listener, Object key, long delay) {
		key = StringUtils.isEmpty(key) ? DEFAULT_KEY : key;
		CallableCleanup token = new CallableCleanup(this, key, listener);
		registerTask(callable, key, token, TYPE_BACKGROUND);
		mainHandler.postDelayed(token, delay);
	}

	public void submitParallel(Callable callable) {
		submitParallel(callable, null, DEFAULT_KEY);
	}

	public void submitParallel(Callable callable, TaskCallback listener) {
		submitParallel(callable, listener, DEFAULT_KEY);
	}

	public void submitParallel(Callable callable, Object key) {
		submitParallel(callable, null, key);
	}

	public void submitParallel(Callable callable, TaskCallback listener,
			Object key) {
		parallelExecutor.submit(callable, listener, key);
	}

	private void submitParallelDelayed(Callable callable, Object key, long delay) {
		submitParallelDelayedInternal(callable, null, key, delay);
	}

	private void submitParallelDelayed(Callable callable, long delay) {
		submitParallelDelayedInternal(callable, null, DEFAULT_KEY, delay);
	}

	private void submitParallelDelayedInternal(Callable callable,
			TaskCallback listener, Object key, long delay) {
		key = StringUtils.isEmpty(key) ? DEFAULT_KEY : key;
		ListenerCleanup token = new ListenerCleanup(this, key, listener);
		registerTask(callable, key, token, TYPE_PARALLEL);
		mainHandler.postDelayed(token, delay);
	}

	/**
	 * The tag string is also looked up as a key in tasksByKey, so delayed records filed under an
	 * equal key are dropped before the pool cancels by tag.
	 */
	public boolean cancelBackgroundByTag(String tag) {
		cancelTasks(tag, TYPE_BACKGROUND);
		return backgroundExecutor.cancelByTag(tag);
	}

	/**
	 * Pending records go first, so a timer that has not fired yet is removed before it can submit
	 * anything, while a task a timer already submitted is still caught by the pool's cancel; the
	 * returned count comes only from the pool.
	 */
	public int cancelBackgroundByKey(Object key) {
		cancelTasks(key, TYPE_BACKGROUND);
		return backgroundExecutor.cancelByKey(key);
	}

	public void cancelBackgroundAll() {
		// A null key makes cancelTasks prune this type across all keys.
		cancelTasks((Object) null, TYPE_BACKGROUND);
		backgroundExecutor.cancelAll();
	}

	public boolean cancelParallelByTag(String tag) {
		cancelTasks(tag, TYPE_PARALLEL);
		return parallelExecutor.cancelByTag(tag);
	}

	public int cancelParallelByKey(Object key) {
		cancelTasks(key, TYPE_PARALLEL);
		return parallelExecutor.cancelByKey(key);
	}

	public void cancelParallelAll() {
		cancelTasks((Object) null, TYPE_PARALLEL);
		parallelExecutor.cancelAll();
	}

	public boolean cancelSerialByTag(String tag) {
		cancelTasks(tag, TYPE_SERIAL);
		return serialExecutor.cancelByTag(tag);
	}

	public int cancelSerialByKey(Object key) {
		cancelTasks(key, TYPE_SERIAL);
		return serialExecutor.cancelByKey(key);
	}

	public void cancelSerialAll() {
		cancelTasks((Object) null, TYPE_SERIAL);
		serialExecutor.cancelAll();
	}

	/**
	 * Wraps the runnable and token in a Task of the given type and appends it to the key's list,
	 * creating the list on first use; an unknown type throws IllegalArgumentException.
	 */
	private synchronized void registerTask(Runnable runnable, Object key, Runnable token,
			int threadType) {
		Task task = threadType == TYPE_SERIAL ? Task.createSerial(key)
				: threadType == TYPE_PARALLEL ? Task.createParallel(key)
						: threadType == TYPE_BACKGROUND ? Task.createBackground(key)
								: null;
		if (task == null) {
			throw new IllegalArgumentException("thread unkown:" + threadType);
		}
		task.runnable = runnable;
		task.token = token;
		if (tasksByKey.containsKey(key)) {
			tasksByKey.get(key).add(task);
		} else {
			List<Task> tasks = new ArrayList<TaskScheduler.Task>();
			tasksByKey.put(key, tasks);
			tasks.add(task);
		}
	}

	/**
	 * Callable twin of the overload above; it fills task.callable, which is the field the
	 * background and parallel filters read.
	 */
	private synchronized void registerTask(Callable callable, Object key, Runnable token,
			int threadType) {
		Task task = threadType == TYPE_SERIAL ? Task.createSerial(key)
				: threadType == TYPE_PARALLEL ? Task.createParallel(key)
						: threadType == TYPE_BACKGROUND ? Task.createBackground(key)
								: null;
		if (task == null) {
			throw new IllegalArgumentException("thread unkown:" + threadType);
		}
		task.callable = callable;
		task.token = token;
		if (tasksByKey.containsKey(key)) {
			tasksByKey.get(key).add(task);
		} else {
			List<Task> tasks = new ArrayList<TaskScheduler.Task>();
			tasksByKey.put(key, tasks);
			tasks.add(task);
		}
	}

	/**
	 * 取消任务数据集处理，键值为空时处理所有键值
	 * 
	 * @param key
	 *            键值
	 * @param threadType
	 *            类型
	 */
	private synchronized void cancelTasks(Object key, int threadType) {
		if (!StringUtils.isEmpty(key)) {
			List<Task> tasks = tasksByKey.get(key);
			if (!StringUtils.isEmpty(tasks)) {
				List<Task> delTasks = new ArrayList<Task>();
				ThreadTypeFilter filter = new ThreadTypeFilter(this,
						threadType, delTasks);
				CollectionUtils.forEach(filter, tasks);
				tasks.removeAll(delTasks);
				if (StringUtils.isEmpty(tasks)) {
					tasksByKey.remove(key);
				}
			}
		} else {
			// Without a key, every list is pruned first, then a second pass over the key set
			// deletes keys left with empty lists.
			ThreadTypeValuesFilter valuesFilter = new ThreadTypeValuesFilter(
					this, threadType);
			CollectionUtils.forEach(valuesFilter, tasksByKey.values());
			EmptyTagRemover remover = new EmptyTagRemover(this);
			CollectionUtils.forEach(remover, tasksByKey.keySet());
		}
	}

	/**
	 * 延迟任务记录，包含线程类型、任务对象、键值和定时回调
	 */
	static class Task {
		int threadType = 0;
		/**
		 * Serial records carry runnable, background and parallel records carry callable; the other
		 * field stays null.
		 */
		Runnable runnable;
		Callable callable;
		Object tag;
		/**
		 * The cleanup posted to mainHandler for this record; cleanups match records by identity
		 * with it, and cancels remove it from the handler.
		 */
		Runnable token;

		Task(Object tag, int threadType) {
			this.tag = tag;
			this.threadType = threadType;
		}

		static Task createSerial(Object tag) {
			return new Task(tag, TYPE_SERIAL);
		}

		static Task createBackground(Object tag) {
			return new Task(tag, TYPE_BACKGROUND);
		}

		static Task createParallel(Object tag) {
			return new Task(tag, TYPE_PARALLEL);
		}

		boolean isSerial() {
			return threadType == TYPE_SERIAL;
		}

		boolean isBackground() {
			return threadType == TYPE_BACKGROUND;
		}

		boolean isParallel() {
			return threadType == TYPE_PARALLEL;
		}
	}

	/**
	 * Handler线程调度实现类，用于后台任务线程返回主线程
	 */
	private static class HandlerPoster implements Callable {
		private Handler handler;
		private Runnable runnable;

		private HandlerPoster(Handler handler, Runnable runnable) {
			this.handler = handler;
			this.runnable = runnable;
		}

		@Override
		public Object call() throws Exception {
			// Returns right after queueing, so the serial pool treats the work as done before the
			// runnable has run on the main thread.
			handler.post(runnable);
			return null;
		}
	}
}
