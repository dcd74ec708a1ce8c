/*
 * Holds one mount record with its organisation, storage usage and member details, filled from
 * server JSON. Static factories are the usual entry points. Two take a Bundle: they parse its
 * "response" string and use its "code" to choose between reading data fields (200) and reading
 * error_code and error_msg. Two take an already parsed JSONObject, such as a list element. Each
 * factory maps a somewhat different set of keys onto the same fields through the setters. The
 * parsed property object is built only by the long constructor and create(JSONObject), through
 * generateMountPropertyData.
 */
package com.velvovik.library.data;

import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CompareMount extends BaseData {

    public enum MemberType {SUPER_MANAGER, MANAGER, MEMBER, BOOKER}

    private long orgUse;
    private long orgTotal;
    private long use;
    private long total;
    private int memberId;
    private int memberCount;
    private int mountId;
    private int orgId;
    /**
     * Read and written through getCreaterName/setCreaterName. It comes from member_name in
     * create(JSONObject) and create(Bundle), from admin_name in createSearch and create(Bundle,
     * int), and from the header text in createHeader.
     */
    private String name;
    private String orgName;
    private String email;
    /**
     * Stays -1 until the long constructor, setType or a factory assigns it. The JSON factories
     * store member_type, or 0 when that key is absent, and a header entry keeps -1.
     */
    private int type = -1;
    private String orgLogUrl;
    private String orgDesc;
    /**
     * True only when org_find holds the integer 1. optInt gives 0 for a missing or non-numeric
     * key, so that case is false.
     */
    private boolean orgFind;
    private boolean isHeader;
    private boolean hasNew;
    /**
     * Starts as an empty string rather than null, and no factory here sets it.
     */
    private String lastMsg = "";
    private long lastMsgDateline;
    private String orgBackgroud;
    private String property;
    /**
     * Parsed form of property, computed only in the long constructor and create(JSONObject).
     * setProperty does not recompute it, so after that call the two can differ.
     */
    private MountPropertyData mountPropertyData;
    private int orgType;
    private long addDateline;

    private static final String KEY_MOUNTID = "mount_id";
    private static final String KEY_MEMBER_ID = "member_id";
    private static final String KEY_MEMBER_NAME = "member_name";
    private static final String KEY_MEMBER_EMAIL = "member_email";
    private static final String KEY_MEMBER_TYPE = "member_type";
    private static final String KEY_ORG_ID = "org_id";
    private static final String KEY_ORGNAME = "org_name";
    private static final String KEY_SIZE_ORG_USE = "size_org_use";
    private static final String KEY_SIZE_ORG_TOTAL = "size_org_total";
    private static final String KEY_ORG_LOG_URL = "org_logo_url";
    private static final String KEY_SIZE_USE = "size_use";
    private static final String KEY_SIZE_TOTAL = "size_total";
    private static final String KEY_ORG_DESCRIPTION = "org_description";
    private static final String KEY_ORG_FIND = "org_find";
    private static final String KEY_ORG_BACKGROUND = "org_background";
    private static final String KEY_BACKGROUND = "background";
    private static final String KEY_MEMBER_COUNT = "member_count";
    private static final String KEY_PROPERTY = "property";
    private static final String KEY_ORG_TYPE = "org_type";
    private static final String KEY_ADD_DATELINE = "add_dateline";
    private static final String KEY_ADMIN_NAME = "admin_name";
    private static final String KEY_ADMIN_ID = "admin_id";

    public CompareMount() {
    }

    /**
     * Parses property at once so that mountPropertyData matches it. memberId, email, memberCount,
     * hasNew, isHeader and the last-message fields keep their defaults.
     */
    public CompareMount(int mountId, String name, int orgId, String orgName, long use, long total, long orgUse, long orgTotal, String orgLogUrl, String orgDesc, boolean orgFind, int type, String orgBackgroud, String property, int orgType, long addDateline) {
        this.mountId = mountId;
        this.name = name;
        this.orgId = orgId;
        this.orgName = orgName;
        this.use = use;
        this.total = total;
        this.orgUse = orgUse;
        this.orgTotal = orgTotal;
        this.orgDesc = orgDesc;
        this.orgLogUrl = orgLogUrl;
        this.orgFind = orgFind;
        this.type = type;
        this.orgBackgroud = orgBackgroud;
        this.property = property;
        this.mountPropertyData = generateMountPropertyData(this.property);
        this.orgType = orgType;
        this.addDateline = addDateline;
    }

    public void setMountId(int mountId) {
        this.mountId = mountId;
    }

    public int getMountId() {
        return mountId;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public long getOrgUse() {
        return orgUse;
    }

    public void setOrgUse(long orgUse) {
        this.orgUse = orgUse;
    }

    public long getOrgTotal() {
        return orgTotal;
    }

    public void setOrgTotal(long orgTotal) {
        this.orgTotal = orgTotal;
    }

    public long getUse() {
        return use;
    }

    public void setUse(long use) {
        this.use = use;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public int getMemberId() {
        return memberId;
    }


    public String getOrgLogUrl() {
        return orgLogUrl;
    }

    public void setOrgLogUrl(String orgLogUrl) {
        this.orgLogUrl = orgLogUrl;
    }

    public String getOrgDesc() {
        return orgDesc;
    }

    public void setOrgDesc(String orgDesc) {
        this.orgDesc = orgDesc;
    }

    public boolean isOrgFind() {
        return orgFind;
    }

    public void setOrgFind(boolean orgFind) {
        this.orgFind = orgFind;
    }


    public String getCreaterName() {
        return name;
    }

    public void setCreaterName(String createrName) {
        this.name = createrName;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean isHeader) {
        this.isHeader = isHeader;
    }


    public String getOrgBackgroud() {
        return orgBackgroud;
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsgDateline(long lastMsgDateline) {
        this.lastMsgDateline = lastMsgDateline;
    }

    public long getLastMsgDateline() {
        return lastMsgDateline;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setOrgBackgroud(String orgBackgroud) {
        this.orgBackgroud = orgBackgroud;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public MountPropertyData getMountPropertyData() {
        return mountPropertyData;
    }

    public int getOrgType() {
        return orgType;
    }

    public void setOrgType(int orgType) {
        this.orgType = orgType;
    }

    public long getAddDateline() {
        return addDateline;
    }

    public void setAddDateline(long addDateline) {
        this.addDateline = addDateline;
    }

    /**
     * Returns null for a null bundle, or when "response" is not a JSON object, since the empty
     * catch swallows the parse failure. Otherwise the result carries the bundle's code. With 200,
     * member_count, property, org_type and add_dateline are not read, so mountPropertyData stays
     * null. Any other code fills only error_code and error_msg and leaves the data fields at their
     * defaults.
     */
    public static CompareMount create(Bundle b) {
        if (b == null) {
            return null;
        }

        String response = b.getString("response");
        JSONObject json = null;

        try {
            json = new JSONObject(response);
        } catch (Exception e) {
        }

        if (json != null) {
            CompareMount data = new CompareMount();

            int code = b.getInt("code");
            data.setCode(code);

            if (code == 200) {
                data.setMountId(json.optInt(KEY_MOUNTID));
                data.setCreaterName(json.optString(KEY_MEMBER_NAME));
                data.setEmail(json.optString(KEY_MEMBER_EMAIL));
                data.setMemberId(json.optInt(KEY_MEMBER_ID));
                data.setType(json.optInt(KEY_MEMBER_TYPE));
                data.setOrgId(json.optInt(KEY_ORG_ID));
                data.setOrgName(json.optString(KEY_ORGNAME));
                data.setOrgUse(json.optLong(KEY_SIZE_ORG_USE));
                data.setOrgTotal(json.optLong(KEY_SIZE_ORG_TOTAL));
                data.setOrgLogUrl(json.optString(KEY_ORG_LOG_URL));
                data.setUse(json.optLong(KEY_SIZE_USE));
                data.setTotal(json.optLong(KEY_SIZE_TOTAL));
                data.setOrgDesc(json.optString(KEY_ORG_DESCRIPTION));
                data.setOrgFind(json.optInt(KEY_ORG_FIND) == 1);

                data.setOrgBackgroud(json.optString(KEY_ORG_BACKGROUND));

            } else {
                data.setErrorCode(json.optInt("error_code"));
                data.setErrorMsg(json.optString("error_msg"));
            }

            return data;
        } else {

            return null;
        }
    }

    /**
     * Takes one parsed object, such as a list element. It has no response code, so code and error
     * fields are left untouched. Missing keys fall back to the org.json defaults: 0 for numbers
     * and an empty string for text.
     */
    public static CompareMount create(JSONObject json) {
        if (json == null) {
            return null;
        }

        CompareMount data = new CompareMount();

        data.setMountId(json.optInt(KEY_MOUNTID));
        data.setCreaterName(json.optString(KEY_MEMBER_NAME));
        data.setEmail(json.optString(KEY_MEMBER_EMAIL));
        data.setMemberId(json.optInt(KEY_MEMBER_ID));
        data.setType(json.optInt(KEY_MEMBER_TYPE));
        data.setOrgId(json.optInt(KEY_ORG_ID));
        data.setOrgName(json.optString(KEY_ORGNAME));
        data.setOrgUse(json.optLong(KEY_SIZE_ORG_USE));
        data.setOrgTotal(json.optLong(KEY_SIZE_ORG_TOTAL));
        data.setOrgLogUrl(json.optString(KEY_ORG_LOG_URL));
        data.setUse(json.optLong(KEY_SIZE_USE));
        data.setTotal(json.optLong(KEY_SIZE_TOTAL));
        data.setOrgDesc(json.optString(KEY_ORG_DESCRIPTION));
        data.setOrgFind(json.optInt(KEY_ORG_FIND) == 1);
        data.setOrgBackgroud(json.optString(KEY_ORG_BACKGROUND));
        // The explicit 0 fallback matches optInt's own default for a missing key.
        data.setMemberCount(json.optInt(KEY_MEMBER_COUNT,0));
        data.setProperty(json.optString(KEY_PROPERTY));

        data.setOrgType(json.optInt(KEY_ORG_TYPE));
        data.setAddDateline(json.optLong(KEY_ADD_DATELINE));

        // Must run after setProperty so it parses the text just read. An absent property key gives
        // an empty string from optString, which does not parse as an object, so mountPropertyData
        // stays null.
        data.mountPropertyData = generateMountPropertyData(data.getProperty());

        return data;
    }

    /**
     * Reads the search-result shape. The creator name and member id come from admin_name and
     * admin_id, and the background comes from background rather than org_background. property,
     * org_type and add_dateline are not read, so mountPropertyData stays null.
     */
    public static CompareMount createSearch(JSONObject json) {
        if (json == null) {
            return null;
        }

        CompareMount data = new CompareMount();

        data.setMountId(json.optInt(KEY_MOUNTID));
        data.setCreaterName(json.optString(KEY_ADMIN_NAME));
        data.setEmail(json.optString(KEY_MEMBER_EMAIL));
        data.setMemberId(json.optInt(KEY_ADMIN_ID));
        data.setType(json.optInt(KEY_MEMBER_TYPE));
        data.setOrgId(json.optInt(KEY_ORG_ID));
        data.setOrgName(json.optString(KEY_ORGNAME));
        data.setOrgUse(json.optLong(KEY_SIZE_ORG_USE));
        data.setOrgTotal(json.optLong(KEY_SIZE_ORG_TOTAL));
        data.setOrgLogUrl(json.optString(KEY_ORG_LOG_URL));
        data.setUse(json.optLong(KEY_SIZE_USE));
        data.setTotal(json.optLong(KEY_SIZE_TOTAL));
        data.setOrgDesc(json.optString(KEY_ORG_DESCRIPTION));
        data.setOrgFind(json.optInt(KEY_ORG_FIND) == 1);
        data.setOrgBackgroud(json.optString(KEY_BACKGROUND));
        data.setMemberCount(json.optInt(KEY_MEMBER_COUNT,0));
        return data;
    }

    /**
     * Builds an entry flagged as a header whose only content is the header text, stored in the
     * name field. Every other field keeps its default, so type is -1 and the sizes are 0.
     */
    public static CompareMount createHeader(String headName) {
        CompareMount data = new CompareMount();
        data.setHeader(true);
        data.setCreaterName(headName);
        return data;
    }

    /**
     * Follows the same null and error rules as create(Bundle), but reads the admin-keyed response
     * shape. The mount id comes from currentMountId, because this branch reads no mount_id key.
     */
    public static CompareMount create(Bundle b, int currentMountId) {
        if (b == null) {
            return null;
        }

        String response = b.getString("response");
        JSONObject json = null;

        try {
            json = new JSONObject(response);
        } catch (Exception e) {
        }

        if (json != null) {
            CompareMount data = new CompareMount();

            int code = b.getInt("code");
            data.setCode(code);

            if (code == 200) {
                data.setMountId(currentMountId);
                data.setCreaterName(json.optString(KEY_ADMIN_NAME));
                data.setEmail(json.optString(KEY_MEMBER_EMAIL));
                data.setMemberId(json.optInt(KEY_ADMIN_ID));
                data.setType(json.optInt(KEY_MEMBER_TYPE));
                data.setOrgId(json.optInt(KEY_ORG_ID));
                data.setOrgName(json.optString(KEY_ORGNAME));
                data.setOrgUse(json.optLong(KEY_SIZE_ORG_USE));
                data.setOrgTotal(json.optLong(KEY_SIZE_ORG_TOTAL));
                data.setOrgLogUrl(json.optString(KEY_ORG_LOG_URL));
                data.setUse(json.optLong(KEY_SIZE_USE));
                data.setTotal(json.optLong(KEY_SIZE_TOTAL));
                data.setOrgDesc(json.optString(KEY_ORG_DESCRIPTION));
                data.setOrgFind(json.optInt(KEY_ORG_FIND) == 1 ? true : false);
                // Prefers background and falls back to org_background only when background is
                // missing or empty. For example, {"background":"","org_background":"x"} yields
                // "x", while a non-empty background wins even when org_background is also set.
                String backgroud = json.optString(KEY_BACKGROUND);
                if (TextUtils.isEmpty(backgroud)) {
                    data.setOrgBackgroud(json.optString(KEY_ORG_BACKGROUND));
                } else {
                    data.setOrgBackgroud(backgroud);
                }
            } else {
                data.setErrorCode(json.optInt("error_code"));
                data.setErrorMsg(json.optString("error_msg"));
            }

            return data;
        } else {

            return null;
        }
    }


    /**
     * Returns null for a null property, or for text that is not a JSON object, after printing and
     * swallowing the JSONException. Callers must therefore handle a null result; valid text is
     * handed to MountPropertyData.create.
     */
    private static MountPropertyData generateMountPropertyData(String property) {
        MountPropertyData propertyData = null;
        JSONObject jsonObject = null;
        if (property != null) {
            try {
                jsonObject = new JSONObject(property);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                propertyData = MountPropertyData.create(jsonObject);
            }
        }
        return propertyData;
    }

}
