/*
 * Turns a Bundle reply into a list of ServerData endpoints. It always records the code. On 200 the
 * "response" string must parse as a JSON array, or the whole result is null. On any other code the
 * list stays null and no error fields are read. Array items that are not JSON objects leave no
 * entry.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerListData extends BaseData {

    /**
     * Raw list whose elements are ServerData; it is null unless a 200 reply parsed.
     */
    private ArrayList serverList;

    public static ServerListData create(Bundle data) {
        ServerListData response = new ServerListData();

        int code = data.getInt("code");
        response.setCode(code);

        if (code == 200) {
            JSONArray response_json = null;
            try {
                // A parse failure or a missing string is swallowed here; the null check below
                // turns it into a null result.
                response_json = new JSONArray(data.getString("response"));
            } catch (Exception e) {
            }

            if (response_json == null) {
                return null;
            }

            if (response_json != null) {
                ArrayList serverList = new ArrayList();

                // optJSONObject gives null for non-object items, for which ServerData.create
                // returns null, so they are skipped.
                for (int i = 0; i < response_json.length(); i++) {
                    JSONObject temp = response_json.optJSONObject(i);
                    ServerData serverData = ServerData.create(temp);
                    if (serverData != null) {
                        serverList.add(serverData);
                    }

                }

                // The list can be empty, e.g. for a body of "[]" or "[1,2]", but it is not null on
                // this path.
                response.setServerList(serverList);
            } else {
                response.setServerList(new ArrayList());
            }
        }

        return response;
    }

    public ArrayList getServerList() {
        return serverList;
    }

    public void setServerList(ArrayList serverList) {
        this.serverList = serverList;
    }
}
