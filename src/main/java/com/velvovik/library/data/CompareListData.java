/*
 * Parses a response bundle into a list of FileData plus a dateline and version, tagged with the
 * path the caller requested. create returns null when the response can't be parsed as a JSON
 * object. Otherwise code, dateline, version and requestPath are always set. The file list or the
 * error fields are then filled depending on the code.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import com.velvovik.library.util.DebugFlag;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompareListData extends BaseData {

    private static final String KEY_DATELINE = "dateline";
    private static final String KEY_VERSION = "version";
    private static final String KEY_LIST = "list";

    private ArrayList list;
    private long dateline;
    private int version;
    /**
     * Defaults to empty, but create replaces it with whatever path the caller passes, including
     * null.
     */
    private String requestPath = "";

    public static CompareListData create(Bundle bundle, String requestPath) {
        DebugFlag.logInfo("sql", "CompareListData create");
        CompareListData data = null;
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(bundle.getString("response"));
        } catch (Exception e) {
        }

        if (jsonObject != null) {
            data = new CompareListData();
            int code = bundle.getInt("code");
            data.setRequestPath(requestPath);
            // Dateline and version are read before the code check, so an error response still
            // carries them, as 0 when absent.
            data.setDateline(jsonObject.optLong(KEY_DATELINE));
            data.setVersion(jsonObject.optInt(KEY_VERSION));
            data.setCode(code);

            if (code == 200) {
                // A missing list key gives an empty list rather than null. Entries for which
                // FileData.create returns null are skipped.
                JSONArray jsonArray = jsonObject.optJSONArray(KEY_LIST);
                if (jsonArray != null) {
                    ArrayList array = new ArrayList();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        FileData file = FileData.create(jsonArray.optJSONObject(i));
                        if (file != null) {
                            array.add(file);
                        }
                    }
                    data.setList(array);
                } else {
                    data.setList(new ArrayList());
                }
            } else {
                // On any code other than 200, list stays null and only the error code and message
                // describe the result.
                data.setErrorCode(jsonObject.optInt("error_code"));
                data.setErrorMsg(jsonObject.optString("error_msg"));
            }
        }

        return data;
    }

    public long getDateline() {
        return dateline;
    }

    public ArrayList getList() {
        return list;
    }

    public String getRequestPath() {
        return requestPath;
    }

    public int getVersion() {
        return version;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    public void setList(ArrayList list) {
        this.list = list;
    }

    public void setRequestPath(String requestPath) {
        this.requestPath = requestPath;
    }

    public void setVersion(int version) {
        this.version = version;
    }

}
