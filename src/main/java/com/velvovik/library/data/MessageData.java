/*
 * Parses one message entry from a JSON object: file location fields, display content, images, a
 * timestamp, the list of operations offered on it and a handling state. The operation list also
 * decides the view flag, and the "property" object decides the state. Selection, the inviter name
 * and the merged new count are not read from JSON; they keep their defaults until a setter is
 * called.
 */
package com.velvovik.library.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageData extends BaseData {

    /**
     * Handling states kept in stat; STAT_INVALID stays when the JSON has no "property" object.
     */
    public static final int STAT_UNHANDLE = 0;
    public static final int STAT_ACCEPTED = 1;
    public static final int STAT_REJECT = -1;
    public static final int STAT_INVALID = -2;

    private static final String KEY_ID = "id";
    private static final String KEY_MOUNT_ID = "mount_id";
    private static final String KEY_FULLPATH = "fullpath";
    private static final String KEY_FILEHASH = "filehash";
    private static final String KEY_DIR = "dir";
    private static final String KEY_RENDER_CONTENT = "render_content";
    private static final String KEY_MEMBER_PHOTO = "member_photo";
    private static final String KEY_ORG_LOGO = "org_logo";
    private static final String KEY_OPT = "opts";
    private static final String KEY_PROPERTY = "property";
    private static final String KEY_STAT = "state";
    private static final String KEY_DATELINE = "dateline";

    /** 消息id */
    private String id;
    /** 库id */
    private int mountId;
    /** 文件/文件夹路径 */
    private String fullPath;
    /** 文件Hash值 */
    private String fileHash;
    /** 1文件夹 其他文件 */
    private int dir;
    /** 内容 */
    private String renderContent;
    /** 用户照片 */
    private String memberPhoto;
    /** 组织照片 */
    private String orgUrl;
    /** 操作列表 */
    private ArrayList optDataList;
    /** 时间戳 */
    private int dateline;
    /** 是否选择 */
    private boolean selected;
    /** 是否能查看 */
    private boolean isView;
    /** 邀请人名 */
    private String memberName;
    /** 合并新增加*/
    private int new_count = 0;

    /**
     * Starts at STAT_INVALID (-2) so that a message without a property object can be told apart
     * from an unhandled one (0).
     */
    private int stat = STAT_INVALID;

    public static MessageData create(JSONObject json) {

        // A null entry, such as a non-object element handed over from a JSON array, yields null so
        // that the caller can skip it.
        if (json == null) {
            return null;
        }

        MessageData messageData = new MessageData();
        // A missing dateline is stored as -1. Other missing numbers become 0 and missing strings
        // become empty through the opt getters.
        messageData.setDateline(json.optInt(KEY_DATELINE, -1));
        messageData.setRenderContent(json.optString(KEY_RENDER_CONTENT));
        messageData.setOrgUrl(json.optString(KEY_ORG_LOGO));
        messageData.setMemberPhoto(json.optString(KEY_MEMBER_PHOTO));
        messageData.setId(json.optString(KEY_ID));
        messageData.setMountId(json.optInt(KEY_MOUNT_ID));
        messageData.setFullPath(json.optString(KEY_FULLPATH));
        messageData.setFileHash(json.optString(KEY_FILEHASH));
        messageData.setDir(json.optInt(KEY_DIR));
        JSONArray opts = json.optJSONArray(KEY_OPT);
        // The list is set even when "opts" is absent, so after create getOptDataList returns an
        // empty list, not null.
        ArrayList temp = new ArrayList();
        if (opts != null) {
            OptData optData;
            for (int i = 0; i < opts.length(); i++) {
                optData = OptData.create(opts.optJSONObject(i));
                if (optData != null) {
                    temp.add(optData);
                    // Any operation of type "view" marks the message as viewable; nothing here
                    // resets the flag to false.
                    if (optData.getType().equals("view")) {
                        messageData.setView(true);
                    }
                }
            }
        }
        JSONObject jsonProperty = json.optJSONObject(KEY_PROPERTY);
        if (jsonProperty != null) {
            // With a property object but no "state" key the state is STAT_UNHANDLE:
            // {"property":{}} gives 0, while no property at all leaves -2.
            messageData.setStat(jsonProperty
                    .optInt(KEY_STAT, STAT_UNHANDLE));
        }
        messageData.setOptDataList(temp);
        return messageData;
    }

    public int getDateline() {
        return dateline;
    }

    public int getDir() {
        return dir;
    }

    public String getFileHash() {
        return fileHash;
    }

    /**
     * Directory entries (dir 1) always end in a slash: "/docs" becomes "/docs/", and "/docs/" is
     * returned unchanged. Any other dir value returns the stored path as it is.
     */
    public String getFullPath() {
        return dir == 1 ? fullPath
                + (fullPath.endsWith("/") ? "" : "/")
                : fullPath;
    }

    public String getId() {
        return id;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMemberPhoto() {
        return memberPhoto;
    }

    public int getMountId() {
        return mountId;
    }
    
    /**
     * Zero unless setNewCount was called, since create never sets it.
     */
    public int getNewCount() {
        return new_count;
    }

    public ArrayList getOptDataList() {
        return optDataList;
    }

    public String getOrgUrl() {
        return orgUrl;
    }

    public String getRenderContent() {
        return renderContent;
    }

    public int getStat() {
        return stat;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isView() {
        return isView;
    }

    public void setDateline(int dateline) {
        this.dateline = dateline;
    }

    public void setDir(int dir) {
        this.dir = dir;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setMemberPhoto(String memberPhoto) {
        this.memberPhoto = memberPhoto;
    }

    public void setMountId(int mountId) {
        this.mountId = mountId;
    }
    
    /**
     * 当前合并的新加数量
     * 
     * @param new_count
     */
    public void setNewCount(int new_count) {
        this.new_count = new_count;
    }

    public void setOptDataList(ArrayList optDataList) {
        this.optDataList = optDataList;
    }

    public void setOrgUrl(String orgUrl) {
        this.orgUrl = orgUrl;
    }

    public void setRenderContent(String renderContent) {
        this.renderContent = renderContent;
    }

    public void setSelected(boolean isSelected) {
        this.selected = isSelected;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    public void setView(boolean isView) {
        this.isView = isView;
    }
}
