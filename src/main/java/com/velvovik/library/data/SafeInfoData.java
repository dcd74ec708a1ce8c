/*
 * Turns a server reply held in a Bundle into four share-safety settings. The Bundle carries an int
 * "code" and a JSON object string "response". On code 200 it reads two permission flags, a
 * subscribe flag and a subscribe password. On any other code it reads an error code and message
 * through the KEY_ERRORCODE and KEY_ERRORMSG keys inherited from BaseData. It returns null when
 * the body does not parse, so callers must check for null before reading the code.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONObject;

public class SafeInfoData extends BaseData {

    private static final String KEY_ALLOW_FIND_ORG = "allow_find_org";
    private static final String KEY_ALLOW_VISIT_WEBSITE = "allow_visit_website";
    private static final String KEY_SUBSCRIBE_PASSWORD = "subscribe_password";
    private static final String KEY_ALLOW_SUBSCRIBE = "allow_subscribe";

    private boolean allowFindOrg;
    private boolean allowVisitWebsite;
    private String subscribePassword;
    private boolean allowSubscribe;

    public static SafeInfoData create(Bundle data) {

        JSONObject json = null;

        try {
            // Any exception from parsing is swallowed and leaves json null, which the next check
            // turns into a null result.
            json = new JSONObject(data.getString("response"));
        } catch (Exception e) {
        }
        if (json == null) {
            return null;
        }
        SafeInfoData response = new SafeInfoData();

        int code = data.getInt("code");
        response.setCode(code);

        // Only 200 counts as success; any other value, e.g. 403, reads the error fields from the
        // same JSON body instead.
        if (code == 200) {

            // optInt gives 0 for a missing or non-numeric value, so each flag is true only for 1.
            // A string "1" also counts because optInt coerces numeric strings; 2 reads as false.
            response.setAllowFindOrg(json.optInt(KEY_ALLOW_FIND_ORG) == 1);

            response.setAllowVisitWebsite(json.optInt(KEY_ALLOW_VISIT_WEBSITE) == 1);

            response.setAllowSubscribe(json.optInt(KEY_ALLOW_SUBSCRIBE) == 1);

            // optString returns "" when the key is absent, so after a 200 parse the password is
            // not null.
            response.setSubscribePassword(json.optString(KEY_SUBSCRIBE_PASSWORD));

        } else {
            response.setErrorCode(json.optInt(KEY_ERRORCODE));
            response.setErrorMsg(json.optString(KEY_ERRORMSG));
        }

        return response;
    }

    public String getSubscribePassword() {
        return subscribePassword;
    }

    public boolean isAllowFindOrg() {
        return allowFindOrg;
    }

    public boolean isAllowSubscribe() {
        return allowSubscribe;
    }

    public boolean isAllowVisitWebsite() {
        return allowVisitWebsite;
    }

    public void setAllowFindOrg(boolean allowFindOrg) {
        this.allowFindOrg = allowFindOrg;
    }

    public void setAllowSubscribe(boolean allowSubscribe) {
        this.allowSubscribe = allowSubscribe;
    }

    public void setAllowVisitWebsite(boolean allowVisitWebsite) {
        this.allowVisitWebsite = allowVisitWebsite;
    }

    public void setSubscribePassword(String subscribePassword) {
        this.subscribePassword = subscribePassword;
    }
}
