package com.velvovik.library;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.velvovik.library.net.FileDataManager;

/**
 * Records a file shared into the app for upload to filePath in the mount; FileDataManager's
 * upload pump sends it.
 */
class ShareUploadTask extends AsyncTask<Void, Void, Void> {
	final Context context;
	final Uri fileUri;
	final int mountId;
	final String filePath;

	ShareUploadTask(HttpEngine engine, Context context, Uri fileUri, int mountId, int dirFileId,
			String filePath) {
		this.context = context;
		this.fileUri = fileUri;
		this.mountId = mountId;
		this.filePath = filePath;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Returns no result and has no listener, so this task reports no completion.
		FileDataManager.preUploadFile(context, fileUri, mountId, 0, filePath, false, 0L);
		return null;
	}
}
