package com.velvovik.library;

/**
 * Told when the local file list changed and views showing it should reload.
 */
public interface ViewRefreshListener {

	/**
	 * Takes no arguments, so implementers reload everything they show.
	 */
	public void onRefreshData();
}
