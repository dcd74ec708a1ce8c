/*
 * Parses a Bundle reply into a list of ValidData contacts and always records the code. On 200 the
 * body must be a JSON array, or the result is null. On other codes it reads the error message and
 * code from a JSON object body. If that body fails to parse, it prints the stack trace and returns
 * the object with only the code set, and the list stays null.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统内通讯录联系人列表
 */
public class ValidListData extends BaseData {

    private ArrayList list;

    public static ValidListData create(Bundle data) {

        ValidListData listData = new ValidListData();

        int code = data.getInt("code");
        listData.setCode(code);
        if (code == 200) {
            JSONArray json = null;

            try {
                json = new JSONArray(data.getString("response"));
            } catch (Exception e) {
            }
            // A null result here means the 200 body was not a JSON array.
            if (json == null)
                return null;

            ArrayList list = new ArrayList();
            for (int i = 0; i < json.length(); i++) {
                // Items that are not JSON objects give null from ValidData.create and leave no
                // entry.
                ValidData userData = ValidData.create(json.optJSONObject(i));
                if (userData != null) {
                    list.add(userData);
                }
            }
            listData.setList(list);
        } else {
            JSONObject json_temp = null;
            try {
                // If parsing throws, neither error field is set, but the object is still returned
                // below.
                json_temp = new JSONObject(data.getString("response"));
                listData.setErrorMsg(json_temp.optString(KEY_ERRORMSG));
                listData.setErrorCode(json_temp.optInt(KEY_ERRORCODE));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return listData;
    }

    public ArrayList getList() {
        return list;
    }

    public void setList(ArrayList list) {
        this.list = list;
    }
}
