/*
 * Parses a response Bundle into a page of message updates. On code 200 it reads the latest
 * dateline, the update count and the "updates" array of MessageData entries. On any other code it
 * stores the JSON error fields. The code itself is stored last, in both cases.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageListData extends BaseData {

    private static final String KEY_NEW_DATELINE = "dateline";
    private static final String KEY_UPDATE_COUNTS = "update_count";
    private static final String KEY_UPDATES = "updates";

    private ArrayList list;
    private int new_dateline = 0;
    private int new_count = 0;

    public static MessageListData create(Bundle bundle) {
        MessageListData data = null;
        JSONObject json = null;

        try {
            json = new JSONObject(bundle.getString("response"));
        } catch (Exception e) {
        }
        // The response must parse as a JSON object before the code is even looked at; otherwise
        // the result is null.
        if (json == null) {
            return null;
        }

        data = new MessageListData();
        final int code = bundle.getInt("code");
        if (code == 200) {
            data.setNewDateline(json.optInt(KEY_NEW_DATELINE));
            data.setNewCount(json.optInt(KEY_UPDATE_COUNTS));
            JSONArray jsonArray = json.optJSONArray(KEY_UPDATES);
            // Without an "updates" array the list stays null. Null entries from MessageData.create
            // are skipped, so the list can be shorter than the array.
            if (jsonArray != null) {
                ArrayList list = new ArrayList();
                for (int i = 0; i < jsonArray.length(); i++) {
                    MessageData messageData = MessageData.create(jsonArray
                            .optJSONObject(i));
                    if (messageData == null) {
                        continue;
                    }
                    list.add(messageData);
                }
                data.setList(list);
            }

        } else {
            data.setErrorCode(json.optInt("error_code"));
            data.setErrorMsg(json.optString("error_msg"));
        }
        data.setCode(code);
        return data;

    }

    public ArrayList getList() {
        return list;
    }

    public int getNewCount() {
        return new_count;
    }

    public int getNewDateline() {
        return new_dateline;
    }

    public void setList(ArrayList list) {
        this.list = list;
    }

    public void setNewCount(int new_count) {
        this.new_count = new_count;
    }

    public void setNewDateline(int new_dateline) {
        this.new_dateline = new_dateline;
    }

}
