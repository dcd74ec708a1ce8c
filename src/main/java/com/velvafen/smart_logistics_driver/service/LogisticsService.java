package com.velvafen.smart_logistics_driver.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The app's background service; the home screen keeps it bound while it is open.
 */
public class LogisticsService extends Service {
	/**
	 * A bare Binder with no methods: binding only keeps the service running while it is bound.
	 */
	private final IBinder binder = new Binder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
