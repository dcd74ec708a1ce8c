/*
 * Parses a share-content reply from a Bundle. On code 200 the JSON object body gives title,
 * content, url, image and QR strings. On other codes it gives an error code and message. It
 * returns null when the body is not a JSON object.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * 分享内容
 */
public class ShareContentData extends BaseData {

    /**
     * These private keys shadow the inherited constants of the same name inside this class, so
     * create reads "error_code" and "error_msg" through them.
     */
    private static final String KEY_ERRORCODE = "error_code";
    private static final String KEY_ERRORMSG = "error_msg";
    /**
     * Unlike the error keys these are public, so code outside the class can refer to the same
     * field names.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_URL = "url";
    public static final String KEY_IMG = "img";
    public static final String KEY_QR = "qr";

    /**
     * Each field starts as "", so an instance made without create, or an error reply, returns ""
     * rather than null from its getters.
     */
    private String title = "";
    private String content = "";
    private String url = "";
    private String img = "";
    private String qr = "";

    public static ShareContentData create(Bundle data) {

        JSONObject json = null;

        try {
            json = new JSONObject(data.getString("response"));
        } catch (Exception e) {
        }
        if (json == null) {
            return null;
        }
        ShareContentData response = new ShareContentData();

        int code = data.getInt("code");
        response.setCode(code);

        if (code == 200) {

            // optString returns "" for an absent key, keeping the no-null rule of the field
            // defaults for a 200 reply.
            response.setTitle(json.optString(KEY_TITLE));

            response.setContent(json.optString(KEY_CONTENT));

            response.setUrl(json.optString(KEY_URL));

            response.setImg(json.optString(KEY_IMG));

            response.setQr(json.optString(KEY_QR));

        } else {
            // On this path the five content fields keep their "" defaults.
            response.setErrorCode(json.optInt(KEY_ERRORCODE));
            response.setErrorMsg(json.optString(KEY_ERRORMSG));
        }

        return response;
    }


    public String getContent() {
        return content;
    }


    public String getImg() {
        return img;
    }


    public String getQr() {
        return qr;
    }


    public String getTitle() {
        return title;
    }


    public String getUrl() {
        return url;
    }


    public void setContent(String content) {
        this.content = content;
    }


    public void setImg(String img) {
        this.img = img;
    }


    public void setQr(String qr) {
        this.qr = qr;
    }


    public void setTitle(String title) {
        this.title = title;
    }


    public void setUrl(String url) {
        this.url = url;
    }
}
