/*
 * Login screen that also serves as the account authenticator's UI. On start it removes any
 * existing app account. It then collects a job number and password and asks DriverHttpEngine for a
 * token, with itself as the listener. The engine's callbacks drive the rest: onRequestStart shows
 * a loading dialog, onReceivedData registers the account through saveAccount on a successful
 * OauthData and opens MainActivity, and onRequestEnd hides the dialog. saveAccount reads the
 * jobNum and password fields that onClick set just before the request, so those must stay in place
 * until the response arrives.
 */
package com.velvafen.smart_logistics_driver.authenticator;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velvafen.smart_logistics_driver.R;
import com.velvafen.smart_logistics_driver.activity.ForgetPasswordActivity;
import com.velvafen.smart_logistics_driver.activity.MainActivity;
import com.velvafen.smart_logistics_driver.util.AccountSession;
import com.velvafen.smart_logistics_driver.util.CommonUtil;
import com.velvafen.smart_logistics_driver.data.OauthData;
import com.velvafen.smart_logistics_driver.net.DriverHttpEngine;
import com.velvovik.library.Config;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.UtilDialog;

public class AuthenticatorActivity extends AccountAuthenticatorActivity implements View.OnClickListener, HttpEngine.DataListener
{
	/**
	 * Created on the first request start and reused for later requests.
	 */
	private Dialog loadingDialog;
	private AccountManager accountManager;
	private String jobNum;
	private String password;
	private AsyncTask loginTask;
	private EditText jobNumInput;
	private EditText passwordInput;
	private String authToken;
	private TextView forgetPasswordText;
	private Button loginButton;
	/**
	 * Request code for opening ForgetPasswordActivity.
	 */
	private final int requestCode = 1;

	private void initLayout()
	{
		setupViews();
	}

	private void setupViews()
	{
		setContentView(R.layout.login_layout);

		loginButton = (Button) findViewById(R.id.login_btn);
		loginButton.setOnClickListener(this);

		jobNumInput = (EditText) findViewById(R.id.job_num_edit);
		passwordInput = (EditText) findViewById(R.id.password_edit);

		forgetPasswordText = (TextView) findViewById(R.id.forget_password_txt);
		forgetPasswordText.setOnClickListener(this);
	}

	protected void saveAccount(OauthData data)
	{
		// Save created account at shared layer
		final Account account = new Account(jobNum, "com.velvafen.logistics_driver");
		// The password is stored with the account, and AccountAuthenticator.getAuthToken reads it
		// back to log in again.
		accountManager.addAccountExplicitly(account, password, null);
		ContentResolver.setSyncAutomatically(account, ContactsContract.AUTHORITY, true);

		// Return information about the created account
		Intent intent = new Intent();

		authToken = data.getAccessToken();
		String refreshToken = data.getRefreshToken();

		intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, jobNum);
		intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.velvafen.logistics_driver");
		intent.putExtra(AccountManager.KEY_PASSWORD, password);
		intent.putExtra(AccountManager.KEY_AUTHTOKEN, authToken);

		// AccountSession.getAuthToken reads the access token from this user-data key, not from the
		// AccountManager token cache.
		accountManager.setUserData(account, AccountManager.KEY_AUTHTOKEN, authToken);
		accountManager.setUserData(account, "refresh_token", refreshToken);

		// AccountAuthenticatorActivity hands this bundle to the waiting authenticator response
		// when the activity finishes, so it must be set before finish() in onReceivedData.
		setAccountAuthenticatorResult(intent.getExtras());
		setResult(RESULT_OK, intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_btn:
				// Spaces and dashes are stripped after trimming, so " 138-0013 8000 " becomes
				// "13800138000"; the password is taken exactly as typed.
				jobNum = jobNumInput.getText().toString().trim().replace(" ", "").replace("-", "");
				if (TextUtils.isEmpty(jobNum)) {
					UtilDialog.showNormalToast(R.string.job_num_cannot_null);
					return;
				}

				password = passwordInput.getText().toString();
				if (TextUtils.isEmpty(password)) {
					UtilDialog.showNormalToast(R.string.password_cannot_null);
					return;
				}

				// The result arrives later in onReceivedData, and no account exists until then.
				DriverHttpEngine.getInstance().authToken(this, jobNum, password);
				break;
			case R.id.forget_password_txt:
				Intent intent = new Intent(this, ForgetPasswordActivity.class);
				startActivityForResult(intent, requestCode);
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setTheme(R.style.Theme_NoTitle);
		super.onCreate(savedInstanceState);

		overridePendingTransition(R.anim.gk_push_left_in, R.anim.gk_push_left_out);

		accountManager = AccountManager.get(this);
		// Opening the login screen signs out any current account, so a completed login leaves at
		// most one account of this type.
		if (accountManager.getAccountsByType("com.velvafen.logistics_driver").length > 0) {
			AccountSession.removeAccounts();
		}

		// Resets this stored flag to false on every visit to the login screen.
		Config.setSpConfirmFirst(this, "is_finish_per_info", false);
		initLayout();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(loginTask != null) {
			loginTask.cancel(true);
		}
	}

	@Override
	public void onReceivedData(int requestCode, Object data, int errorCode) {
		if (errorCode == HttpEngine.ERRORID_NETDISCONNECT) {
			UtilDialog.showNetDisconnectToast();
		} else {
			if (requestCode == DriverHttpEngine.API_ID_AUTH_TOKEN) {
				if (data != null) {
					OauthData oauthData = (OauthData) data;

					// On failure the server's message is shown and the user stays on this screen
					// to retry.
					if (oauthData.isSuccess()) {
						saveAccount(oauthData);
						UtilDialog.dismissLoadingDialog(this);

						// saveAccount has already set the result that finish() hands back to the
						// authenticator response.
						startActivity(new Intent(this, MainActivity.class));
						finish();
					} else {
						UtilDialog.showNormalToast(oauthData.getError_msg());
					}
				} else {
					// A null payload is reported as a failed connection to the server.
					UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
				}
			}
		}
	}

	@Override
	public void onRequestEnd(int requestCode) {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onRequestStart(int requestCode) {
		if (loadingDialog == null) {
			loadingDialog = CommonUtil.createLoadingDialog(this, getString(R.string.tip_is_logining), true);
		}
		loadingDialog.show();
	}
}
