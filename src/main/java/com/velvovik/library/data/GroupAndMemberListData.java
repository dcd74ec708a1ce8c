/*
 * Turns a response Bundle into a member list and an invite list. create reads the JSON text under
 * "response" and the status under "code"; on 200 it parses the "members" array through
 * GroupAndMemberData.create and the "invites" array through GroupAndMemberData.createInvite, and
 * on any other code it copies error_code and error_msg into the BaseData fields. Callers get null
 * when the text does not parse as a JSON object.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupAndMemberListData extends  BaseData {
    /**
     * Raw lists holding GroupAndMemberData; on a 200 response each is set to a list, empty when
     * its array is absent, and on other codes both stay null.
     */
    private ArrayList list;
    private ArrayList inviteList;

    public static final String KEY_MEMBERS = "members";
    public static final String KEY_INVITES = "invites";

    public static GroupAndMemberListData create(Bundle bundle)
    {
        String response = bundle.getString("response");
        JSONObject jsonObject = null;
        // A parse failure is swallowed and leaves jsonObject null, which makes create return null
        // rather than a result carrying an error code.
        try
        {
            jsonObject = new JSONObject(response);
        }
        catch (Exception e)
        {

        }
        GroupAndMemberListData groupAndMemberListData = null;
        if (jsonObject != null)
        {
            groupAndMemberListData = new GroupAndMemberListData();
            int code = bundle.getInt("code");
            groupAndMemberListData.setCode(code);
            if (code == 200)
            {
                try {
                    // optJSONArray gives null for a missing or non-array value, so the list is
                    // then empty.
                    JSONArray jsonArray = jsonObject.optJSONArray(KEY_MEMBERS);
                    if(jsonArray !=null) {
                        ArrayList list = new ArrayList();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            GroupAndMemberData groupData = GroupAndMemberData.create(jsonArray.optJSONObject(i));
                            // Array entries that are not JSON objects come back null from
                            // optJSONObject and are skipped, so the list can be shorter than the
                            // array.
                            if (groupData != null)
                                list.add(groupData);
                        }
                        groupAndMemberListData.setList(list);
                    }else{
                        groupAndMemberListData.setList(new ArrayList());
                    }

                    jsonArray = jsonObject.optJSONArray(KEY_INVITES);
                    if(jsonArray !=null) {
                        ArrayList list = new ArrayList();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            GroupAndMemberData groupData = GroupAndMemberData.createInvite(jsonArray.optJSONObject(i));
                            if (groupData != null)
                                list.add(groupData);
                        }
                        groupAndMemberListData.setInviteList(list);
                    }else{
                        groupAndMemberListData.setInviteList(new ArrayList());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            else
            {
                // The error fields are set only on this branch, so a 200 result keeps BaseData's
                // defaults for them.
                groupAndMemberListData.setErrorCode(jsonObject.optInt("error_code"));
                groupAndMemberListData.setErrorMsg(jsonObject.optString("error_msg"));
            }

        }

        return groupAndMemberListData;
    }
    public ArrayList getInviteList() {
        return inviteList;
    }

    public ArrayList getList() {
        return list;
    }

    public void setInviteList(ArrayList inviteList) {
        this.inviteList = inviteList;
    }

    public void setList(ArrayList list) {
        this.list = list;
    }
}
