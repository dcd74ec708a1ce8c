/*
 * Parses a sidebar reply from a Bundle whose "response" is a JSON object. On code 200 the object
 * supplies five arrays: share groups, share members, history, remarks and remind members. A
 * private static helper turns each array into a list. On other codes it reads the error code and
 * message instead. The code is set first, but null is returned whenever the body is not a JSON
 * object, whatever the code. Each helper returns a non-null list and drops items whose element
 * factory returns null.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SideBarDataList extends BaseData {

    /**
     * Each key names one array in the 200 body; "remind_members" feeds remindList.
     */
    private static final String KEY_HISTORY = "history";
    private static final String KEY_REMARK = "remark";
    private static final String KEY_SHARE_GROUPS = "share_groups";
    private static final String KEY_SHARE_MEMBERS = "share_members";
    private static final String KEY_REMIND_MEMBERS = "remind_members";

    /**
     * These lists stay null unless a 200 reply parsed; after that, each is non-null.
     */
    private ArrayList<HistoryData> historyList;
    private ArrayList<RemarkData> remarkList;
    private ArrayList<ShareGroup> shareGroupList;
    private ArrayList<ShareMember> shareMemberList;
    private ArrayList<RemindData> remindList;

    public static SideBarDataList create(Bundle data) {

        JSONObject json = null;
        SideBarDataList response = new SideBarDataList();

        // The code is stored before parsing, but a failed parse still discards the whole object by
        // returning null.
        int code = data.getInt("code");
        response.setCode(code);

        try {
            json = new JSONObject(data.getString("response"));
        } catch (Exception e) {
        }

        if (json == null) {
            return null;
        }
        if (code == 200) {
            // The five helpers each read their own key from the same object and do not change it,
            // so their order does not matter.
            response.setShareGroupList(createShareGroup(json));
            response.setShareMemberList(createShareMember(json));
            response.setHistoryList(createHistory(json));
            response.setRemarkList(createRemark(json));
            response.setRemindList(createRemind(json));
        } else {
            response.setErrorCode(json.optInt(KEY_ERRORCODE));
            response.setErrorMsg(json.optString(KEY_ERRORMSG));
        }

        return response;
    }

    /**
     * A missing or non-array "history" gives an empty list. Otherwise each index goes through
     * optJSONObject, which yields null for non-objects, and HistoryData.create, and only non-null
     * results are kept.
     */
    private static ArrayList createHistory(JSONObject json) {
        ArrayList list;
        JSONArray jsonArray = json.optJSONArray(KEY_HISTORY);

        if (jsonArray != null) {
            list = new ArrayList();

            for (int i = 0; i < jsonArray.length(); i++) {
                HistoryData history = HistoryData.create(jsonArray.optJSONObject(i));
                if (history != null)
                    list.add(history);
            }

        } else {
            list = new ArrayList();
        }
        return list;
    }

    /**
     * Same pattern for "remark" with RemarkData.create; the list is empty, not null, when the key
     * is absent.
     */
    private static ArrayList createRemark(JSONObject json) {
        ArrayList list;
        JSONArray jsonArray = json.optJSONArray(KEY_REMARK);

        if (jsonArray != null) {
            list = new ArrayList();

            for (int i = 0; i < jsonArray.length(); i++) {
                RemarkData remark = RemarkData.create(jsonArray.optJSONObject(i));
                if (remark != null)
                    list.add(remark);
            }

        } else {
            list = new ArrayList();
        }
        return list;
    }

    /**
     * Reads the "remind_members" array into RemindData items, skipping null results; an absent key
     * gives an empty list.
     */
    private static ArrayList createRemind(JSONObject json) {
        ArrayList list;
        JSONArray jsonArray = json.optJSONArray(KEY_REMIND_MEMBERS);
        if (jsonArray != null) {
            list = new ArrayList();

            for (int i = 0; i < jsonArray.length(); i++) {
                RemindData remind = RemindData.create(jsonArray.optJSONObject(i));
                if (remind != null)
                    list.add(remind);
            }

        } else {
            list = new ArrayList();
        }
        return list;
    }

    /**
     * ShareGroup.create returns null for null input, so non-object items are dropped. For example,
     * [{"group_name":"A"}, "x"] yields one group named "A".
     */
    private static ArrayList createShareGroup(JSONObject json) {
        ArrayList list;
        JSONArray jsonArray = json.optJSONArray(KEY_SHARE_GROUPS);

        if (jsonArray != null) {
            list = new ArrayList();

            for (int i = 0; i < jsonArray.length(); i++) {
                ShareGroup shareGroup = ShareGroup.create(jsonArray.optJSONObject(i));
                if (shareGroup != null)
                    list.add(shareGroup);
            }

        } else {
            list = new ArrayList();
        }
        return list;
    }

    /**
     * Same as createShareGroup but with ShareMember. An object that has no "member_name" still
     * gives a member, with the name "".
     */
    private static ArrayList createShareMember(JSONObject json) {
        ArrayList list;
        JSONArray jsonArray = json.optJSONArray(KEY_SHARE_MEMBERS);

        if (jsonArray != null) {
            list = new ArrayList();

            for (int i = 0; i < jsonArray.length(); i++) {
                ShareMember shareMember = ShareMember.create(jsonArray.optJSONObject(i));
                if (shareMember != null)
                    list.add(shareMember);
            }

        } else {
            list = new ArrayList();
        }
        return list;
    }

    public ArrayList<HistoryData> getHistoryList() {
        return historyList;
    }

    public ArrayList<RemarkData> getRemarkList() {
        return remarkList;
    }

    public ArrayList<RemindData> getRemindList() {
        return remindList;
    }

    public ArrayList<ShareGroup> getShareGroupList() {
        return shareGroupList;
    }

    public ArrayList<ShareMember> getShareMemberList() {
        return shareMemberList;
    }

    /**
     * The setters take raw lists, so the element type is not checked here. A list of the wrong
     * type fails with ClassCastException only when its elements are read through the typed getter.
     */
    public void setHistoryList(ArrayList historyList) {
        this.historyList = historyList;
    }

    public void setRemarkList(ArrayList remarkList) {
        this.remarkList = remarkList;
    }

    public void setRemindList(ArrayList remindList) {
        this.remindList = remindList;
    }

    public void setShareGroupList(ArrayList shareGroupList) {
        this.shareGroupList = shareGroupList;
    }

    public void setShareMemberList(ArrayList shareMemberList) {
        this.shareMemberList = shareMemberList;
    }
}
