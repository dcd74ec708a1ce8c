package com.velvovik.library;

import android.content.Context;

/**
 * Hooks the app hands to the library (UtilDialog.setIMethod, NetStatusReceiver.setIMethod).
 */
public interface IMethod {

	/**
	 * Text and string-resource forms of the same toast.
	 */
	public void showCrossThreadToast(String info);

	public void showCrossThreadToast(int resId);

	public void syncResume(Context context);

	public void chatReLogin(Context context);
}
