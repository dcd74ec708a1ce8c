/*
 * Wraps one JSON object holding a member name. It returns null for a null object, so non-object
 * array items are dropped; a missing name becomes "".
 */
package com.velvovik.library.data;

import org.json.JSONObject;

public class ShareMember {

    private static final String KEY_MEMBER_NAME ="member_name";

    private String memberName;

    public static ShareMember create(JSONObject json){
        if(json == null)
            return null;

        ShareMember data = new ShareMember();

        data.setMemberName(json.optString(KEY_MEMBER_NAME));

        return data;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }
}
