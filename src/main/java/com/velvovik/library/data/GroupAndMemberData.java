/*
 * Models one row of a group's member list, built in one of three ways: create reads a member JSON
 * object, createInvite reads a pending-invite JSON object with different key names, and
 * createHeader makes a placeholder row carrying only a head type. Rows from the two JSON factories
 * keep headType 0, which matches none of HEAD_ADD, HEAD_DEL or HEAD_SELF, so a caller can tell
 * data rows from header rows by that value. Both JSON factories return null for a null object and
 * use opt getters, so a missing key gives a default instead of an exception.
 */
package com.velvovik.library.data;

import org.json.JSONObject;

public class GroupAndMemberData
{
    public final static String KEY_MEMBER_ID = "member_id";
    public final static String KEY_NAME = "name";
    public final static String KEY_MEMBER_NAME = "member_name";
    public final static String KEY_MEMBER_USERNAME = "username";
    public final static String KEY_AVATAR = "avatar";
    public final static String KEY_MEMBER_CONTACT_PHONE = "contact_phone";
    public final static String KEY_MEMBER_CONTACT_EMAIL = "contact_email";
    public final static String KEY_EMAIL = "email";

    /**
     * Keys read only by createInvite, alongside KEY_NAME and KEY_EMAIL; create reads the member_
     * and contact_ keys instead.
     */
    public final static String KEY_UUID = "guid";
    public final static String KEY_ACCEPT_MEMBER_ID = "accept_member_id";

    /**
     * Head types for rows made by createHeader; using 1 to 3 leaves 0 free as the head type of
     * every ordinary member row.
     */
    public final static int HEAD_ADD = 1;
    public final static int HEAD_DEL = 2;
    public final static int HEAD_SELF = 3;
    private String logUrl = "";
    private String name;
    private String phone;
    private String email;
    private String guid;
    private boolean isInvited;
    private int memberId;
    private int headType;
    private String userName;

    /**
     * Reads member_name, avatar, username, member_id, contact_phone and contact_email; a missing
     * member_id gives 0. guid is not read here, so it stays null.
     */
    public static GroupAndMemberData create(JSONObject jsonObject)
    {
        if (jsonObject == null)
        {
            return null;
        }
        GroupAndMemberData member = new GroupAndMemberData();
        member.setName(jsonObject.optString(KEY_MEMBER_NAME));
        member.setLogUrl(jsonObject.optString(KEY_AVATAR));
        member.setUserName(jsonObject.optString(KEY_MEMBER_USERNAME));

        member.setMemberId(jsonObject.optInt(KEY_MEMBER_ID));
        member.setPhone(jsonObject.optString(KEY_MEMBER_CONTACT_PHONE));
        member.setEmail(jsonObject.optString(KEY_MEMBER_CONTACT_EMAIL));
        // Every member built here is marked invited, while createInvite leaves the flag at false.
        member.setInvited(true);

        return member;
    }

    public String getEmail()
    {
        return email;
    }

    public String getGuid()
    {
        return guid;
    }

    public int getHeadType()
    {
        return headType;
    }

    public String getLogUrl()
    {
        return logUrl;
    }

    public int getMemberId()
    {
        return memberId;
    }

    public String getName()
    {
        return name;
    }

    public String getPhone()
    {
        return phone;
    }

    public String getUserName()
    {
        return userName;
    }

    public boolean isInvited()
    {
        return isInvited;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public void setGuid(String guid)
    {
        this.guid = guid;
    }

    public void setHeadType(int headType)
    {
        this.headType = headType;
    }

    public void setInvited(boolean isInvited)
    {
        this.isInvited = isInvited;
    }

    public void setLogUrl(String logUrl)
    {
        this.logUrl = logUrl;
    }

    public void setMemberId(int memberId)
    {
        this.memberId = memberId;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    /**
     * headType is the only field set; logUrl keeps its empty initial value and the other strings
     * stay null.
     */
    public static GroupAndMemberData createHeader(int headType)
    {
        GroupAndMemberData groupAndMemberData = new GroupAndMemberData();
        groupAndMemberData.setHeadType(headType);
        return groupAndMemberData;
    }

    /**
     * Reads the invite variant: name instead of member_name, accept_member_id instead of
     * member_id, email instead of contact_email, plus guid. userName is not read and stays null,
     * and isInvited stays false.
     */
    public static GroupAndMemberData createInvite(JSONObject jsonObject)
    {
        if (jsonObject == null)
        {
            return null;
        }

        GroupAndMemberData member = new GroupAndMemberData();
        member.setName(jsonObject.optString(KEY_NAME));
        member.setLogUrl(jsonObject.optString(KEY_AVATAR));
        member.setMemberId(jsonObject.optInt(KEY_ACCEPT_MEMBER_ID));
        member.setPhone(jsonObject.optString(KEY_MEMBER_CONTACT_PHONE));
        member.setEmail(jsonObject.optString(KEY_EMAIL));
        member.setGuid(jsonObject.optString(KEY_UUID));

        return member;
    }
}
