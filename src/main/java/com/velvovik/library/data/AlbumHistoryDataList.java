/*
 * Parses a history response from a Bundle into a list of AlbumHistoryData records, each carrying
 * its file entries as maps. On code 200 it walks the "list" array, and inside each item the
 * "files" array. Other codes read the error fields instead. It returns null when the response JSON
 * does not parse.
 */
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
        	// On code 200 the "list" array, and each item's "files" array, must both be present,
        	// because their lengths are read directly.
        	JSONArray array = jsonObject.optJSONArray(KEY_LIST);
        	int len = array.length();
        	for(int i=0;i<len;i++)
        	{
        		AlbumHistoryData historyData = new AlbumHistoryData();
        		JSONObject item = array.optJSONObject(i);
        		historyData.setRecordId(item.optInt("id"));
        		historyData.setFromId(item.optInt("from_id"));
        		historyData.setFromName(item.optString("from_name"));
        		historyData.setToId(item.optInt("to_id"));
        		historyData.setToName(item.optString("to_name"));
        		historyData.setFcount(item.optInt("fcount"));
        		historyData.setDateline(item.optInt("dateline"));
        		
        		JSONArray fileArray = item.optJSONArray("files");
        		ArrayList<HashMap> arrayList = new ArrayList<HashMap>();
        		int length = fileArray.length();
        		for (int j = 0; j < length; j++) 
        		{
        			JSONObject object = fileArray.optJSONObject(j);
        			HashMap hashMap = new HashMap();
        			// opt returns each raw JSON value as it stands, or null when the key is
        			// absent. For example, {"fname":"a.jpg","fsize":10} gives a map with fname
        			// "a.jpg", fsize 10 and fhash null.
        			hashMap.put("fname", object.opt("fname"));
        			hashMap.put("fhash", object.opt("fhash"));
        			hashMap.put("fsize", object.opt("fsize"));
        			arrayList.add(hashMap);
				}
        		historyData.setFileArr(arrayList);
        		
        		list.add(historyData);
        	}
        	obj.setList(list);
        }
        else
        {
        	// The error fields come from a second parse of the same response string. If that parse
        	// fails, create returns null.
        	JSONObject errorJson = null;
			try {
				errorJson = new JSONObject(data.getString("response"));
                } 
			catch (Exception e)
			
				{
                }
			if (errorJson == null)
			{
				return null;
			}
        	
            obj.setErrorCode(errorJson.optInt("error_code"));
            obj.setErrorMsg(errorJson.optString("error_msg"));
        }
        return obj;
	}
	
}
