/*
 * Connects the app's account type to Android's AccountManager. Each framework callback either
 * answers directly or returns a bundle whose KEY_INTENT launches AuthenticatorActivity so the user
 * can log in. Password checks go through loginWithCredentials, a synchronous HttpEngine login
 * whose OauthData counts as success only when it is non-null with code 200. getAuthToken keeps no
 * token of its own: it logs in again with the password AccountManager stored for the account. When
 * there is no stored password or the login fails, it sends the user to the login screen.
 */
package com.velvafen.smart_logistics_driver.authenticator;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velvafen.smart_logistics_driver.R;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.data.OauthData;

class AccountAuthenticator extends AbstractAccountAuthenticator
{
	// The extra that carries the token type to AuthenticatorActivity, named as the framework names it
	private static final String KEY_AUTHTOKEN_TYPE = "authTokenType";
	/**
	 * Used to build intents to AuthenticatorActivity, to reach AccountManager and to read the
	 * app-name string.
	 */
	private final Context context;

	public AccountAuthenticator(Context context)
	{
		super(context);
		this.context = context;
	}

	/**
	 * Blocks until the network login returns, and callers treat a null result the same as a
	 * rejected one.
	 */
	private OauthData loginWithCredentials(String name, String password) {
		return HttpEngine.getInstance().loginSync(name, password);
	}

	@Override
	public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options)
	{
		final Intent intent = new Intent(context, AuthenticatorActivity.class);
		intent.putExtra(KEY_AUTHTOKEN_TYPE, authTokenType);
		// Passing the response lets the activity report the new account back to whoever called
		// addAccount.
		intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);

		final Bundle bundle = new Bundle();
		bundle.putParcelable(AccountManager.KEY_INTENT, intent);
		return bundle;
	}

	@Override
	public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options)
	{
		// When a password is supplied, the check happens here with no screen; otherwise the user
		// is sent to log in.
		if (options != null && options.containsKey(AccountManager.KEY_PASSWORD))
		{
			final String password = options.getString(AccountManager.KEY_PASSWORD);
			final OauthData data = loginWithCredentials(account.name, password);

			final Bundle bundle = new Bundle();
			bundle.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, data == null ? false : data.getCode() == 200);
			return bundle;
		}

		final Intent intent = new Intent(context, AuthenticatorActivity.class);
		// The account name is handed to the activity under the phonenum extra.
		intent.putExtra("phonenum", account.name);
		intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);

		final Bundle bundle = new Bundle();
		bundle.putParcelable(AccountManager.KEY_INTENT, intent);
		return bundle;
	}

	@Override
	public Bundle editProperties(AccountAuthenticatorResponse response, String accountType)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle bundleOptional)
	{
		// Only the one token type this app issues is served; any other type gets an error bundle
		// instead of a login intent.
		if (!authTokenType.equals("com.velvafen.logistics_driver"))
		{
			final Bundle bundle = new Bundle();
			bundle.putString(AccountManager.KEY_ERROR_MESSAGE, "invalid authTokenType");
			return bundle;
		}

		final AccountManager am = AccountManager.get(context);
		// Every token request logs in again with this stored password, so if the password is
		// rejected the user is asked to sign in.
		final String password = am.getPassword(account);
		if (password != null) {
			OauthData data = loginWithCredentials(account.name, password);
			boolean success = data != null && data.getCode() == 200;

			if (success) {
				final Bundle result = new Bundle();
				result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
				result.putString(AccountManager.KEY_ACCOUNT_TYPE, "com.velvafen.logistics_driver");
				result.putString(AccountManager.KEY_AUTHTOKEN,	data.getToken());
				// The stored password is returned alongside the token.
				result.putString(AccountManager.KEY_PASSWORD, password);
				return result;
			}
		}

		final Intent intent = new Intent(context, AuthenticatorActivity.class);
		intent.putExtra("phonenum", account.name);
		intent.putExtra(KEY_AUTHTOKEN_TYPE, authTokenType);
		intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);

		final Bundle bundle = new Bundle();
		bundle.putParcelable(AccountManager.KEY_INTENT, intent);
		return bundle;
	}

	@Override
	public String getAuthTokenLabel(String authTokenType)
	{
		if (authTokenType.equals("com.velvafen.logistics_driver")) {
			return context.getString(R.string.app_name);
		}
		// Any other token type has no label.
		return null;
	}

	@Override
	public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features)
	{
		final Bundle result = new Bundle();
		// No feature is supported, so every features query answers false.
		result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
		return result;
	}

	@Override
	public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle bundleOptional)
	{
		// Unlike the intents in addAccount, confirmCredentials and getAuthToken, this one carries
		// no authenticator response.
		final Intent intent = new Intent(context, AuthenticatorActivity.class);
		intent.putExtra("phonenum", account.name);
		intent.putExtra(KEY_AUTHTOKEN_TYPE, authTokenType);

		final Bundle bundle = new Bundle();
		bundle.putParcelable(AccountManager.KEY_INTENT, intent);
		return bundle;
	}
}
