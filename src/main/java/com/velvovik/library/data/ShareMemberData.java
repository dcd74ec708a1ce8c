/*
 * Parses one share-permission entry from a JSON object. It reads a rights level, an add flag, a
 * count, a rights name and a rights description. It also builds a member list through
 * ContactData.createShareMemeber and a group list through GroupData.createShareGroupData. After
 * create, both lists are non-null: a missing or non-array key gives an empty list, and items whose
 * factory result is null are left out. Two helpers flatten the lists into arrays of group ids and
 * member emails, and getRights clamps the stored level.
 */
package com.velvovik.library.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareMemberData {

    private static final String KEY_RIGHTS = "rights";
    private static final String KEY_ADD_ENABLE = "add_enable";
    private static final String KEY_MEMBERS = "members";
    private static final String KEY_GROUPS = "groups";
    private static final String KEY_COUNT = "count";
    private static final String KEY_RIGHTS_NAME = "rights_name";
    private static final String KEY_RIGHTS_DESCRIPTION = "rights_description";

    /**
     * Kept exactly as received; only getRights limits it to 0..2.
     */
    private int rights;
    private boolean addEnable;
    private ArrayList memberList;
    private ArrayList groupList;
    private int count;
    private String rightsName;
    private String rightsDescription;

    public static ShareMemberData create(JSONObject json) {
        if (json == null) {
            return null;
        }

        ShareMemberData data = new ShareMemberData();

        data.setRights(json.optInt(KEY_RIGHTS));
        // Add is enabled only when the value reads as 1; a missing key gives 0 and so false.
        data.setAddEnable(json.optInt(KEY_ADD_ENABLE) == 1);
        data.setCount(json.optInt(KEY_COUNT));
        data.setRightsName(json.optString(KEY_RIGHTS_NAME));
        data.setRightsDescription(json.optString(KEY_RIGHTS_DESCRIPTION));

        // optJSONArray gives null when the key is missing or holds something other than an array,
        // which selects the empty-list branch.
        JSONArray jsonArray = json.optJSONArray(KEY_MEMBERS);

        if (jsonArray != null) {
            ArrayList list = new ArrayList();

            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject gives null for an item that is not an object; the result is kept
                // only when the factory returns non-null.
                ContactData temp = ContactData.createShareMemeber(jsonArray.optJSONObject(i));
                if (temp != null) {
                    list.add(temp);
                }
            }
            data.setMemberList(list);
        } else {
            data.setMemberList(new ArrayList());
        }

        jsonArray = json.optJSONArray(KEY_GROUPS);

        if (jsonArray != null) {
            ArrayList list = new ArrayList();

            for (int i = 0; i < jsonArray.length(); i++) {
                GroupData temp = GroupData.createShareGroupData(jsonArray.optJSONObject(i));
                if (temp != null) {
                    list.add(temp);
                }
            }
            data.setGroupList(list);
        } else {
            data.setGroupList(new ArrayList());
        }


        return data;
    }

    public int getCount() {
        return count;
    }

    public ArrayList getGroupList() {
        return groupList;
    }

    /**
     * The array length equals the group list size, or 0 when the list is null, so the result is
     * never null. Each id is turned into a string by joining it to "", e.g. id 7 becomes "7", and
     * the order follows the list.
     */
    public String[] getGroupiddArray() {
        String ids[] = new String[groupList == null ? 0 : groupList.size()];

        if (groupList != null && groupList.size() > 0) {
            // The cast requires every element to be GroupData; a list set to hold anything else
            // throws ClassCastException here.
            for (int index = 0; index < groupList.size(); index++)
                ids[index] = "" + ((GroupData) groupList.get(index)).getGroupId();
        }

        return ids;
    }

    /**
     * Works like getGroupiddArray: it returns one slot per member in list order and an empty array
     * when the list is null.
     */
    public String[] getMemberEmailArray() {
        String emails[] = new String[memberList == null ? 0 : memberList.size()];

        if (memberList != null && memberList.size() > 0) {
            // Every element must be ContactData, or the cast throws ClassCastException.
            for (int index = 0; index < memberList.size(); index++)
                emails[index] = ((ContactData) memberList.get(index)).getEmail();
        }
        return emails;
    }

    public ArrayList getMemberList() {
        return memberList;
    }

    public int getRights() {
        // Values outside 0..2 map to 0, e.g. 5 or -1 return 0, while 2 returns 2.
        if (rights < 0 || rights > 2) {
            return 0;
        }
        return rights;
    }

    public String getRightsDescription() {
        return rightsDescription;
    }

    public String getRightsName() {
        return rightsName;
    }

    public boolean isAddEnable() {
        return addEnable;
    }

    public void setAddEnable(boolean addEnable) {
        this.addEnable = addEnable;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGroupList(ArrayList groupList) {
        this.groupList = groupList;
    }

    public void setMemberList(ArrayList memberList) {
        this.memberList = memberList;
    }

    public void setRights(int rights) {
        this.rights = rights;
    }

    public void setRightsDescription(String rightsDescription) {
        this.rightsDescription = rightsDescription;
    }

    public void setRightsName(String rightsName) {
        this.rightsName = rightsName;
    }


}
