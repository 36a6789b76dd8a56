/*
 * Runs Runnables on one static pool shared by all callers and sized from the CPU count. A submit
 * after shutdown is skipped silently.
 */
package com.hpplay.thread;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
	private static final int CPU_COUNT = Runtime.getRuntime()
			.availableProcessors();
	private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
	private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

	/**
	 * With 4 CPUs, 5 core threads take work first, then up to 64 tasks queue, then the pool grows
	 * to 9 threads. Past that, the oldest queued task is dropped. Idle extra threads end after 500
	 * ms.
	 */
	private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(
			64);

	private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
			CORE_POOL_SIZE, MAX_POOL_SIZE, 500, TimeUnit.MILLISECONDS,
			workQueue, new ThreadPoolExecutor.DiscardOldestPolicy());

	public static void execute(Runnable runnable) {
		Log.d("ThreadPoolManager", CPU_COUNT + "  Queue size = "
				+ workQueue.size());
		try {
			if (!executor.isShutdown()) {
				executor.execute(runnable);
			}
		} catch (RejectedExecutionException e) {
			Log.e("ThreadPoolManager", e.toString());
		}
	}
}
