/*
 * Creates the account authenticator once per service instance and gives its binder to every client
 * that binds.
 */
package com.velvafen.smart_logistics_driver.authenticator;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands the system the app's account authenticator (account type com.velvafen.logistics_driver).
 */
public class AuthenticatorService extends Service
{
	private AccountAuthenticator authenticator;

	@Override
	public void onCreate()
	{
		super.onCreate();
		// It is built in onCreate, which the system calls before any onBind.
		authenticator = new AccountAuthenticator(this);
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return authenticator.getIBinder();
	}
}
