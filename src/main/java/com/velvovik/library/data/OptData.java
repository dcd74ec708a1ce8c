/*
 * Holds one action descriptor read from a JSON object: its kind, display name, target URL, two
 * flags and an operation string. The public TYPE_ and OPT_ constants are values that type and opt
 * can be compared with; nothing in this class checks them.
 */
package com.velvovik.library.data;

import org.json.JSONObject;

public class OptData {
    private static final String KEY_TYPE = "type";
    private static final String KEY_NAME = "name";
    private static final String KEY_URL = "url";
    private static final String KEY_BROWSER = "browser";
    private static final String KEY_SSO = "sso";
    private static final String KEY_OPT = "opt";

    public static final String TYPE_URL = "url";
    public static final String TYPE_REQUEST = "request";

    public static final String OPT_OPEN_URL = "open_url";
    public static final String TYPE_VIEW = "view";

    public static final String OPT_VIEW_FILE = "view_file";
    public static final String OPT_VIEW_ORG_ROOT = "view_or_root";
    public static final String OPT_VIEW_ORG_MEMBER = "view_org_member";
    public static final String OPT_INVITE_ACCEPT = "invite_accept";
    public static final String OPT_INVITE_REJECT = "invite_reject";
    public static final String OPT_APPLY_ACCEPT = "apply_accept";
    public static final String OPT_VIEW_DEVICE = "view_device";


    private String type;
    private String name;
    private String url;
    /**
     * Read with optBoolean, so it is true for a JSON true or the string "true", and false for
     * anything else, including a missing key.
     */
    private boolean browser;
    private boolean sso;
    private String opt;

    /**
     * json must not be null. Every key is optional: a missing string becomes "" and a missing flag
     * becomes false, so {"type":"url"} yields a name, url and opt of "" with both flags false.
     */
    public static OptData create(JSONObject json) {
        OptData data = new OptData();
        data.setType(json.optString(KEY_TYPE));
        data.setName(json.optString(KEY_NAME));
        data.setUrl(json.optString(KEY_URL));
        data.setBrowser(json.optBoolean(KEY_BROWSER));
        data.setSso(json.optBoolean(KEY_SSO));
        data.setOpt(json.optString(KEY_OPT));

        return data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isBrowser() {
        return browser;
    }

    public void setBrowser(boolean browser) {
        this.browser = browser;
    }

    public boolean isSso() {
        return sso;
    }

    public void setSso(boolean sso) {
        this.sso = sso;
    }

    public String getOpt() {
        return opt;
    }

    public void setOpt(String opt) {
        this.opt = opt;
    }
}
