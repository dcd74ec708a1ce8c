package com.velvovik.library.net;

import com.velvovik.library.util.DebugFlag;

/**
 * Runs every 100 ms: hands one waiting rejected task back to each pool. It starts before the
 * manager's pools exist, and it must not throw, or the scheduler stops running it.
 */
class QueueDispatchTask implements Runnable {
    final ThreadPoolManager manager;

    QueueDispatchTask(ThreadPoolManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            // The reject handlers lock the same queue. Monitors are reentrant, so a task rejected
            // again inside execute is re-queued without deadlock. At most one task per pool per
            // run.
            synchronized (manager.taskQueue) {
                if (manager.threadPool != null && manager.hasMoreAcquire()) {
                    manager.threadPool.execute((Runnable) manager.taskQueue.poll());
                }
            }
            synchronized (manager.taskSyncQueue) {
                // The empty check keeps a null poll result from reaching execute.
                if (manager.syncThreadPool != null && !manager.taskSyncQueue.isEmpty()) {
                    manager.syncThreadPool.execute((Runnable) manager.taskSyncQueue.poll());
                }
            }
        } catch (Throwable e) {
            DebugFlag.logException(ThreadPoolManager.LOG_TAG, "dispatch: " + e);
        }
    }
}
