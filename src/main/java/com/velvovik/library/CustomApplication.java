package com.velvovik.library;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.velvovik.library.mime.MimeTypes;
import com.velvovik.library.net.ThreadPoolManager;

/**
 * Base application of apps built on the library: the upload and download pools, MIME lookup and
 * whether an activity is in the foreground. The subclass sets instance in its onCreate.
 */
public class CustomApplication extends Application {

	/**
	 * Null until a subclass's onCreate assigns it, so getInstance returns null before that.
	 */
	protected static CustomApplication instance;

	private ThreadPoolManager mUploadManager;
	private ThreadPoolManager mDownLoadManager;
	private final MimeTypes mMimeTypes = new MimeTypes();
	/**
	 * Changed only by the lifecycle callbacks below, which Android calls on the main thread.
	 */
	private int mResumedActivities;

	public static CustomApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Registered in onCreate, before any activity resumes, so the count starts at zero and
		// stays balanced.
		registerActivityLifecycleCallbacks(new VisibilityCallbacks());
	}

	/**
	 * Synchronized so two threads asking at once get the same pool, not two.
	 */
	public synchronized ThreadPoolManager getUploadManager() {
		if (mUploadManager == null) {
			mUploadManager = new ThreadPoolManager();
		}
		return mUploadManager;
	}

	public synchronized ThreadPoolManager getDownLoadManager() {
		if (mDownLoadManager == null) {
			mDownLoadManager = new ThreadPoolManager();
		}
		return mDownLoadManager;
	}

	/**
	 * True while the upload manager's sync pool runs, i.e. is not paused.
	 */
	public boolean getSyncStatus() {
		// The manager reports true while paused, hence the negation.
		return !getUploadManager().getSyncStatus();
	}

	public void pauseSyncManager() {
		getUploadManager().pauseSyncTask();
	}

	public boolean isActivityVisible() {
		return mResumedActivities > 0;
	}

	public String getFileMimeType(String fileName) {
		return mMimeTypes.getMimeType(fileName);
	}

	// counts resumed activities for isActivityVisible
	private class VisibilityCallbacks implements ActivityLifecycleCallbacks {

		@Override
		public void onActivityResumed(Activity activity) {
			mResumedActivities++;
		}

		@Override
		public void onActivityPaused(Activity activity) {
			// When switching activities the old one pauses before the new one resumes, so the
			// count can briefly be 0.
			mResumedActivities--;
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
	}
}
