package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * Base of the parsed server responses: the HTTP code and, on failure, the server's error code and
 * message.
 */
public class BaseData {

    protected static final String KEY_ERRORCODE = "error_code";
    protected static final String KEY_ERRORMSG = "error_msg";

    protected int code;
    protected int error_code;
    protected String error_msg;
    private String key;

    /**
     * A response with no body of its own: the code, and the error fields when it is not 200.
     */
    public static BaseData create(Bundle b) {
        // b must not be null.
        BaseData data = new BaseData();
        // Bundle.getInt gives 0 when "code" is missing, which counts as a failure below.
        data.setCode(b.getInt("code"));
        if (data.getCode() != 200) {
            try {
                // A missing or unparsable body is ignored, leaving error_code 0 and error_msg
                // null, and the code is still returned. Keys absent from the JSON give 0 and "".
                JSONObject json = new JSONObject(b.getString("response"));
                data.setErrorCode(json.optInt(KEY_ERRORCODE));
                data.setErrorMsg(json.optString(KEY_ERRORMSG));
            } catch (Exception e) {
            }
        }
        return data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getErrorCode() {
        return error_code;
    }

    public void setErrorCode(int errorCode) {
        this.error_code = errorCode;
    }

    public String getErrorMsg() {
        return error_msg;
    }

    public void setErrorMsg(String errorMsg) {
        this.error_msg = errorMsg;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
