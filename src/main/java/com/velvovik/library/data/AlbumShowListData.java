/*
 * Parses an album file listing from a Bundle into AlbumShowData entries. Each entry is filled from
 * one "files" item, and its avatar is looked up in the response's "members" object using the
 * sender name. It returns null when the response JSON does not parse.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlbumShowListData extends BaseData{
	public static final String KEY_LIST="files";

	private ArrayList list;
	public static AlbumShowListData create(Bundle data)
	{
		AlbumShowListData obj = new AlbumShowListData();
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
        	ArrayList<AlbumShowData> list = new ArrayList<AlbumShowData>();
        	// On code 200 the "files" array, and each item's "property" object, must be present,
        	// because both are used without null checks.
        	JSONArray files = jsonObject.optJSONArray(KEY_LIST);
        	JSONObject members = jsonObject.optJSONObject("members");
        	int i=0;
        	while(i<files.length())
        	{
        		AlbumShowData showData = new AlbumShowData();
        		JSONObject item = files.optJSONObject(i);
        		showData.setSender(item.optString("sender"));
        		// The receiver is read from the key "recevier" exactly as spelled. A response
        		// without that key leaves an empty string.
        		showData.setReceiver(item.optString("recevier"));
        		showData.setDateline(item.optLong("dateline"));
        		showData.setFilehash(item.optString("filehash"));
        		showData.setUuidHash(item.optString("hash"));
        		showData.setRefer(item.optString("refer"));
        		showData.setSearchId(item.optString("id"));
        		JSONObject property = item.optJSONObject("property");
        		// An empty secret becomes "0" before parsing, for example "" gives 0 and "2" gives
        		// 2. Any non-empty secret must be an integer string.
        		String secret = property.optString("secret").equals("")?"0":property.optString("secret");
        		showData.setCipherType(Integer.valueOf(secret));
        		showData.setCommentCount(property.optInt("topic_number"));
        		// This runs after setSender, so the lookup uses the sender just stored.
        		showData.setAvatar(getAvatar(members, showData.getSender()));
        		list.add(showData);
        		i++;
        	}
        	obj.setList(list);
        }
        else
        {
            obj.setErrorCode(jsonObject.optInt("error_code"));
            obj.setErrorMsg(jsonObject.optString("error_msg"));
        }
		return obj;
	}
	
	//members: returns an empty string when the user has no entry there
		public static String  getAvatar(JSONObject json,String username)
		{
			String avatar ="";
			try {
				// A null members object, or a missing username, throws inside the try. avatar then
				// keeps its initial "" after the stack trace prints.
				avatar = json.optJSONObject(username).optString("avatar");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return avatar;
		}
		
	
	public ArrayList getList() {
		return list;
	}


	public void setList(ArrayList list) {
		this.list = list;
	}
}
