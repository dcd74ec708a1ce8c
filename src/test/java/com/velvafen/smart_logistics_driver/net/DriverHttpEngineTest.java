/*
 * Drives the DriverHttpEngine singleton through login, member info and the first page of new tasks
 * against the server that StubServerRule starts. Each request takes a HttpEngine.DataListener. The
 * helper receive passes one in, then alternates short sleeps with idling Robolectric's main looper
 * until onRequestEnd fires, and returns what onReceivedData delivered. The login's token is read
 * back from the engine, and the second test sets the token by hand before a failing login.
 */
package com.velvafen.smart_logistics_driver.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.velvafen.smart_logistics_driver.StubServerRule;
import com.velvafen.smart_logistics_driver.data.MemberData;
import com.velvafen.smart_logistics_driver.data.OauthData;
import com.velvafen.smart_logistics_driver.data.OrderData;
import com.velvafen.smart_logistics_driver.data.OrderListData;
import com.velvovik.library.HttpEngine;

import java.util.function.Consumer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The driver engine against the stand-in server: login, member info, the first page of new tasks. */
@RunWith(RobolectricTestRunner.class)
public class DriverHttpEngineTest {
    @Rule
    public StubServerRule server = new StubServerRule();
    /**
     * The single shared engine. The token that authToken stores is read back from it after login.
     */
    DriverHttpEngine engine = DriverHttpEngine.getInstance();
    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void logsInThenReadsTheMemberAndAPageOfNewTasks() throws Exception {
        // The login's access token is expected to become the engine's token. The member and task
        // requests that follow go through the same engine.
        OauthData login = (OauthData) receive(DriverHttpEngine.API_ID_AUTH_TOKEN,
                l -> engine.authToken(l, "D001", "pass1234"));
        assertTrue(login.isSuccess());
        assertEquals(login.getAccessToken(), engine.getToken());

        MemberData member = (MemberData) receive(DriverHttpEngine.API_ID_GET_USER_INFO,
                l -> engine.getUserInfo(context, l));
        assertTrue(member.isSuccess());
        assertEquals("D001", member.getUserName());
        assertEquals("13800000001", member.getPhone());
        assertEquals("driver", member.getIdentityCategory());

        OrderListData page = (OrderListData) receive(DriverHttpEngine.API_ID_RECEIVE_ORDER_TASK_LIST,
                l -> engine.getRececiveOrderList(context, l, 0, 10));
        assertEquals(2, page.getTotalPage());
        assertEquals(10, page.getOrderDatas().size());
        OrderData first = (OrderData) page.getOrderDatas().get(0);
        assertEquals("101", first.getTaskId());
        assertEquals("new", first.getStatus());
    }

    @Test
    public void aWrongPasswordShowsTheServersTextAndKeepsTheToken() throws Exception {
        // Set directly so the test can show that a rejected login leaves an existing token
        // unchanged.
        engine.token = "held before";
        OauthData login = (OauthData) receive(DriverHttpEngine.API_ID_AUTH_TOKEN,
                l -> engine.authToken(l, "D001", "wrong"));
        assertFalse(login.isSuccess());
        // The HTTP 401 comes back from getCode, and the server's text comes back as the error
        // message.
        assertEquals(401, login.getCode());
        assertEquals("工号或密码错误", login.getError_msg());
        assertEquals("held before", engine.token);
    }

    /** Starts a request and runs the main looper until its listener gets the result. */
    static Object receive(int apiId, Consumer<HttpEngine.DataListener> request) throws InterruptedException {
        // Slot 0 holds the data and slot 1 the id from onRequestEnd. An array is used so the
        // anonymous listener can write to it.
        Object[] result = new Object[2];
        request.accept(new HttpEngine.DataListener() {
            @Override
            public void onReceivedData(int id, Object data, int returnType) {
                assertEquals(apiId, id);
                // Every result in these tests is expected with returnType -1.
                assertEquals(-1, returnType);
                result[0] = data;
            }

            @Override
            public void onRequestStart(int id) {
            }

            @Override
            public void onRequestEnd(int id) {
                // Once the id is recorded here, the wait loop below stops.
                result[1] = id;
            }
        });
        // Up to 1000 rounds of 10 ms, about 10 seconds in all. Each round idles the main looper so
        // that callbacks posted to it run. If time runs out, the assert below fails on a null id.
        for (int i = 0; i < 1000 && result[1] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Confirms the request ended for the expected id. Slot 0 may still be null if
        // onReceivedData never ran.
        assertEquals(apiId, result[1]);
        return result[0];
    }
}
