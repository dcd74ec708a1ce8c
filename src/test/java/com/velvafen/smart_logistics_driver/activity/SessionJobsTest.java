/*
 * Drives the login, password-recovery, home and account-authenticator screens of the driver app
 * under Robolectric, with a StubServerRule for each test that talks to StubServer. Small helpers
 * read and fill text fields by id, pop the next started activity and check its class, and run a
 * full login that ends on MainActivity. Tests that need a signed-in driver call server.signIn()
 * first; the others start with no account, and several then check what the AccountManager, the
 * cached member file and the server's token state hold. The last two tests bind
 * AuthenticatorService in process and call its binder directly, with a small response object that
 * keeps the answer bundle.
 */
package com.velvafen.smart_logistics_driver.activity;

import static com.velvafen.smart_logistics_driver.StubServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.TextView;

import com.velvafen.smart_logistics_driver.R;
import com.velvafen.smart_logistics_driver.StubServerRule;
import com.velvafen.smart_logistics_driver.authenticator.AuthenticatorActivity;
import com.velvafen.smart_logistics_driver.authenticator.AuthenticatorService;
import com.velvafen.smart_logistics_driver.data.MemberData;
import com.velvafen.smart_logistics_driver.net.DriverHttpEngine;
import com.velvafen.smart_logistics_driver.util.AccountSession;
import com.velvafen.smart_logistics_driver.util.AppPaths;
import com.velvovik.library.net.NetConnection;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import stubserver.StubServer;

/** Start, login, password recovery, home, session expiry and the system account, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {
    /**
     * Account type the authenticator works under; the tests also pass it as the auth token type,
     * which getAuthToken accepts while another type is refused.
     */
    static final String TYPE = "com.velvafen.logistics_driver";
    @Rule public StubServerRule server = new StubServerRule();

    /**
     * Works for EditText fields too, since EditText extends TextView.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /**
     * Pops the next started activity from the shadow's queue, so two calls in a row check two
     * different launches; if nothing was started the call fails with a NullPointerException.
     * Returns the intent so a caller can build the screen it names.
     */
    static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Precondition: the credentials are accepted; otherwise the activity never finishes and
     * waitFor fails on its timeout. On success the login screen both finishes and starts
     * MainActivity.
     */
    static void login(AuthenticatorActivity a, String job, String password) throws InterruptedException {
        type(a, R.id.job_num_edit, job);
        type(a, R.id.password_edit, password);
        a.findViewById(R.id.login_btn).performClick();
        waitFor(() -> a.isFinishing());
        next(a, MainActivity.class);
    }

    /**
     * Saves a member with only a real name, so screens that read the cached info show it before,
     * or without, an answer from the server.
     */
    static void cacheMember(String realname) {
        MemberData cached = new MemberData();
        cached.setRealname(realname);
        AccountSession.saveUserInfo(RuntimeEnvironment.getApplication(), cached);
    }

    static Account[] accounts() {
        return AccountManager.get(RuntimeEnvironment.getApplication()).getAccountsByType(TYPE);
    }

    @Test
    public void launcherWithoutSessionFallsToTheLoginScreen() throws Exception {
        // With no signed-in driver, the launcher's MainActivity finishes itself, toasts that the
        // login has expired and opens the login screen.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        waitFor(() -> home.isFinishing());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        next(home, AuthenticatorActivity.class);
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPasswordThenSavesTheAccount() throws Exception {
        AuthenticatorActivity a = Robolectric.buildActivity(AuthenticatorActivity.class).setup().get();
        // Each click checks the first empty field in order: job number first, then password.
        a.findViewById(R.id.login_btn).performClick();
        assertEquals("工号不能为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.job_num_edit, "D001");
        a.findViewById(R.id.login_btn).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.password_edit, "wrong");
        a.findViewById(R.id.login_btn).performClick();
        // The progress dialog shows while the login request runs and hides once the refusal
        // arrives, which is why the toast is read only after it closes.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("工号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(0, accounts().length);

        // A good login stores one account named by the job number, with the password and the
        // engine's current token kept as user data under KEY_AUTHTOKEN.
        login(a, "D001", StubServerRule.PASSWORD);
        AccountManager am = AccountManager.get(a);
        assertEquals("D001", accounts()[0].name);
        assertEquals(StubServerRule.PASSWORD, am.getPassword(accounts()[0]));
        assertEquals(DriverHttpEngine.getInstance().token, am.getUserData(accounts()[0], AccountManager.KEY_AUTHTOKEN));
    }

    @Test
    public void passwordRecoveryCountsDownResetsWithTheTextedCodeAndLogsInAsTyped() throws Exception {
        ForgetPasswordActivity a = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        a.findViewById(R.id.obtain_auth_code_btn).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.phone_num_edit, "13800000001");
        a.findViewById(R.id.obtain_auth_code_btn).performClick();
        // After a code request the button is disabled and its label counts down from 60, one step
        // per tick.
        assertFalse(a.obtainAuthCodeButton.isEnabled());
        waitFor(() -> a.obtainAuthCodeButton.getText().toString().equals("重新获取(60)"));
        assertEquals("", text(a, R.id.auth_code_edit)); // the code goes to the phone, not to the screen
        waitFor(() -> a.obtainAuthCodeButton.getText().toString().equals("重新获取(59)"));
        // Cutting the remaining count to 1 lets the countdown end without waiting the full minute;
        // at the end the button is enabled again with its plain label.
        a.countdownSeconds = 1;
        waitFor(() -> a.obtainAuthCodeButton.isEnabled());
        assertEquals("重新获取", a.obtainAuthCodeButton.getText().toString());

        // The code is read from what the server sent to that phone number.
        String code = StubServer.sentCode("13800000001");
        // Each row fills phone, code, new password and confirmation in that order and names the
        // toast expected in column 4; every row breaks one rule alone, so each check is seen on
        // its own.
        String[][] refused = {{"", code, "new5678", "new5678", "手机号不能为空"},
                {"13800000001", "", "new5678", "new5678", "验证码不能为空"},
                {"13800000001", code, "", "new5678", "密码不能为空"},
                {"13800000001", code, "new5678", "", "确认密码不能为空"},
                {"13800000001", code, "new5678", "new5679", "两次输入的密码不一致"}};
        int[] fields = {R.id.phone_num_edit, R.id.auth_code_edit, R.id.password_edit, R.id.confirm_password_edit};
        for (String[] row : refused) {
            for (int i = 0; i < fields.length; i++) {
                type(a, fields[i], row[i]);
            }
            a.findViewById(R.id.finish_btn).performClick();
            assertEquals(row[4], ShadowToast.getTextOfLatestToast());
        }
        // The last row left phone and code filled, so only the two passwords need replacing; the
        // space and dash show that the new password is sent and stored exactly as typed.
        type(a, R.id.password_edit, "new 56-78");
        type(a, R.id.confirm_password_edit, "new 56-78");
        a.findViewById(R.id.finish_btn).performClick();
        waitFor(() -> a.isFinishing());
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        login(Robolectric.buildActivity(AuthenticatorActivity.class).setup().get(), "D001", "new 56-78");
        assertEquals("new 56-78", AccountManager.get(a).getPassword(accounts()[0]));
    }

    @Test
    public void homeShowsTheCachedMemberAtOnceThenTheFreshOneAndItsLinks() throws Exception {
        server.signIn();
        cacheMember("旧名");
        MainActivity home;
        // While this thread holds the lock the server does not answer, so the screen is checked
        // with only the cached name before the fresh member arrives.
        synchronized (StubServer.class) { // the server answers once the lock is let go
            home = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals("旧名", text(home, R.id.user_name_txt));
        }
        waitFor(() -> text(home, R.id.user_name_txt).equals("张建国"));
        assertEquals("D001", text(home, R.id.user_num_txt));
        assertEquals("城西站", text(home, R.id.user_depart_txt));
        assertEquals("张建国", AccountSession.loadUserInfo().getRealname());
        // The cached member file on disk must not hold the name or the field key as plain UTF-8
        // text.
        String file = new String(Files.readAllBytes(new File(AppPaths.dataDir + "userinfo").toPath()), StandardCharsets.UTF_8);
        assertFalse(file.contains("张建国") || file.contains("realname"));

        // Of the three home links, goods pick-up opens its manager screen, the send link only
        // toasts, and settings opens SettingActivity.
        home.findViewById(R.id.receive_goods_manager_ll).performClick();
        next(home, ReceiveGoodsManagerActivity.class);
        home.findViewById(R.id.send_mamager_ll).performClick();
        assertEquals("功能尚未开发！", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.system_setting_ll).performClick();
        next(home, SettingActivity.class);
    }

    @Test
    public void offlineLoginToastsAndHomeKeepsTheCachedMember() throws Exception {
        cacheMember("旧名");
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes the app see no connection, so neither screen reaches the
        // server.
        shadowOf(cm).setActiveNetworkInfo(null);

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("旧名", text(home, R.id.user_name_txt));
        // Home still shows the cached name and toasts the connection failure; the login screen
        // refuses with its no-network tip and stays open.
        assertEquals("连接服务器失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        AuthenticatorActivity a = Robolectric.buildActivity(AuthenticatorActivity.class).setup().get();
        type(a, R.id.job_num_edit, "D001");
        type(a, R.id.password_edit, StubServerRule.PASSWORD);
        a.findViewById(R.id.login_btn).performClick();
        assertEquals(a.getString(R.string.tip_net_is_not_available), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void a401OnAnyRequestLogsOutToTheLoginScreen() throws Exception {
        server.signIn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> text(home, R.id.user_name_txt).equals("张建国"));
        // Logs the current token out directly through the API, so the next request the app makes
        // with it is refused.
        ArrayList<BasicNameValuePair> token = new ArrayList<>();
        token.add(new BasicNameValuePair("acessToken", DriverHttpEngine.getInstance().getToken()));
        assertEquals(200, NetConnection.sendRequest(server.base + DriverHttpEngine.URL_API_LOGOUT, "GET", token, null).getInt("code"));

        home.findViewById(R.id.receive_goods_manager_ll).performClick();
        // The started intent builds the task screen, whose first request uses the revoked token;
        // it and home both finish, the login screen opens, the account is removed and the cached
        // member file deleted.
        ReceiveGoodsManagerActivity tasks = Robolectric.buildActivity(ReceiveGoodsManagerActivity.class,
                next(home, ReceiveGoodsManagerActivity.class)).setup().get();
        waitFor(() -> tasks.isFinishing() && home.isFinishing());
        next(tasks, AuthenticatorActivity.class);
        assertEquals(0, accounts().length);
        assertFalse(new File(AppPaths.dataDir + "userinfo").exists());
    }

    /** What the authenticator answers, as the framework's AccountManagerService receives it. */
    static class Answer extends IAccountAuthenticatorResponse.Stub {
        Bundle result;
        public void onResult(Bundle b) { result = b; }
        public void onRequestContinued() {}
        public void onError(int code, String message) { throw new AssertionError(message); }
    }

    /**
     * The binder from onBind is wrapped with asInterface, so calls run in process on this thread
     * and their answers land in the Answer passed in.
     */
    static IAccountAuthenticator authenticator() {
        // the framework holds ACCOUNT_MANAGER when it binds the service
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCOUNT_MANAGER");
        return IAccountAuthenticator.Stub.asInterface(Robolectric.buildService(AuthenticatorService.class).create().get()
                .onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)));
    }

    @Test
    public void systemAccountAddsThroughTheLoginScreenAndGivesTokens() throws Exception {
        IAccountAuthenticator auth = authenticator();
        Answer added = new Answer();
        // Adding an account answers with an intent for the login screen; clearing result
        // afterwards means the later checks pass only if that screen reports the new account back
        // through the same response.
        auth.addAccount(added, TYPE, TYPE, null, new Bundle());
        Intent intent = added.result.getParcelable(AccountManager.KEY_INTENT);
        added.result = null;
        login(Robolectric.buildActivity(AuthenticatorActivity.class, intent).setup().get(), "D001", StubServerRule.PASSWORD);
        assertEquals("D001", added.result.getString(AccountManager.KEY_ACCOUNT_NAME));
        assertEquals(TYPE, added.result.getString(AccountManager.KEY_ACCOUNT_TYPE));

        Account account = accounts()[0];
        Answer token = new Answer();
        // The token the authenticator hands out must be one the server accepts: the user info
        // request with it answers 200.
        auth.getAuthToken(token, account, TYPE, new Bundle());
        String body = "{\"content\":{},\"accessToken\":\"" + token.result.getString(AccountManager.KEY_AUTHTOKEN) + "\"}";
        assertEquals(200, NetConnection.sendRequest(server.base + DriverHttpEngine.URL_API_GET_USER_INFO, "POST", body).getInt("code"));
        Bundle options = new Bundle();
        options.putString(AccountManager.KEY_PASSWORD, StubServerRule.PASSWORD);
        Answer confirmed = new Answer();
        auth.confirmCredentials(confirmed, account, options);
        assertTrue(confirmed.result.getBoolean(AccountManager.KEY_BOOLEAN_RESULT));
    }

    @Test
    public void systemAccountRefusesAWrongPasswordOrTokenType() throws Exception {
        server.signIn();
        IAccountAuthenticator auth = authenticator();
        Account account = accounts()[0];
        Bundle options = new Bundle();
        options.putString(AccountManager.KEY_PASSWORD, "wrong");
        Answer confirmed = new Answer();
        // A wrong password is answered with false in KEY_BOOLEAN_RESULT rather than through
        // onError.
        auth.confirmCredentials(confirmed, account, options);
        assertFalse(confirmed.result.getBoolean(AccountManager.KEY_BOOLEAN_RESULT));
        Answer other = new Answer();
        // A wrong token type is answered in the result bundle with an error message, not through
        // onError.
        auth.getAuthToken(other, account, "other", new Bundle());
        assertEquals("invalid authTokenType", other.result.getString(AccountManager.KEY_ERROR_MESSAGE));
        // With a stored password the server refuses, getAuthToken cannot log in and instead
        // answers with an intent for the login screen, carrying the account name in the phonenum
        // extra.
        AccountManager.get(RuntimeEnvironment.getApplication()).setPassword(account, "wrong");
        Answer refused = new Answer();
        auth.getAuthToken(refused, account, TYPE, new Bundle());
        Intent login = refused.result.getParcelable(AccountManager.KEY_INTENT);
        assertEquals(AuthenticatorActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("D001", login.getStringExtra("phonenum"));
    }
}
