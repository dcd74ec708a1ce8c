/*
 * Maps one contact JSON object to an email, a name, an avatar, a member id and a VIP flag. It
 * returns null for a null object, so list parsers can drop non-object items. Missing strings
 * become "" and a missing member_id becomes 0.
 */
package com.velvovik.library.data;

import org.json.JSONObject;

/**
 * 系统内通讯录联系人
 */
public class ValidData extends BaseData {

    private static final String KEY_EMAIL = "email";
    private static final String KEY_NAME = "name";
    private static final String KEY_ISVIP = "isvip";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_MEMBER_ID = "member_id";

    private String email;
    private String name;
    /**
     * Read through isVip() and written through setVip().
     */
    private boolean isVip;
    private String avatar;
    private int memberId;

    public static ValidData create(JSONObject json) {
        if (json == null) {
            return null;
        }
        ValidData data = new ValidData();

        data.setAvatar(json.optString(KEY_AVATAR));
        data.setEmail(json.optString(KEY_EMAIL));
        data.setName(json.optString(KEY_NAME));
        data.setMemberId(json.optInt(KEY_MEMBER_ID));
        // VIP is true only when "isvip" reads as 1. The string "1" also counts through optInt
        // coercion, while 2 or a missing key give false.
        data.setVip(json.optInt(KEY_ISVIP) == 1);


        return data;
    }


    public String getAvatar() {
        return avatar;
    }


    public String getEmail() {
        return email;
    }


    public int getMemberId() {
        return memberId;
    }


    public String getName() {
        return name;
    }


    public boolean isVip() {
        return isVip;
    }


    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }


    public void setEmail(String email) {
        this.email = email;
    }


    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }


    public void setName(String name) {
        this.name = name;
    }


    public void setVip(boolean isVip) {
        this.isVip = isVip;
    }
}
