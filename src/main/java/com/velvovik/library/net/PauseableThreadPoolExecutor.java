/*
 * Thread pool that can be paused: while paused, each worker waits just before starting a task.
 * pause sets the flag under the lock, and resume clears it and wakes every waiting worker. Tasks
 * already running keep going, and new tasks still queue while paused.
 */
package com.velvovik.library.net;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 线程池管理工具
 */
public class PauseableThreadPoolExecutor extends ThreadPoolExecutor {

    /**
     * Written only while mPauseLock is held; beforeExecute also reads it under that lock.
     */
    private boolean isPaused;

    private ReentrantLock mPauseLock = new ReentrantLock();

    private Condition mUnpaused = mPauseLock.newCondition();

    public PauseableThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        mPauseLock.lock();
        try {
            // The loop checks the flag again after each wake-up, so a worker only goes on once the
            // pool is no longer paused.
            while (isPaused)
                mUnpaused.await();
        } catch (InterruptedException ie) {
            // An interrupted wait sets the worker's interrupt flag again, and the task then runs
            // even if the pool is still paused.
            t.interrupt();
        } finally {
            mPauseLock.unlock();
        }
    }

    /**
     * 暂停线程池的功能
     */
    public void pause() {
        mPauseLock.lock();
        try {
            isPaused = true;
        } finally {
            mPauseLock.unlock();
        }
    }

    /**
     * 线程池当前状态
     *
     * @return 是否已暂停
     */
    public boolean getStatus() {
        // Read without taking the lock.
        return isPaused;
    }

    /**
     * 恢复线程池的功能
     */
    public void resume() {
        mPauseLock.lock();
        try {
            isPaused = false;
            // signalAll wakes every worker blocked in beforeExecute, not only one.
            mUnpaused.signalAll();
        } finally {
            mPauseLock.unlock();
        }
    }
}
