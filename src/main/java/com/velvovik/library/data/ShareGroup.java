/*
 * Wraps one JSON object holding a group name. It returns null for a null object, so list builders
 * skip array items that are not objects; a missing name becomes "".
 */
package com.velvovik.library.data;

import org.json.JSONObject;

public class ShareGroup extends BaseData{

    private static final String KEY_GROUPNAME ="group_name";

    private String groupName;

    public static ShareGroup create(JSONObject json){
        if(json == null)
            return null;

        ShareGroup data = new ShareGroup();

        data.setGroupName(json.optString(KEY_GROUPNAME));

        return data;
    }


    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
