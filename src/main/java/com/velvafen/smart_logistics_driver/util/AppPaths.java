package com.velvafen.smart_logistics_driver.util;

import android.os.Environment;

/**
 * The path ends with a slash, so callers append names directly, as in dataDir + "userinfo".
 */
public class AppPaths {
	
	/**
	 * Directory for the app's data files on external storage.
	 */ 
	public static final String dataDir = Environment.getExternalStorageDirectory() + "/logisticsdriver/";
}
