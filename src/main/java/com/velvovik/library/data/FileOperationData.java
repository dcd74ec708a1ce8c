package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * Result of a file operation on the server (create, delete): the HTTP code, which is kept even
 * when the body does not parse, and the error fields.
 */
public class FileOperationData extends BaseData {

    public static FileOperationData create(Bundle result, int mountId, String fullpath) {
        FileOperationData data = new FileOperationData();
        // The code is set before the body is parsed, so a bad body still leaves the code for
        // callers such as the 401 check in DeleteFileTask.
        data.setCode(result.getInt("code"));
        if (data.getCode() != 200) {
            try {
                // Parse errors are ignored, leaving error_code 0 and error_msg null.
                JSONObject json = new JSONObject(result.getString("response"));
                data.setErrorCode(json.optInt(KEY_ERRORCODE));
                data.setErrorMsg(json.optString(KEY_ERRORMSG));
            } catch (Exception e) {
            }
        }
        return data;
    }
}
