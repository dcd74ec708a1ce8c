/*
 * Builds reminder results from a response Bundle in two ways. create expects a JSON array of
 * members on code 200 and a JSON error object otherwise, while remindCreate expects a JSON object
 * and keeps only the code and error fields. Each returns null when the body does not parse as the
 * shape it expects.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemindListData {
    private static final String KEY_ERRORCODE = "error_code";
    private static final String KEY_ERRORMSG = "error_msg";

    /**
     * Copied from the Bundle; error_code and error_msg are set only on codes other than 200.
     */
    private int code;
    private int error_code;
    private String error_msg;
    /**
     * Set only by create on code 200. It stays null for error replies and for every instance built
     * by remindCreate.
     */
    private ArrayList remindList;

    public static RemindListData create(Bundle response) {
        RemindListData data = new RemindListData();

        // The code is read before parsing, so it decides whether the body is treated as an array
        // or as an object.
        int code = response.getInt( "code" );
        data.setCode(code);

        if (code == 200) {
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(response.getString("response"));
            } catch (Exception e) {
            }

            if (jsonArray == null) {
                return null;
            }

            ArrayList remindList = new ArrayList();
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each entry's member_name becomes one RemindData, kept in array order.
                RemindData remindData = RemindData.create(jsonArray.optJSONObject(i));
                if (remindData != null) {
                    remindList.add(remindData);
                }
            }
            data.setRemindList(remindList);

        } else {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(response.getString( "response" ));
            } catch (Exception e) {
            }

            if (jsonObject == null) {
                return null;
            }

            data.setError_code(jsonObject.optInt(KEY_ERRORCODE));
            data.setError_msg(jsonObject.optString(KEY_ERRORMSG));

        }

        return data;
    }

    /**
     * Unlike create, this method requires the body to be a JSON object even on code 200, and it
     * reads no member list.
     */
    public static RemindListData remindCreate(Bundle response ) {

        JSONObject json = null;
        try {
            json = new JSONObject(response.getString( "response" ));
        } catch ( Exception e ) {}

        if ( json != null ) {
        	RemindListData data = new RemindListData();

            int code = response.getInt("code");
            data.setCode(code);
            if (code != 200) {
                data.setError_code(json.optInt("error_code"));
                data.setError_msg(json.optString("error_msg"));
            }

            return data;
        }

        return null;
    }

    public int getCode() {
        return code;
    }

    public int getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public ArrayList getRemindList() {
        return remindList;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setRemindList(ArrayList remindList) {
    	this.remindList = remindList;
    }
}
