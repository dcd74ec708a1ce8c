/*
 * Parses a JSON message string into a type code, a text and an act code, returning null when the
 * string is not a JSON object. memberId and fullPath have keys and fields here but are filled only
 * through their setters.
 */
package com.velvovik.library.data;

import android.util.Log;

import org.json.JSONObject;

public class PushGkMsgContent extends PushBaseData {
	
	private static final String KEY_TYPE = "type";
	private static final String KEY_MESSAGE = "message";
	private static final String KEY_ACT = "act";
	private static final String KEY_MEMBER_ID = "member_id";
	private static final String KEY_FULLPATH = "fullpath";
	
	private int type;
	private String message;
	private int act;
	private int memberId;
	private String fullPath;
	
    /**
     * Relies on createJsonObj for parsing, so malformed or null input gives null rather than an
     * exception.
     */
    public static PushGkMsgContent create(String msg){
        PushGkMsgContent data = new PushGkMsgContent();
        JSONObject json = createJsonObj(msg);
        if (json == null) {
			return null;
		}
        // Missing numeric keys read as 0, and a missing message reads as an empty string.
        data.setType(json.optInt( KEY_TYPE ));
        data.setMessage(json.optString(KEY_MESSAGE));
        data.setAct(json.optInt(KEY_ACT));
        Log.e("tag", "json:"+json);
        return data;
    }
    
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public int getAct() {
		return act;
	}
	public void setAct(int act) {
		this.act = act;
	}
	public int getMemberId() {
		return memberId;
	}
	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}
	public String getFullPath() {
		return fullPath;
	}
	public void setFullPath(String fullPath) {
		this.fullPath = fullPath;
	}

	
	
	
}
