package com.velvovik.library.net;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Keeps a task the full transfer pool rejected; QueueDispatchTask hands it in again later.
 */
class TaskRejectHandler implements RejectedExecutionHandler {
    final ThreadPoolManager manager;

    TaskRejectHandler(ThreadPoolManager manager) {
        this.manager = manager;
    }

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        // Locked because QueueDispatchTask polls this queue from the scheduler thread.
        synchronized (manager.taskQueue) {
            manager.taskQueue.offer(r);
        }
    }
}
