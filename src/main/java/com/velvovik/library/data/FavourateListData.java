/*
 * Turns a Bundle holding a result into a FavourateListData. The "response" string is parsed as
 * JSON, while the status code and item count are read from the Bundle's own int entries rather
 * than from that JSON. A 200 code leads to the "list" array being read; any other code copies
 * error_code and error_msg from the JSON instead.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavourateListData {
    private static final String KEY_ERRORCODE = "error_code";
    private static final String KEY_ERRORMSG = "error_msg";
    private static final String KEY_LIST = "list";

    private int code;

    private int count;

    private ArrayList fileList;

    private int error_code;
    private String error_msg;

    /**
     * Returns null when parsing the response throws; otherwise it always returns an object.
     * Bundle.getInt yields 0 for an absent key, so a Bundle without "code" takes the error branch.
     */
    public static FavourateListData create(Bundle bundle) {
        FavourateListData listData = null;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(bundle.getString("response"));
        } catch (Exception e) {
        }

        if (jsonObject != null) {
            listData = new FavourateListData();

            int code = bundle.getInt("code");
            int count = bundle.getInt("count");
            listData.setCode(code);
            listData.setCount(count);

            // Only an exact 200 counts as success: for example, 201 or 0 is handled as an error,
            // and fileList then stays null.
            if (code == 200) {
                JSONArray jsonArray = jsonObject.optJSONArray(KEY_LIST);
                if (jsonArray != null) {
                    ArrayList filelist = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObj = jsonArray.optJSONObject(i);
                    }
                    listData.setFileList(filelist);
                }
            } else {
                listData.setError_code(jsonObject.optInt(KEY_ERRORCODE));
                listData.setError_msg(jsonObject.optString(KEY_ERRORMSG));
            }
        }
        return listData;
    }

    public int getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    public int getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public ArrayList getFileList() {
        return fileList;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setFileList(ArrayList fileList) {
        this.fileList = fileList;
    }
}
