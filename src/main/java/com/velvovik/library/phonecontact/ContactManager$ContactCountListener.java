package com.velvovik.library.phonecontact;

/**
 * Callback fired once per contact added to a result list, for progress counting.
 */
public interface ContactManager$ContactCountListener
{
	public void onCountPlusOne();
}
