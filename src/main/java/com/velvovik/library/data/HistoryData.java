/*
 * Holds one history entry parsed from a JSON object: time, member photo, action name and member
 * name, plus a nested property object parsed by HistoryPropertyData.create. mount_id is read from
 * the outer object and handed down, so the nested object carries it even though it sits outside
 * property. renderContent is not read from JSON; it is only set through setRenderContent.
 */
package com.velvovik.library.data;

import org.json.JSONObject;

public class HistoryData
{
    private final static String KEY_DATELINE = "dateline";
    private final static String KEY_MEMBER_PHOTO = "member_photo";
    private final static String KEY_ACT_NAME = "act_name";
    private final static String KEY_MEMBER_NAME = "member_name";
    private final static String KEY_PROPERTY = "property";
    private final static String KEY_MOUNT_ID = "mount_id";

    private long dateline;
    private String avatar;
    private  String act;
    private  String memberName;
    private String renderContent;
    private HistoryPropertyData historyPropertyData;

    public static HistoryData create(JSONObject jsonObject)
    {
        if (jsonObject == null)
        {
            return null;
        }
        HistoryData historyData = new HistoryData();
        // dateline is read as a long and becomes 0 when absent.
        historyData.setDateline(jsonObject.optLong(KEY_DATELINE));
        historyData.setAvatar(jsonObject.optString(KEY_MEMBER_PHOTO));
        historyData.setAct(jsonObject.optString(KEY_ACT_NAME));
        historyData.setMemberName(jsonObject.optString(KEY_MEMBER_NAME));
        int mountId = jsonObject.optInt(KEY_MOUNT_ID);
        // When property is missing or not an object, optJSONObject returns null and so does
        // HistoryPropertyData.create, leaving getHistoryPropertyData null; callers must check it
        // before use.
        historyData.setHistoryPropertyData(HistoryPropertyData.create(jsonObject.optJSONObject(KEY_PROPERTY),mountId));
        return historyData;
    }

    public String getAct()
    {
        return act;
    }

    public String getAvatar()
    {
        return avatar;
    }

    public long getDateline()
    {
        return dateline;
    }

    public void setAct(String act)
    {
        this.act = act;
    }

    public void setAvatar(String avatar)
    {
        this.avatar = avatar;
    }

    public void setDateline(long dateline)
    {
        this.dateline = dateline;
    }

    public HistoryPropertyData getHistoryPropertyData() {
        return historyPropertyData;
    }

    public void setHistoryPropertyData(HistoryPropertyData historyPropertyData) {
        this.historyPropertyData = historyPropertyData;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getRenderContent() {
        return renderContent;
    }

    public void setRenderContent(String renderContent) {
        this.renderContent = renderContent;
    }
}
