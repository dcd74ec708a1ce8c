/*
 * Parses a Bundle reply whose 200 body is a JSON array of share entries, each turned into
 * ShareMemberData. On 200 it sets the code and the list. On other codes it reads the error code
 * and message from a JSON object body. Both paths return null when their body does not parse.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareMemberListData extends BaseData {

    /**
     * Null until a 200 body parses as an array.
     */
    private ArrayList mlist;

    public static ShareMemberListData create(Bundle data) {
        ShareMemberListData response = new ShareMemberListData();

        int code = data.getInt("code");

        if (code == 200) {
            response.setCode(code);
            JSONArray response_json = null;
            try {
                // A malformed array raises JSONException, which the catch below turns into a null
                // result.
                response_json = new JSONArray(data.getString("response"));

                if (response_json != null) {
                    ArrayList mlist = new ArrayList();

                    for (int i = 0; i < response_json.length(); i++) {
                        JSONObject temp = response_json.optJSONObject(i);
                        // Items that are not objects give null from ShareMemberData.create and
                        // leave no entry.
                        ShareMemberData mData = ShareMemberData.create(temp);
                        if (mData != null) {
                            mlist.add(mData);
                        }
                    }

                    response.setList(mlist);
                }

            } catch (JSONException e) {
                return null;
            }
        } else {
            // The error body must be a JSON object; any parse exception is swallowed and leads to
            // a null result.
            JSONObject json = null;
            try {
                json = new JSONObject(data.getString("response"));
            } catch (Exception e) {
            }

            if (json == null) {
                return null;
            }
            response.setErrorCode(json.optInt(KEY_ERRORCODE));
            response.setErrorMsg(json.optString(KEY_ERRORMSG));
        }

        return response;
    }

    public ArrayList getList() {
        return mlist;
    }

    public void setList(ArrayList mlist) {
        this.mlist = mlist;
    }
}
