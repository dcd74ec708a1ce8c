package com.velvovik.library.net;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Keeps a task the full sync pool rejected; QueueDispatchTask hands it in again later.
 */
class SyncRejectHandler implements RejectedExecutionHandler {
    final ThreadPoolManager manager;

    SyncRejectHandler(ThreadPoolManager manager) {
        this.manager = manager;
    }

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        // Locked because QueueDispatchTask polls this queue from the scheduler thread.
        synchronized (manager.taskSyncQueue) {
            manager.taskSyncQueue.offer(r);
        }
    }
}
