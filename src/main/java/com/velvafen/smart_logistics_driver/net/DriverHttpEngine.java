/*
 * Single entry point for the driver app's server API. Each public call builds a JSON body with
 * RequestBuilder, checks connectivity and starts a background task. The result comes back through
 * the caller's DataListener, tagged with one of the API_ID constants; the returned AsyncTask is
 * null when offline or when the body could not be built. Most calls share commonEngine,
 * CommonRequestTask and request, while login, logout and auth-code use their own tasks. The engine
 * holds the token state and a cached MemberData that those tasks and UserInfoListener read and
 * write.
 */
package com.velvafen.smart_logistics_driver.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.velvafen.smart_logistics_driver.util.AccountSession;
import com.velvafen.smart_logistics_driver.util.RequestBuilder;
import com.velvafen.smart_logistics_driver.data.LogisticsBaseData;
import com.velvafen.smart_logistics_driver.data.MemberData;
import com.velvafen.smart_logistics_driver.data.OrderListData;
import com.velvafen.smart_logistics_driver.data.VersionData;
import com.velvovik.library.CustomApplication;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.net.NetConnection;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;

import org.json.JSONException;

import java.lang.reflect.Method;

public class DriverHttpEngine extends HttpEngine{

    /**
     * HTTP status that CommonRequestTask treats as an expired session, logging the stored account
     * out.
     */
    public static final int UN_AUTHORIZED_CODE = 401;
    private static DriverHttpEngine instance = null;
    /**
     * Cached profile: filled from storage by getMemberInfo, or from the server by UserInfoListener
     * after a successful user-info reply.
     */
    public MemberData memberData;

    /**
     * Lazy singleton; the method is synchronized so concurrent first calls cannot create two
     * engines.
     */
    public synchronized static DriverHttpEngine getInstance() {
        if (instance == null) {
            instance = new DriverHttpEngine();
        }
        return instance;
    }


    /**
     * Request ids echoed back in every listener callback so one listener can tell replies apart;
     * each is paired with a URL_API_ path below.
     */
    public static final int API_ID_AUTH_TOKEN = 1;
    public static final int API_ID_RECEIVE_ORDER_TASK_LIST = 2;
    public static final int API_ID_PICKUP_LIST = 3;
    public static final int API_ID_ALREADY_PICKUP_LIST = 4;
    public static final int API_ID_RECV_ORDER = 5;
    public static final int API_ID_REJECT_ORDER = 6;
    public static final int API_ID_SUCC_RECV_ORDER = 7;
    public static final int API_ID_FAILED_RECV_ORDER = 8;
    public static final int API_ID_EDIT_SETTING = 9;
    public static final int API_ID_GET_USER_INFO = 10;
    public static final int API_ID_UPLOAD_FILE = 11;
    public static final int API_ID_UPDATE_TASK_PIC = 12;
    public static final int API_ID_RESET_PASSWORD = 13;
    public static final int API_ID_CHECK_VERSION = 14;
    public static final int API_ID_DEVICE_TOKEN = 15;
    public static final int API_ID_LOGOUT = 16;
    public static final int API_ID_FORGET_PASSWORD = 17;
    public static final int API_ID_OBTAIN_AUTH_CODE = 18;


    /**
     * Host prefix; every path below is appended to it when a task sends its request. These fields
     * are not final, so assigning a new value changes where all later requests go.
     */
    public static String URL_API_SERVER = "https://api.logistics-driver.example";
    public static String URL_API_AUTH_TOKEN = "/resources/auth/token";
    public static String URL_API_OBTAIN_AUTH_CODE = "/resources/auth/code";
    /**
     * Paths under /resources/request go through commonEngine with a JSON body. The token, code and
     * logout paths under /resources/auth use dedicated tasks, while password/forget also goes
     * through commonEngine.
     */
    public static String URL_API_RECEIVE_ORDER_TASK_LIST = "/resources/request/DadaSmartLogistics-ReceiveOrderTask@todoReceiveOrderTaskList";
    public static String URL_API_PICKUP_LIST = "/resources/request/DadaSmartLogistics-ReceiveOrderTask@toPickupReceiveOrderTaskList";
    public static String URL_API_ALREADY_PICKUP_LIST = "/resources/request/DadaSmartLogistics-ReceiveOrderTask@pickupedReceiveOrderTaskList";
    public static String URL_API_RECV_ORDER = "/resources/request/DadaSmartLogistics-ReceiveOrderTask@acceptReceiveOrderTask";
    public static String URL_API_REJECT_ORDER = "/resources/request/DadaSmartLogistics-ReceiveOrderTask@rejectReceiveOrderTask";
    public static String URL_API_SUCC_RECV_ORDER = "/resources/request/DadaSmartLogistics-ReceiveOrderTask@successReceiveOrderTask";
    public static String URL_API_FAILED_RECV_ORDER = "/resources/request/DadaSmartLogistics-ReceiveOrderTask@failureReceiveOrderTask";
    public static String URL_API_EDIT_SETTING = "/resources/request/DadaSmartLogistics-ReceiveOrderTask@updateDriverConfig";
    public static String URL_API_GET_USER_INFO = "/resources/request/DadaSmartLogistics-DadaUser@getMemberInfo";
    public static String URL_API_UPLOAD_FILE = "/resources/request/DadaSmartLogistics-ReceiveOrderTask@uploadPicture";
    public static String URL_API_UPDATE_TASK_PIC = "/resources/request/DadaSmartLogistics-ReceiveOrderTask@updateTaskPicture";
    public static String URL_API_RESET_PASSWORD = "/resources/request/DadaSmartLogistics-DadaUser@changePassword";
    public static String URL_API_CHECK_VERSION = "/resources/request/DadaSmartLogistics-ApkVersion@findNewerVersionApk";
    public static String URL_API_UPLOAD_DEVICE_TOKEN = "/resources/request/DadaSmartLogistics-DadaUser@changeDeviceInfo";
    public static String URL_API_LOGOUT = "/resources/auth/logout";
    public static String URL_API_FORGET_PASSWORD = "/resources/auth/password/forget";

    /**
     * Returns the cached profile, loading it from AccountSession storage the first time it is
     * empty.
     */
    public MemberData getMemberInfo() {
        if (memberData == null) {
            memberData = AccountSession.loadUserInfo();
        }
        return memberData;
    }

    public void obtainUserInfo() {
        new UserInfoListener(this);
    }

    @Override
    public String getToken() {
        // Falls back to the token saved by AccountSession when the in-memory one is null or empty,
        // and keeps it for later calls.
        if (TextUtils.isEmpty(token)) {
            token = AccountSession.getAuthToken(CustomApplication.getInstance());
        }
        return this.token;
    }

    /**
     * As in every wrapper below, a JSONException from the body builder is printed and null is
     * returned without any listener callback, so callers must handle a null task as well as null
     * data in the listener.
     */
    public AsyncTask resetPassword(Context context, DataListener listener, String oldPwd, String newPwd) {
        try {
            return commonEngine(context, API_ID_RESET_PASSWORD, URL_API_RESET_PASSWORD, RequestBuilder.buildChangePasswordRequest(newPwd, oldPwd), listener, LogisticsBaseData.class.getName(), "POST");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Skips commonEngine: LogoutTask sends the current token as a GET query parameter instead of a
     * JSON body. When offline, the listener gets ERRORID_NETDISCONNECT at once, and
     * onRequestStart/onRequestEnd are never called.
     */
    public AsyncTask logout(Context context, DataListener listener) {
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(DriverHttpEngine.API_ID_LOGOUT, null,
                        HttpEngine.ERRORID_NETDISCONNECT);
            }
            return null;
        }
        return new LogoutTask(this, listener).execute(new Void[0]);
    }

    /**
     * Sent through commonEngine like the signed-in calls, so a 401 reply here also logs the stored
     * account out.
     */
    public AsyncTask forgetPassword(Context context, DataListener listener, String phoneNum, String authCode, String newPwd) {
        try {
            return commonEngine(context, API_ID_FORGET_PASSWORD, URL_API_FORGET_PASSWORD, RequestBuilder.buildPasswordResetRequest(phoneNum, authCode, newPwd), listener, LogisticsBaseData.class.getName(), "POST");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses its own task because the phone number goes as a GET query parameter, not in a JSON
     * body.
     */
    public AsyncTask obtainAuthCode(DataListener listener, String phoneNum) {
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(DriverHttpEngine.API_ID_OBTAIN_AUTH_CODE, null,
                        HttpEngine.ERRORID_NETDISCONNECT);
            }
            return null;
        }
        return new ObtainAuthCodeTask(this, listener, phoneNum).execute(new Void[0]);
    }

    public AsyncTask updateTaskPic(Context context, DataListener listener, String taskId, String url) {
        try {
            return commonEngine(context, API_ID_UPDATE_TASK_PIC, URL_API_UPDATE_TASK_PIC, RequestBuilder.buildPictureTaskRequest(url, taskId), listener, LogisticsBaseData.class.getName(), "POST");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The body is built from the file path by RequestBuilder; the reply is parsed as plain
     * LogisticsBaseData.
     */
    public AsyncTask uploadPic(Context context, DataListener listener, String path) {
        try {
            return commonEngine(context, API_ID_UPLOAD_FILE, URL_API_UPLOAD_FILE, RequestBuilder.buildPictureRequest(path), listener, LogisticsBaseData.class.getName(), "POST");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Passes MemberData's class name, so request builds a MemberData through its create(Bundle)
     * and the listener can cast the result to it, as UserInfoListener does.
     */
    public AsyncTask getUserInfo(Context context, DataListener listener) {
        try {
            return commonEngine(context, API_ID_GET_USER_INFO, URL_API_GET_USER_INFO, RequestBuilder.buildEmptyRequest(), listener, MemberData.class.getName(), "POST");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public AsyncTask editSetting(Context context, DataListener listener, int config) {
        try {
            return commonEngine(context, API_ID_EDIT_SETTING, URL_API_EDIT_SETTING, RequestBuilder.buildDriverConfigRequest(config), listener, LogisticsBaseData.class.getName(), "POST");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public AsyncTask failedRecvOrder(Context context, DataListener listener, String taskId, String reason) {
        try {
            return commonEngine(context, API_ID_FAILED_RECV_ORDER, URL_API_FAILED_RECV_ORDER, RequestBuilder.buildTaskReasonRequest(taskId, reason), listener, LogisticsBaseData.class.getName(), "POST");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public AsyncTask succRecvOrder(Context context, DataListener listener, String taskId, String[] orderNos, Long[] orderIds) {
        try {
            return commonEngine(context, API_ID_SUCC_RECV_ORDER, URL_API_SUCC_RECV_ORDER, RequestBuilder.buildReceiveOrderRequest(taskId, orderNos, orderIds), listener, LogisticsBaseData.class.getName(), "POST");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public AsyncTask rejectOrder(Context context, DataListener listener, String taskId, String reason) {
        try {
            return commonEngine(context, API_ID_REJECT_ORDER, URL_API_REJECT_ORDER, RequestBuilder.buildTaskReasonRequest(taskId, reason), listener, LogisticsBaseData.class.getName(), "POST");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public AsyncTask getRecvOrder(Context context, DataListener listener, String taskId) {
        try {
            return commonEngine(context, API_ID_RECV_ORDER, URL_API_RECV_ORDER, RequestBuilder.buildTaskRequest(taskId), listener, LogisticsBaseData.class.getName(), "POST");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The paged list calls share buildPageRequest and parse into OrderListData; page and pageSize
     * are passed through without checks.
     */
    public AsyncTask getAlreadyPickUpList(Context context, DataListener listener, int page, int pageSize) {
        try {
            return commonEngine(context, API_ID_ALREADY_PICKUP_LIST, URL_API_ALREADY_PICKUP_LIST, RequestBuilder.buildPageRequest(page, pageSize), listener, OrderListData.class.getName(), "POST");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public AsyncTask getPickUpList(Context context, DataListener listener, int page, int pageSize) {
        try {
            return commonEngine(context, API_ID_PICKUP_LIST, URL_API_PICKUP_LIST, RequestBuilder.buildPageRequest(page, pageSize), listener, OrderListData.class.getName(), "POST");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Runs on a background task like the others, so the VersionData result arrives through the
     * listener, not as a return value.
     */
    public AsyncTask checkVersionSync(Context context, DataListener listener) {
        try {
            return commonEngine(context, API_ID_CHECK_VERSION, URL_API_CHECK_VERSION, RequestBuilder.buildCategoryRequest(), listener, VersionData.class.getName(), "POST");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }



    public AsyncTask getRececiveOrderList(Context context, DataListener listener, int page, int pageSize) {
        try {
            return commonEngine(context, API_ID_RECEIVE_ORDER_TASK_LIST, URL_API_RECEIVE_ORDER_TASK_LIST, RequestBuilder.buildPageRequest(page, pageSize), listener, OrderListData.class.getName(), "POST");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Registers the push device token and secret with the server through the usual JSON path.
     */
    public AsyncTask uploadDeviceToken(Context context, DataListener listener, String token, String secret) {
        try {
            return commonEngine(context, API_ID_DEVICE_TOKEN, URL_API_UPLOAD_DEVICE_TOKEN, RequestBuilder.buildPushRegisterRequest(token,secret), listener, LogisticsBaseData.class.getName(), "POST");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Runs on the calling thread and blocks until the reply, so it has to be called from a
     * background task such as CommonRequestTask; Android rejects network calls on the main thread.
     */
    public LogisticsBaseData request(int apiId, String URL, String method, String param, String className) {
        Bundle b = NetConnection.sendRequest(URL_API_SERVER + URL, method, param);
        DebugFlag.logNet("bundle", "common apiId=" + apiId +" code="+ b.getInt("code")+" " + b.getString("response"));
        try {
            // the result class is resolved by name and built through its "create(Bundle)" method
            Class<?> clazz = Class.forName(className);
            // newInstance needs a public no-argument constructor; create is then invoked on that
            // instance, so it works whether or not create is static.
            Object object = clazz.newInstance();
            Method createMethod = clazz.getMethod("create", new Class[] { Bundle.class });
            // The parser gets a copy of the response Bundle; any reflection or parsing failure is
            // printed and becomes a null result.
            return (LogisticsBaseData) createMethod.invoke(object, new Object[] { new Bundle(b) });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shared path for most calls. With no network, the listener is told at once, on the calling
     * thread, with null data and ERRORID_NETDISCONNECT, and null is returned. Otherwise a
     * CommonRequestTask is started and returned, which callers can keep in order to cancel it.
     */
    public AsyncTask commonEngine(final Context context, final int apiId, String URL, final String param, DataListener listener, String className, String method) {
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(apiId, null,
                        HttpEngine.ERRORID_NETDISCONNECT);
            }
            return null;
        }

        return new CommonRequestTask(this, listener, apiId, URL, method, param, className, context).execute(new Void[0]);

    }

    /**
     * Login: the credentials go to AuthTokenTask, which stores the returned access and refresh
     * tokens on this engine before the listener is told.
     */
    public AsyncTask authToken(final DataListener listener, String name, String password) {
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(DriverHttpEngine.API_ID_AUTH_TOKEN, null,
                        HttpEngine.ERRORID_NETDISCONNECT);
            }
            return null;
        }

        return new AuthTokenTask(this, listener, name, password).execute(new Void[0]);
    }
}
