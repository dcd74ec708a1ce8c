package com.velvovik.library.data;

import org.json.JSONObject;

/**
 * One member entry parsed from JSON; -1 in type, id or size marks a value the response did not
 * carry.
 */
public class MemberData {

    private static final String KEY_MEMBERID = "member_id";
    private static final String KEY_MEMBEREMAIL = "member_email";
    private static final String KEY_MEMBERPHOTO = "member_photo";
    private static final String KEY_MEMBERNAME = "member_name";
    private static final String KEY_MEMBERTYPE = "member_type";
    private static final String KEY_MEMBERTITLE = "member_title";
    private static final String KEY_MEMBERPHONE = "member_phone";
    private static final String KEY_SIZE = "size";
    private static final String KEY_SHARE_SIZE = "size_share";
    private static final String KEY_FROM_ORG_ID = "from_org_id";
    private static final String KEY_FROM_ORG_NAME = "from_org_name";

    /**
     * 管理员
     */
    public static final int MEMBER_TYPE_ADMIN = 0;
    /**
     * 管理员成员
     */
    public static final int MEMBER_TYPE_ADMINMEMBER = MEMBER_TYPE_ADMIN + 1;
    /**
     * 普通成员
     */
    public static final int MEMBER_TYPE_MEMBER = MEMBER_TYPE_ADMIN + 2;

    /**
     * -1 matches none of the MEMBER_TYPE constants, so an unset or missing type is never grouped.
     */
    private int member_type = -1;
    private int member_id = -1;
    private String member_email;
    private String member_photo;
    private String member_name;
    private String member_title;
    private String member_phone;

    private int from_org_id;
    private String from_org_name;
    private boolean selected;

    private long size = -1;
    private long shareSize = -1;

    /**
     * The JSON object must not be null, since every field is read from it without a check; the
     * result is never null.
     */
    public static MemberData create(JSONObject json) {
        MemberData data = new MemberData();

        // A missing member_type yields -1 and is then skipped by MemberListData's grouping switch.
        data.setMemberType(json.optInt(KEY_MEMBERTYPE, -1));
        data.setMemberId(json.optInt(KEY_MEMBERID, -1));
        data.setMemberEmail(json.optString(KEY_MEMBEREMAIL));
        data.setMemberPhoto(json.optString(KEY_MEMBERPHOTO));
        data.setMemberName(json.optString(KEY_MEMBERNAME));
        data.setMemberTitle(json.optString(KEY_MEMBERTITLE));
        data.setMemberPhone(json.optString(KEY_MEMBERPHONE));
        data.setFromOrgId(json.optInt(KEY_FROM_ORG_ID));
        data.setFromOrgName(json.optString(KEY_FROM_ORG_NAME));
        // A missing size reads as -1 so callers can tell "unknown" from a real size of 0.
        data.setSize(json.optLong(KEY_SIZE, -1));
        // Unlike size, a missing size_share reads as 0, not -1, overwriting the -1 field default.
        data.setShareSize(json.optLong(KEY_SHARE_SIZE));

        return data;
    }

    /**
     * @return the from_org_id
     */
    public int getFromOrgId() {
        return from_org_id;
    }

    /**
     * @return the from_org_name
     */
    public String getFromOrgName() {
        return from_org_name;
    }

    /**
     * @return the member_email
     */
    public String getMemberEmail() {
        return member_email;
    }

    /**
     * @return the member_id
     */
    public int getMemberId() {
        return member_id;
    }

    /**
     * @return the member_name
     */
    public String getMemberName() {
        return member_name;
    }

    /**
     * @return the member_phone
     */
    public String getMemberPhone() {
        return member_phone;
    }

    /**
     * @return the member_photo
     */
    public String getMemberPhoto() {
        return member_photo;
    }

    /**
     * @return the member_title
     */
    public String getMemberTitle() {
        return member_title;
    }

    /**
     * @return the member_type
     */
    public int getMemberType() {
        return member_type;
    }

    /**
     * @return the shareSize
     */
    public long getShareSize() {
        return shareSize;
    }

    /**
     * @return the size
     */
    public long getSize() {
        return size;
    }

    /**
     * Selection is UI state only; create never sets it and it starts false.
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * @param from_org_id
     *            the from_org_id to set
     */
    public void setFromOrgId(int from_org_id) {
        this.from_org_id = from_org_id;
    }

    /**
     * @param from_org_name
     *            the from_org_name to set
     */
    public void setFromOrgName(String from_org_name) {
        this.from_org_name = from_org_name;
    }

    /**
     * @param member_email
     *            the member_email to set
     */
    public void setMemberEmail(String member_email) {
        this.member_email = member_email;
    }

    /**
     * @param member_id
     *            the member_id to set
     */
    public void setMemberId(int member_id) {
        this.member_id = member_id;
    }

    /**
     * @param member_name
     *            the member_name to set
     */
    public void setMemberName(String member_name) {
        this.member_name = member_name;
    }

    /**
     * @param member_phone
     *            the member_phone to set
     */
    public void setMemberPhone(String member_phone) {
        this.member_phone = member_phone;
    }

    /**
     * @param member_photo
     *            the member_photo to set
     */
    public void setMemberPhoto(String member_photo) {
        this.member_photo = member_photo;
    }

    /**
     * @param member_title
     *            the member_title to set
     */
    public void setMemberTitle(String member_title) {
        this.member_title = member_title;
    }

    /**
     * @param member_type
     *            the member_type to set
     */
    public void setMemberType(int member_type) {
        this.member_type = member_type;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * @param shareSize
     *            the shareSize to set
     */
    public void setShareSize(long shareSize) {
        this.shareSize = shareSize;
    }

    /**
     * @param size
     *            the size to set
     */
    public void setSize(long size) {
        this.size = size;
    }

}
