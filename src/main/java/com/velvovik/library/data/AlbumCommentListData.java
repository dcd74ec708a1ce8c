package com.velvovik.library.data;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses a comment-list response from a Bundle's "response" JSON and "code" int into a list of
 * AlbumCommentData. It returns null when the JSON does not parse.
 */
public class AlbumCommentListData extends BaseData{
	public static final String KEY_LIST="topic";
	

	private ArrayList list;
	
	public static AlbumCommentListData create(Bundle data)
	{
		AlbumCommentListData obj = new AlbumCommentListData();
		JSONObject jsonObject = null;
        try
        {
            jsonObject = new JSONObject(data.getString("response"));
        }
        catch (Exception e)
        {
            
        }
        if(jsonObject == null)
        {
        	return null;
        }
        
        int code = data.getInt("code");
        obj.setCode(code);
        if (code == 200)
        {
        	// The response's "count" string is stored through the inherited setKey.
        	obj.setKey(jsonObject.optString("count"));
        	ArrayList<AlbumCommentData> list = new ArrayList<AlbumCommentData>();
        	// On code 200 the "topic" array must be present, because its length is read without a
        	// null check.
        	JSONArray array = jsonObject.optJSONArray(KEY_LIST);
        	int i=0;
        	while(i<array.length())
        	{
        		JSONObject item = array.optJSONObject(i);
        		AlbumCommentData comment =new AlbumCommentData();
        		comment.setId(item.optString("timeline"));
        		comment.setSender(item.optString("sender"));
        		comment.setMessage(item.optString("message"));
        		// dateline arrives as a string and is parsed with Long.valueOf, for example "1400"
        		// becomes 1400L. An empty or non-numeric value throws, so each item must carry a
        		// numeric dateline.
        		comment.setDateline(Long.valueOf(item.optString("dateline")));
        		list.add(comment);
        		i++;
        	}
        	obj.setList(list);
        }
        else
        {
            // Error responses leave list null, so callers should check getCode before reading it.
            obj.setErrorCode(jsonObject.optInt("error_code"));
            obj.setErrorMsg(jsonObject.optString("error_msg"));
        }
		return obj;
	}


	public ArrayList getList() {
		return list;
	}


	private void setList(ArrayList list) {
		this.list = list;
	}

	
}
