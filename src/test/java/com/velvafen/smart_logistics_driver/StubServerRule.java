package com.velvafen.smart_logistics_driver;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;
import android.os.Looper;

import com.velvafen.smart_logistics_driver.data.OauthData;
import com.velvafen.smart_logistics_driver.net.DriverHttpEngine;
import com.velvovik.library.CustomApplication;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.net.NetConnection;
import com.velvovik.library.util.Util;

import org.apache.http.message.BasicNameValuePair;
import org.junit.rules.ExternalResource;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts the stand-in server on a free loopback port for each test, from its seed, and points both
 * engines at it. The seed's driver is D001 / pass1234.
 */
public class StubServerRule extends ExternalResource {
    public static final String DRIVER = "D001";
    public static final String PASSWORD = "pass1234";
    public String base;

    @Override
    protected void before() throws Throwable {
        // Port 0 lets the server choose a free port; base is the address it returns.
        base = StubServer.start(0);
        // Both engines must point at the server, or some requests would go elsewhere.
        DriverHttpEngine.URL_API_SERVER = base;
        HttpEngine.URL_API = base;
        HttpEngine.URL_OAUTH = base + "/oauth2/token";
        // The engine singleton keeps its token and member data between tests; clearing them makes
        // each test start signed out.
        DriverHttpEngine.getInstance().token = null;
        DriverHttpEngine.getInstance().memberData = null;
    }

    @Override
    protected void after() {
        StubServer.stop();
    }

    /** Signs the driver in as the login screen leaves it: the account holds the server's token. */
    public void signIn() {
        ArrayList<BasicNameValuePair> header = new ArrayList<BasicNameValuePair>();
        // Basic credentials of "D001:pass1234"; encodeBase64Replace keeps the header value on one
        // line.
        header.add(new BasicNameValuePair("Authorization",
                "Basic " + Util.encodeBase64Replace(DRIVER + ":" + PASSWORD)));
        // The request runs on the calling thread, so the token is known before the account is
        // written.
        Bundle b = NetConnection.sendRequest(base + DriverHttpEngine.URL_API_AUTH_TOKEN, "POST", null, header);
        AccountManager am = AccountManager.get(CustomApplication.getInstance());
        Account account = new Account(DRIVER, "com.velvafen.logistics_driver");
        am.addAccountExplicitly(account, PASSWORD, null);
        // The account holds the password and, as user data under KEY_AUTHTOKEN, the token the
        // server returned.
        am.setUserData(account, AccountManager.KEY_AUTHTOKEN, OauthData.create(b).getAccessToken());
    }

    /** Runs the main looper until done holds, while the requests run on their threads; ten seconds at most. */
    public static void waitFor(BooleanSupplier done) {
        // Parks 20 ms between checks; each pass advances the main looper by 100 ms.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); LockSupport.parkNanos(20000000)) {
            // Checked before idling, so a condition that never holds fails with "timed out" after
            // 10 s of wall time.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
