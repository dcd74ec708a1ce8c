/*
 * Holds a group in one of two shapes, each filled by its own factory from a JSON object: create
 * sets id, member count and name, while createShareGroupData sets group id, group name, group
 * count and the delete and edit flags. Fields not read by the chosen factory keep Java defaults,
 * so a group from create reports groupId 0 and both flags false, and one from createShareGroupData
 * reports id 0 and a null name. The selection flag is never read from JSON and changes only
 * through setSelected.
 */
package com.velvovik.library.data;

import org.json.JSONObject;

public class GroupData
{
    private final static String KEY_ID = "id";
    private final static String KEY_MEMBER_COUNT = "member_count";
    private final static String KEY_NAME = "name";
    private final static String KEY_DEL_ENABLE = "del_enable";
    private final static String KEY_EDIT_ENABLE = "edit_enable";
    private final static String KEY_GROUP_COUNT = "group_count";
    private final static String KEY_GROUP_ID = "group_id";
    private final static String KEY_GROUP_NAME = "group_name";

    private int id;
    private int memberCount;
    private String name;
    /**
     * UI selection state; both factories leave it false.
     */
    private boolean isSelected;
    private boolean delEnable;
    private boolean editEnable;
    private int groupCount;
    private String groupName;
    private int groupId;
    public static GroupData create(JSONObject jsonObject)
    {
        // Null in gives null out; missing keys give 0 for the numbers and an empty name.
        if (jsonObject == null)
        {
            return null;
        }
        GroupData group = new GroupData();
        group.setId(jsonObject.optInt(KEY_ID));
        group.setMemberCount(jsonObject.optInt(KEY_MEMBER_COUNT));
        group.setName(jsonObject.optString(KEY_NAME));
        return group;
    }

    public int getId()
    {
        return id;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public String getName()
    {
        return name;
    }

    public boolean isSelected()
    {
        return isSelected;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setSelected(boolean isSelected)
    {
        this.isSelected = isSelected;
    }

    public boolean isDelEnable()
    {
        return delEnable;
    }

    public boolean isEditEnable()
    {
        return editEnable;
    }

    public void setDelEnable(boolean delEnable)
    {
        this.delEnable = delEnable;
    }

    public void setEditEnable(boolean editEnable)
    {
        this.editEnable = editEnable;
    }

    public static GroupData createShareGroupData(JSONObject jsonObject)
    {
        if(jsonObject == null)
            return null;
        GroupData group = new GroupData();
        group.setGroupName(jsonObject.optString(KEY_GROUP_NAME));
        // A flag is true only when the key holds exactly 1; a missing key gives 0 and so false, as
        // do values such as 2 or -1.
        group.setDelEnable(jsonObject.optInt(KEY_DEL_ENABLE) == 1);
        group.setGroupId(jsonObject.optInt(KEY_GROUP_ID));
        group.setEditEnable(jsonObject.optInt(KEY_EDIT_ENABLE) == 1);
        group.setGroupCount(jsonObject.optInt(KEY_GROUP_COUNT));
        return group;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }
}
