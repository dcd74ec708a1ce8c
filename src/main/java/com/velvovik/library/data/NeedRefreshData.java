/*
 * Parses a refresh notice from JSON into a type, a dateline, a text and an organisation id nested
 * under property.params.org_id; null input gives null.
 */
package com.velvovik.library.data;

import org.json.JSONObject;

public class NeedRefreshData {
    private static final String KEY_TYPE = "type";
    private static final String KEY_DATELINE = "dateline";
    private static final String KEY_TEXT = "text";
    private static final String KEY_PROPERTY = "property";
    private static final String KEY_PARAMS = "params";
    private static final String KEY_ORG_ID = "org_id";

    private int type;
    private int orgId;
    private long dateline;
    private String text;

    public static NeedRefreshData create(JSONObject json) {
        if (json == null) {
            return null;
        }
        NeedRefreshData data = new NeedRefreshData();
        data.setType(json.optInt(KEY_TYPE));
        data.setDateline(json.optLong(KEY_DATELINE));
        data.setText(json.optString(KEY_TEXT));
        
        // If "property" or "params" is missing, optJSONObject returns null and the chained call
        // throws. The catch leaves orgId at its default 0, so a notice without the nested object
        // still parses.
        try {
            data.setOrgId(json.optJSONObject(KEY_PROPERTY).optJSONObject(
                    KEY_PARAMS).optInt(KEY_ORG_ID));
        } catch (Exception e) {
        }

        return data;
    }

    public long getDateline() {
        return dateline;
    }

    public int getOrgId() {
        return orgId;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }

}
