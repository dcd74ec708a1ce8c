/*
 * Checks how the app's response classes turn a Bundle, with the HTTP status under "code" and the
 * raw body under "response", into data objects, and how OrderData comes back from a Parcel. Each
 * test builds its input with reply, calls a static create factory, and reads the getters. Several
 * library classes (server list, friend list, OAuth token, push content) are given replies with
 * parts left out to show they still parse. The token case reads configuration stored through the
 * Robolectric application context, so Config.saveRefreshToken has to run before OauthData.create.
 */
package com.velvafen.smart_logistics_driver.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import com.velvafen.smart_logistics_driver.baidupush.PushReceiver;
import com.velvovik.library.Config;
import com.velvovik.library.data.PhotoFriendInfoData;
import com.velvovik.library.data.PhotoFriendInfoListData;
import com.velvovik.library.data.PushBaiduMsgContent;
import com.velvovik.library.data.ServerData;
import com.velvovik.library.data.ServerListData;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's parsing of the logistics server's envelope, the order parcel, and the library's replies. */
@RunWith(RobolectricTestRunner.class)
public class ResponseParsingTest {

    /**
     * Wraps a status and a body the way the create factories read them: the int goes under "code"
     * and the text under "response". A null body is stored as null.
     */
    static Bundle reply(int httpCode, String body) {
        Bundle b = new Bundle();
        b.putInt("code", httpCode);
        b.putString("response", body);
        return b;
    }

    @Test
    public void memberIsReadFromASuccessfulEnvelopeWithOrWithoutItsIdentity() {
        // The envelope's own code is 0, but getCode is expected to return the HTTP status 200 from
        // the Bundle. The string "null" for deptName is expected to come back as an empty string.
        MemberData m = MemberData.create(reply(200, "{\"success\":true,\"code\":0,\"requestId\":\"r1\","
                + "\"content\":{\"id\":\"7\",\"mobile\":\"13800000000\",\"username\":\"D001\",\"realname\":\"张三\","
                + "\"deptName\":\"null\",\"starLevel\":4,"
                + "\"userIdentity\":{\"id\":\"9\",\"identityCategory\":\"driver\",\"identityDataId\":\"3\"}}}"));
        assertTrue(m.isSuccess());
        assertEquals(200, m.getCode());
        assertEquals("r1", m.getRequestId());
        assertEquals("D001", m.getUserName());
        assertEquals("张三", m.getRealname());
        assertEquals("", m.getDeptName());
        assertEquals(4, m.getStarLevel());
        assertEquals("driver", m.getIdentityCategory());

        // With no userIdentity object the identity category is expected to be null, and the other
        // fields still parse.
        m = MemberData.create(reply(200, "{\"success\":true,\"content\":{\"username\":\"D002\",\"realname\":\"李四\"}}"));
        assertTrue(m.isSuccess());
        assertEquals("李四", m.getRealname());
        assertNull(m.getIdentityCategory());
    }

    @Test
    public void failureShowsTheContentAndFiveHundredsGetTheRetryText() {
        // On failure the error text comes from the content field, not from message, and the error
        // code is the HTTP status.
        LogisticsBaseData d = LogisticsBaseData.create(reply(400,
                "{\"success\":false,\"code\":400,\"message\":\"bad\",\"content\":\"密码错误\"}"));
        assertFalse(d.isSuccess());
        assertEquals(400, d.getError_code());
        assertEquals("密码错误", d.getError_msg());

        // For a 500 the content text is replaced by a fixed retry message instead of the server's
        // text.
        d = LogisticsBaseData.create(reply(500, "{\"success\":false,\"code\":500,\"content\":\"NPE at x\"}"));
        assertEquals("服务器未知错误请重试!", d.getError_msg());
    }

    @Test
    public void bodyThatIsNotAnObjectGivesNull() {
        // A null body and a body that is not a JSON object both make create return null rather
        // than an object with success false, so callers must check for null.
        assertNull(LogisticsBaseData.create(reply(0, null)));
        assertNull(MemberData.create(reply(502, "<html>")));
    }

    @Test
    public void orderListKeepsThePageCountAndTheOrders() {
        // The page is nested: the outer content holds totalPages and an inner content array of
        // orders.
        OrderListData list = OrderListData.create(reply(200, "{\"success\":true,\"content\":{\"totalPages\":3,"
                + "\"content\":[{\"id\":\"11\",\"orderId\":\"A-1\",\"receiveTime\":1700000000000,\"custPhone\":\"139\","
                + "\"transportOrderIdList\":[\"W1\",\"W2\"],\"transportOrderImgList\":[\"http://x/1\"]},"
                + "{\"id\":\"12\",\"orderId\":\"A-2\"}]}}"));
        assertEquals(3, list.getTotalPage());
        List orders = list.getOrderDatas();
        assertEquals(2, orders.size());
        OrderData first = (OrderData) orders.get(0);
        assertEquals("11", first.getTaskId());
        // receiveTime is held as a long: 1700000000000 is above the int range.
        assertEquals(1700000000000L, first.getReceiveTime());
        assertEquals(Arrays.asList("W1", "W2"), first.getTransportOrderIdList());
        assertEquals(Arrays.asList("http://x/1"), first.getTransportOrderImgList());
        // The second order has only id and orderId, yet it still parses in place.
        assertEquals("A-2", ((OrderData) orders.get(1)).getOrderId());

        // With success false and HTTP 200 the list stays null and the page count stays 0.
        OrderListData failed = OrderListData.create(reply(200, "{\"success\":false,\"content\":\"no\"}"));
        assertNull(failed.getOrderDatas());
        assertEquals(0, failed.getTotalPage());
    }

    @Test
    public void libraryRepliesThatLackAPartStillParse() {
        // The null element is skipped, so three array elements give two servers and b.example.com
        // sits at index 1.
        ServerListData servers = ServerListData.create(reply(200,
                "[{\"host\":\"a.example.com\",\"port\":\"443\",\"https\":\"1\"},null,{\"host\":\"b.example.com\",\"port\":\"80\"}]"));
        assertEquals(2, servers.getServerList().size());
        assertEquals("b.example.com", ((ServerData) servers.getServerList().get(1)).getHost());

        // An object with no list yields an empty list, not null.
        assertEquals(0, PhotoFriendInfoListData.create(reply(200, "{}")).getList().size());
        PhotoFriendInfoListData friends = PhotoFriendInfoListData.create(reply(200,
                "{\"list\":[null,{\"friend_id\":3,\"friend_name\":\"王五\"}]}"));
        assertEquals(1, friends.getList().size());
        assertEquals("王五", ((PhotoFriendInfoData) friends.getList().get(0)).getFriendName());

        // a token refresh may leave out the refresh token: the stored one stays
        Context app = RuntimeEnvironment.getApplication();
        // Stored first so the assert below can show that a reply without refresh_token leaves this
        // value untouched.
        Config.saveRefreshToken(app, "r1");
        com.velvovik.library.data.OauthData token = com.velvovik.library.data.OauthData.create(
                reply(200, "{\"access_token\":\"t2\",\"expires_in\":7200}"));
        assertEquals("t2", token.getToken());
        assertEquals("r1", Config.getRefreshToken(app));

        // a bind result without response_params registers nothing
        Intent bind = new Intent("com.baidu.android.pushservice.action.BIND").putExtra("content",
                "{\"error_msg\":\"bind failed\",\"request_id\":1}");
        // The receiver is given a bind reply without response_params; the same content then makes
        // PushBaiduMsgContent.create return null.
        new PushReceiver().onReceive(app, bind);
        assertNull(PushBaiduMsgContent.create(bind.getStringExtra("content")));
    }

    @Test
    public void orderSurvivesAParcelExceptItsReason() {
        // Every field set here goes through writeToParcel, but only the reason is expected back as
        // null.
        OrderData o = new OrderData();
        o.setTaskId("11");
        o.setOrderId("A-1");
        o.setReceiveTime(1700000000000L);
        o.setAdress("路 1 号");
        o.setCustPhone("139");
        o.setPayType("cash");
        o.setReason("late");
        o.setTransportOrderIdList(Arrays.asList("W1"));
        o.setTransportOrderImgList(Arrays.asList("http://x/1", "http://x/2"));
        Parcel p = Parcel.obtain();
        o.writeToParcel(p, 0);
        // Rewinds to the start, because writing leaves the position at the end and reading from
        // there would find nothing.
        p.setDataPosition(0);
        OrderData back = (OrderData) OrderData.CREATOR.createFromParcel(p);
        // Recycled only after createFromParcel has read every field.
        p.recycle();
        assertEquals("11", back.getTaskId());
        assertEquals(1700000000000L, back.getReceiveTime());
        assertEquals("路 1 号", back.getAdress());
        assertEquals("cash", back.getPayType());
        assertEquals(Arrays.asList("W1"), back.getTransportOrderIdList());
        assertEquals(Arrays.asList("http://x/1", "http://x/2"), back.getTransportOrderImgList());
        assertNull(back.getReason());
    }
}
