package com.velvovik.library.data;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumHistoryDataList extends BaseData
{
	public static final String KEY_LIST = "list";
    
    private ArrayList list;
	public ArrayList getList() 
	{
		return list;
	}

	public void setList(ArrayList list) 
	{
		this.list = list;
	}


	/**
	 * Returns null when the response cannot be parsed as JSON.
	 */
	public static AlbumHistoryDataList create(Bundle data)
	{
	    AlbumHistoryDataList obj = new AlbumHistoryDataList();
	    JSONObject jsonObject = null;
        try
        {
            jsonObject = new JSONObject(data.getString("response"));
        }
        catch (JSONException e)
        {
			
		}
        
        if (jsonObject == null)
        {
			return null;
		}
        
        int code = data.getInt("code");
        obj.setCode(code);
        if (code == 200)
        {
        	ArrayList<AlbumHistoryData> list = new ArrayList<AlbumHistoryData>();
        	// On success both "list" and each item's "files" must exist, or length() throws.
        	JSONArray array = jsonObject.optJSONArray(KEY_LIST);
        	int len = array.length();
        	for(int i=0;i<len;i++)
        	{
        		AlbumHistoryData obj1 = new AlbumHistoryData();
        		JSONObject item = array.optJSONObject(i);
        		obj1.setRecordId(item.optInt("id"));
        		obj1.setFromId(item.optInt("from_id"));
        		obj1.setFromName(item.optString("from_name"));
        		obj1.setToId(item.optInt("to_id"));
        		obj1.setToName(item.optString("to_name"));
        		obj1.setFount(item.optInt("fcount"));
        		obj1.setDateline(item.optInt("dateline"));
        		
        		JSONArray fileArray = item.optJSONArray("files");
        		ArrayList<HashMap> arrayList = new ArrayList<HashMap>();
        		int length = fileArray.length();
        		for (int j = 0; j < length; j++) 
        		{
        			JSONObject object = fileArray.optJSONObject(j);
        			HashMap hashMap = new HashMap();
        			// opt keeps the raw JSON type, so fsize may be a number or a string.
        			hashMap.put("fname", object.opt("fname"));
        			hashMap.put("fhash", object.opt("fhash"));
        			hashMap.put("fsize", object.opt("fsize"));
        			arrayList.add(hashMap);
				}
        		obj1.setFileArr(arrayList);
        		
        		list.add(obj1);
        	}
        	obj.setList(list);
        }
        else
        {
        	JSONObject jsonObject2 = null;
			try {
				// The error branch parses the response text a second time; on failure it returns
				// null.
				jsonObject2 = new JSONObject(data.getString("response"));
                } 
			catch (Exception e)
			
				{
                }
			if (jsonObject2 == null)
			{
				return null;
			}
        	
            obj.setErrorCode(jsonObject2.optInt("error_code"));
            obj.setErrorMsg(jsonObject2.optString("error_msg"));
        }
        return obj;
	}
	
}
