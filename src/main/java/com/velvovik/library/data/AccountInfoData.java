package com.velvovik.library.data;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Parses an account response held in a Bundle into a plain holder object. The Bundle has to carry
 * a JSON string under "response" and an int under "code". When the response parses and the code is
 * 200, the member fields and the favourite list are filled. Any other code fills the error fields
 * instead. A response that does not parse gives null, while createEmpty gives a blank holder.
 */
public class AccountInfoData
{
    public static AccountInfoData create(Bundle data)
    {
        JSONObject jsonObject = null;
        try
        {
            // Any failure here, including a missing or malformed response string, leaves
            // jsonObject null, so create returns null.
            jsonObject = new JSONObject(data.getString("response"));
        }
        catch (Exception e)
        {
        }
        AccountInfoData accountInfo = null;
        if (jsonObject != null)
        {
            accountInfo = new AccountInfoData();
            // The status code is read from the Bundle itself, not from the JSON body.
            int code = data.getInt("code");
            accountInfo.setCode(code);
            if (code == 200)
            {
                accountInfo.setMemberId(jsonObject.optInt(KEY_MEMBER_ID));
                accountInfo.setEmail(jsonObject.optString(KEY_EMAIL));
                accountInfo.setMemberName(jsonObject.optString(KEY_MEMBER_NAME));
                accountInfo.setMemberId(jsonObject.optInt(KEY_MEMBER_ID));
                accountInfo.setPhotourl(jsonObject.optString(KEY_PHOTOURL));
                accountInfo.setMemberPhone(jsonObject
                        .optString(KEY_MEMBER_PHONE));
                accountInfo.setYunkuCount(jsonObject.optInt(KEY_YUNKU_COUNT));
                // The response must hold favorite_names as an object, because its length() is
                // called without a check.
                JSONObject favourJsonObject = jsonObject
                        .optJSONObject(KEY_FAVOURITE_NAME);
                ArrayList<String> favourList = new ArrayList<String>();
                // The list always starts with "recent", followed by the values stored under keys
                // "1" to "n", where n is the number of keys. For example, {"1":"a","2":"b"} gives
                // ["recent","a","b"]. A key that is missing from that range adds "".
                favourList.add("recent");
                for (int i = 0; i < favourJsonObject.length(); i++)
                {
                    favourList.add(favourJsonObject.optString(""
                            + (i + 1)));
                }
                accountInfo.setFavourList(favourList);
            }
            else
            {
                // On a code other than 200, only the error fields and the code are set. memberId
                // keeps its default of -1.
                accountInfo.setErrorCode(jsonObject.optInt(KEY_ERRORCODE));
                accountInfo.setErrorMsg(jsonObject.optString(KEY_ERRORMSG));
            }
        }
        return accountInfo;
    }
    
    public static AccountInfoData createEmpty()
    {
        return new AccountInfoData();
    }
    
    public int getCode() {
        return code;
    }

    public String getEmail() {
        return email;
    }

    public int getErrorCode() {
        return error_code;
    }
    
    public String getErrorMsg() {
        return error_msg;
    }

    /**
     * Elements are Strings, as built in create. The list is raw, so callers must cast them.
     */
    public ArrayList getFavourList()
    {
        return favourList;
    }

    public int getMemberId()
    {
        return memberId;
    }

    public String getMemberName()
    {
        return memberName;
    }

    public String getMemberPhone()
    {
        return memberPhone;
    }

    public String getPhotourl()
    {
        return photourl;
    }

    public int getYunkuCount()
    {
        return yunkuCount;
    }
    
    public void setCode(int code) {
        this.code = code;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setErrorCode(int errorCode) {
        this.error_code = errorCode;
    }
    
    public void setErrorMsg(String errorMsg) {
        this.error_msg = errorMsg;
    }

    public void setFavourList(ArrayList favourList)
    {
        this.favourList = favourList;
    }

    public void setMemberId(int memberId)
    {
        this.memberId = memberId;
    }

    public void setMemberName(String memberName)
    {
        this.memberName = memberName;
    }

    public void setMemberPhone(String phone)
    {
        this.memberPhone = phone;
    }

    public void setPhotourl(String photourl)
    {
        this.photourl = photourl;
    }

    public void setYunkuCount(int yunkuCount)
    {
        this.yunkuCount = yunkuCount;
    }

    private int code;
    private String email;
    private int error_code;
    private String error_msg;
    private ArrayList favourList;
    /**
     * -1 marks an account with no member id, which is the case for createEmpty and for error
     * responses.
     */
    private int memberId = -1;
    private String memberName;
    private String memberPhone;
    private String photourl;
    private int yunkuCount;
    
    /**
     * JSON keys read by create. The avatar URL comes from "avatar", and the favourites come from
     * "favorite_names".
     */
    private static final String KEY_ERRORCODE = "error_code";
    private static final String KEY_ERRORMSG = "error_msg";
    private static final String KEY_EMAIL = "member_email";
    private static final String KEY_MEMBER_ID = "member_id";
    private static final String KEY_MEMBER_NAME = "member_name";
    private static final String KEY_MEMBER_PHONE = "member_phone";
    private static final String KEY_PHOTOURL = "avatar";
    private static final String KEY_FAVOURITE_NAME = "favorite_names";
    private static final String KEY_YUNKU_COUNT = "yunku_count";
    
}
