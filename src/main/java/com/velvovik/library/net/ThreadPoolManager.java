/*
 * Runs network tasks on two executors: a transfer pool for priorityType 0 and a one-thread sync
 * pool for any other value. Each pool has an id-to-task registry, so tasks can be paused, resumed,
 * stopped or removed by id. Pause and resume act on the executor first and then on every
 * registered task. From construction, a scheduled thread runs QueueDispatchTask every 100 ms, and
 * each pool's overflow goes to its own reject handler; both helpers receive this manager.
 */
package com.velvovik.library.net;

import com.velvovik.library.Config;
import com.velvovik.library.CustomApplication;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

// 负责管理线程池
public class ThreadPoolManager {
    static final String LOG_TAG = "ThreadPoolManager";

    Queue taskQueue = new LinkedList();

    Queue taskSyncQueue = new LinkedList();

    /**
     * Handlers sit above the pools because instance fields initialize in textual order; placed
     * below, null would reach the executor constructors.
     */
    final RejectedExecutionHandler handler = new TaskRejectHandler(this);

    final RejectedExecutionHandler syncHandler = new SyncRejectHandler(this);

    final Runnable accessBufferThread = new QueueDispatchTask(this);

    final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    /**
     * Starts at once; if one run of QueueDispatchTask throws, scheduleAtFixedRate suppresses all
     * later runs.
     */
    final ScheduledFuture taskHandler = scheduler.scheduleAtFixedRate(accessBufferThread, 0, TASK_QOS_PERIOD, TimeUnit.MILLISECONDS);

    /**
     * A second thread starts only when the queue is full: with one busy thread, tasks 2 to 101
     * wait, task 102 gets the second thread, and task 103 goes to TaskRejectHandler if none has
     * finished.
     */
    final PauseableThreadPoolExecutor threadPool = new PauseableThreadPoolExecutor(CORE_TRANSFORM_POOL_SIZE, MAX_TRANSFORM_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS,
            new ArrayBlockingQueue(WORK_QUEUE_SIZE), handler);

    /**
     * With one thread and 100 slots, the 102nd sync task submitted before any finishes goes to
     * SyncRejectHandler.
     */
    final PauseableThreadPoolExecutor syncThreadPool = new PauseableThreadPoolExecutor(CORE_SYNC_POOL_SIZE, MAX_SYNC_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS, new ArrayBlockingQueue(
            WORK_QUEUE_SIZE), syncHandler);

    /**
     * Each manager keeps its own id-to-task registry, so pausing the downloads leaves the uploads'
     * tasks running.
     */
    private final HashMap mHashMap = new HashMap();
    private final HashMap mSyncHashMap = new HashMap();

    private static final int TASK_QOS_PERIOD = 100;

    final boolean hasMoreAcquire() {
        return !taskQueue.isEmpty();
    }

    /**
     * The task is registered before execute, so one the pool rejects still sits in the registry;
     * reusing an id replaces the entry, and the older task can no longer be reached by id.
     */
    public void addExecuteTask(long id, NetRunnable runnable, int priorityType) {
        if (runnable != null) {
            if (priorityType == 0) {
                mHashMap.put(id, runnable);
                threadPool.execute(runnable);
            } else {
                mSyncHashMap.put(id, runnable);
                syncThreadPool.execute(runnable);
            }

        }
    }

    public boolean getStatus() {
        return threadPool.getStatus() && syncThreadPool.getStatus();
    }

    public boolean getSyncStatus() {
        return syncThreadPool.getStatus();
    }

    public void pauseAllTask() {
        threadPool.pause();
        if (mHashMap.size() > 0) {
            Iterator<NetRunnable> it = mHashMap.values().iterator();
            while (it.hasNext()) {
                NetRunnable task = it.next();
                task.pause();
            }
        }

        pauseSyncTask();
    }

    public void pauseSyncTask() {
        syncThreadPool.pause();
        if (mSyncHashMap.size() > 0) {
            Iterator<NetRunnable> it = mSyncHashMap.values().iterator();
            while (it.hasNext()) {
                NetRunnable task = it.next();
                task.pause();
            }
        }
    }

    /**
     * Tasks are flagged to stop and dropped through the iterator's remove, avoiding a
     * ConcurrentModificationException; they stay in the executor queue, so queued ones still reach
     * a thread with the flag set.
     */
    public void removeAllTask(int priorityType) {
        if (priorityType == 0) {
            if (mHashMap.size() > 0) {
                Iterator<NetRunnable> it = mHashMap.values().iterator();
                while (it.hasNext()) {
                    NetRunnable task = it.next();
                    task.setStop(true);
                    it.remove();
                }
            }
        } else {
            if (mSyncHashMap.size() > 0) {
                Iterator<NetRunnable> it = mSyncHashMap.values().iterator();
                while (it.hasNext()) {
                    NetRunnable task = it.next();
                    task.setStop(true);
                    it.remove();
                }
            }
        }
    }

    /**
     * The id is boxed to Long, matching the keys addExecuteTask stored. ThreadPoolExecutor.remove
     * succeeds only for a task still waiting in the queue; for a running one ret is false and only
     * the stop flag reaches it.
     */
    public void removeTask(long id, int priorityType) {
        DebugFlag.logInfo(LOG_TAG, "removeTask ");
        if (priorityType == 0) {
            NetRunnable task = (NetRunnable) mHashMap.remove(id);
            if (task != null) {
                task.setStop(true);
                boolean ret = threadPool.remove(task);
                DebugFlag.logInfo(LOG_TAG, "removeTask  ret is:" + ret);
            } else {
                DebugFlag.logInfo(LOG_TAG, "removeTask  NetRunnable == null");
            }
        } else {
            NetRunnable task = (NetRunnable) mSyncHashMap.remove(id);
            if (task != null) {
                task.setStop(true);
                boolean ret = syncThreadPool.remove(task);
                DebugFlag.logInfo(LOG_TAG, "removeTask  ret is:" + ret);
            } else {
                DebugFlag.logInfo(LOG_TAG, "removeTask  NetRunnable == null");
            }
        }
    }

    /**
     * The sync side is resumed on every call, after the transfer pool and its tasks.
     */
    public void resumeAllTask() {
        threadPool.resume();
        if (mHashMap.size() > 0) {
            Iterator<NetRunnable> it = mHashMap.values().iterator();
            while (it.hasNext()) {
                NetRunnable task = it.next();
                task.resume();
            }
        }

        CustomApplication custom = CustomApplication.getInstance();
        if (Util.isNetworkWifi(custom) || !Config.getSyncMountCheck(custom, "SyncWifi")) {
            // 两种情况都会恢复同步任务
        }
        // 暂时上传操作在移动网络的开关无意义
        resumeSyncTask();

    }

    public void resumeSyncTask() {
        syncThreadPool.resume();
        if (mSyncHashMap.size() > 0) {
            Iterator<NetRunnable> it = mSyncHashMap.values().iterator();
            while (it.hasNext()) {
                NetRunnable task = it.next();
                task.resume();
            }
        }
    }

    /**
     * In seconds: an idle thread above the core size ends after 100 s, which here applies only to
     * the second transfer thread. These are compile-time constants, so field initializers above
     * may use them.
     */
    private static final int KEEP_ALIVE_TIME = 100;

    // 普通任务线程池, 最多同时2个线程
    private static final int CORE_TRANSFORM_POOL_SIZE = 1;

    private static final int MAX_TRANSFORM_POOL_SIZE = 2;

    // 同步, 单个同步线程
    private static final int CORE_SYNC_POOL_SIZE = 1;

    private static final int MAX_SYNC_POOL_SIZE = 1;

    private static final int WORK_QUEUE_SIZE = 100;

}
