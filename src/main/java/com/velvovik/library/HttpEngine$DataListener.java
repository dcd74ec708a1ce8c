package com.velvovik.library;

/**
 * Callbacks for HttpEngine requests; errorID carries ERRORID_* values.
 */
public interface HttpEngine$DataListener {

	public void onRequestStart(int apiId);

	public void onReceivedData(int taskID, Object data, int errorID);

	public void onRequestEnd(int apiId);
}
