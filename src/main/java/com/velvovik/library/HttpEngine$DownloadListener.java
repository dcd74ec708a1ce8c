package com.velvovik.library;

/**
 * Reports download progress and the final result.
 */
public  interface HttpEngine$DownloadListener {
	
	public void onProgress(int progress);

	public void onFileDownload(boolean result,int errorID);
}
