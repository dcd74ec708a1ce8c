package com.velvafen.smart_logistics_driver.baidupush;

import android.content.Context;

import com.velvovik.library.util.Util;

public class PushConfig {

	/**
	 * The application's manifest meta-data under the key, or null when it has none.
	 */
	public static String getMetaValue(Context context, String key) {
		// Passes straight to Util.getMetaValue, so null handling is the same.
		return Util.getMetaValue(context, key);
	}
}
