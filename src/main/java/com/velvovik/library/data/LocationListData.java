/*
 * Turns a response Bundle into a location list result; the Bundle holds a "code" int and a JSON
 * "response" string. A success code of 200 fills the list from the "list" array through
 * LocationData.create. Any other code stores the error fields instead.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationListData extends BaseData{

    private static final String KEY_SEARCH_DISTANCE     = "search_distance";

    private static final String KEY_LIST                = "list";

    private ArrayList list;

    /**
     * Taken from the Bundle, not the JSON, so it is set whenever the response parses, whatever the
     * code.
     */
    private int searchDistance;

    public static LocationListData create(Bundle bundle) {
        LocationListData data = null;
        JSONObject json = null;
        try {
            json = new JSONObject(bundle.getString("response"));
        } catch (Exception e) {
        }
        // A missing or unparsable response string ends here with null, before the code is read.
        if (json == null) {
            return data;
        }

        final int code = bundle.getInt("code");
        data = new LocationListData();
        data.setSearchDistance(bundle.getInt(KEY_SEARCH_DISTANCE));
        data.setCode(code);

        if (code == 200) {
            JSONArray jsonArray = json.optJSONArray(KEY_LIST);
            // If "list" is absent, the list stays null rather than empty; entries for which
            // LocationData.create returns null are skipped.
            if(jsonArray != null) {
                ArrayList list = new ArrayList();
                for(int i = 0; i < jsonArray.length(); i ++) {
                    LocationData locationData = LocationData.create(jsonArray.optJSONObject(i));
                    if(locationData != null) {
                        list.add(locationData);
                    }
                }
                data.setList(list);
            }

        } else {
            data.setErrorCode(json.optInt("error_code"));
            data.setErrorMsg(json.optString("error_msg"));
        }

        return data;
    }

    public ArrayList getList() {
        return list;
    }

    public int getSearchDistance() {
        return searchDistance;
    }

    public void setList(ArrayList list) {
        this.list = list;
    }

    public void setSearchDistance(int searchDistance) {
        this.searchDistance = searchDistance;
    }
}
