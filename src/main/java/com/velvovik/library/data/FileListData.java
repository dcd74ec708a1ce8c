/*
 * Converts a Bundle holding a "response" JSON string and an int "code" into one page of a file
 * listing. The caller's parentPath, start offset, mountId and listMode are stored next to the
 * count, auth, local and org_share values from the JSON. Each array element goes through
 * FileData.create with the same parentPath, and elements for which it returns null are dropped.
 * With listMode 1 two lists are filled, otherwise one. On a non-200 code only the code and error
 * fields are set, and a response that fails to parse yields null.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 文件列表
 */
public class FileListData extends BaseData {
    private static final String KEY_COUNT = "count";
    private static final String KEY_LIST = "list";
    private static final String KEY_LOCAL = "local";
    private static final String KEY_ORG_SHARE = "org_share";
    private static final String KEY_AUTH = "auth";
    /**
     * my_files and team_files are read as separate sections in listMode 1, and as alternatives to
     * list otherwise.
     */
    private static final String KEY_MY_FILES = "my_files";
    private static final String KEY_TEAM_FILES = "team_files";

    private int count;
    private int local;
    private int orgShare;
    private int mountId;
    @SuppressWarnings("rawtypes")
    private ArrayList fileList;
    /**
     * -1 marks flag as unset; create never assigns it, so only setFlag changes it.
     */
    private int flag = -1;
    /**
     * Starts as an empty string, but create overwrites it with whatever parentPath the caller
     * passes, null included.
     */
    private String parentPath = "";
    private int start;
    private int auth;
    @SuppressWarnings("rawtypes")
    private ArrayList myList;
    @SuppressWarnings("rawtypes")
    private ArrayList teamList;
    /**
     * 1 读取我的文件+团队文件
     * 其他 读取单个文件列表
     */
    private int listMode;

    /**
     * get object from Bundle
     * @param bundle Bundle
     * @param parentPath String
     * @param start int
     * @param listMode int
     * @param mountId int
     * @return FileListData
     */
    public static FileListData create(Bundle bundle, String parentPath, int start, int listMode, int mountId) {
        // If parsing the response string fails, the method returns null, so callers need a null
        // check before reading code.
        FileListData listData = null;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(bundle.getString("response"));
        } catch (Exception e) {
        }

        if (jsonObject != null) {
            listData = new FileListData();
            // The status code comes from the Bundle, not the JSON; getInt returns 0 for a missing
            // key, which routes to the error branch.
            int code = bundle.getInt("code");
            listData.setCode(code);

            if (code == 200) {
                // These values are set only on success. After an error, count, start, auth, local,
                // orgShare, mountId and listMode keep their default of 0, and parentPath stays
                // empty.
                listData.setCount(jsonObject.optInt(KEY_COUNT));
                listData.setStart(start);
                listData.setAuth(jsonObject.optInt(KEY_AUTH));
                listData.setLocal(jsonObject.optInt(KEY_LOCAL));
                listData.setOrgShare(jsonObject.optInt(KEY_ORG_SHARE));
                listData.setParentPath(parentPath);
                listData.setMountId(mountId);
                listData.setListMode(listMode);

                // With listMode 1 the response is read as two sections, my_files and team_files, into
                // myList and teamList. fileList stays null in this mode.
                if (listMode == 1) {
                    JSONArray jsonArray = jsonObject.optJSONArray(FileListData.KEY_MY_FILES);
                    if (jsonArray != null) {
                        // Null results of FileData.create are skipped, so myList can be shorter
                        // than the my_files array.
                        ArrayList filelist = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            FileData fileData = FileData.create(jsonArray.optJSONObject(i), parentPath);
                            if (fileData != null) {
                                filelist.add(fileData);
                            }
                        }
                        listData.setMyList(filelist);
                    } else {
                        // An absent or non-array my_files yields an empty list rather than null,
                        // so getMyList is non-null after a successful listMode 1 parse.
                        listData.setMyList(new ArrayList());
                    }

                    JSONArray jsonArray2 = jsonObject.optJSONArray(FileListData.KEY_TEAM_FILES);
                    if (jsonArray2 != null) {
                        ArrayList filelist2 = new ArrayList<>();
                        for (int i = 0; i < jsonArray2.length(); i++) {
                            FileData fileData = FileData.create(jsonArray2.optJSONObject(i), parentPath);
                            if (fileData != null) {
                                filelist2.add(fileData);
                            }
                        }
                        listData.setTeamList(filelist2);
                    } else {
                        listData.setTeamList(new ArrayList());
                    }
                } else {
                    JSONArray jsonArray;
                    // The first key present decides the source even if its value is not an array.
                    // For example, with my_files present as a string, optJSONArray returns null
                    // and fileList becomes empty without trying team_files or list.
                    if (jsonObject.has(KEY_MY_FILES)) {
                        jsonArray = jsonObject.optJSONArray(KEY_MY_FILES);
                    } else if (jsonObject.has(KEY_TEAM_FILES)) {
                        jsonArray = jsonObject.optJSONArray(KEY_TEAM_FILES);
                    } else {
                        jsonArray = jsonObject.optJSONArray(KEY_LIST);
                    }
                    if (jsonArray != null) {
                        ArrayList filelist = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            FileData fileData = FileData.create(jsonArray.optJSONObject(i), parentPath);
                            if (fileData != null) {
                                filelist.add(fileData);
                            }
                        }
                        listData.setFileList(filelist);
                    } else {
                        // As in the two-section mode, a missing array yields an empty fileList
                        // rather than null; myList and teamList stay null in this mode.
                        listData.setFileList(new ArrayList());
                    }
                }
            } else {
                // On failure only the error fields are filled, and all three lists stay null.
                listData.setErrorCode(jsonObject.optInt("error_code"));
                listData.setErrorMsg(jsonObject.optString("error_msg"));
            }
        }
        return listData;
    }

    /**
     * get auth value
     * @return int
     */
    public int getAuth() {
        return auth;
    }

    /**
     * get listMode
     * @return int
     */
    public int getListMode() {
        return listMode;
    }

    /**
     * code, error_code and error_msg are inherited from BaseData; these overrides read and write
     * those fields directly.
     */
    @Override
    public int getCode() {
        return code;
    }

    /**
     * get count
     * @return count
     */
    public int getCount() {
        return count;
    }

    @Override
    public int getErrorCode() {
        return error_code;
    }

    @Override
    public String getErrorMsg() {
        return error_msg;
    }

    /**
     * get file list
     * @return List
     */
    @SuppressWarnings("rawtypes")
    public ArrayList getFileList() {
        return fileList;
    }

    /**
     * get flag
     * @return int
     */
    public int getFlag() {
        return flag;
    }

    /**
     * get local
     * @return int
     */
    public int getLocal() {
        return local;
    }

    /**
     * get mount id
     * @return int
     */
    public int getMountId() {
        return mountId;
    }

    /**
     * getMyList
     * @return List
     */
    @SuppressWarnings("rawtypes")
    public ArrayList getMyList() {
        return myList;
    }

    /**
     * Holds the raw org_share integer from the response; it is 0 when absent or after an error.
     */
    public int getOrgShare() {
        return orgShare;
    }

    public String getParentPath() {
        return parentPath;
    }

    /**
     * Returns the start offset passed to create, not one read from the response.
     */
    public int getStart() {
        return start;
    }

    /**
     * create sets this only in listMode 1 on a 200 response; it is null otherwise unless
     * setTeamList is called.
     */
    @SuppressWarnings("rawtypes")
    public ArrayList getTeamList() {
        return teamList;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public void setListMode(int listMode) {
        this.listMode = listMode;
    }

    @Override
    public void setCode(int code) {
        this.code = code;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public void setErrorCode(int error_code) {
        this.error_code = error_code;
    }

    @Override
    public void setErrorMsg(String error_msg) {
        this.error_msg = error_msg;
    }

    @SuppressWarnings("rawtypes")
    public void setFileList(ArrayList fileList) {
        this.fileList = fileList;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setLocal(int local) {
        this.local = local;
    }

    public void setMountId(int mountId) {
        this.mountId = mountId;
    }

    @SuppressWarnings("rawtypes")
    public void setMyList(ArrayList myList) {
        this.myList = myList;
    }

    public void setOrgShare(int orgShare) {
        this.orgShare = orgShare;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    public void setStart(int start) {
        this.start = start;
    }

    @SuppressWarnings("rawtypes")
    public void setTeamList(ArrayList teamList) {
        this.teamList = teamList;
    }

}
