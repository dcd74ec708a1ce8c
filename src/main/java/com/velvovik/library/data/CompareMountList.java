/*
 * Wraps a list of mount records parsed from a server response bundle. create reads an object whose
 * "list" array holds full mount entries and turns each one into a CompareMount through
 * CompareMount.create(JSONObject). createSearch expects the response itself to be a JSON array and
 * uses CompareMount.createSearch for each element. Both record the bundle's code and give an empty
 * list for any code other than 200.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompareMountList extends BaseData {

    public static final String KEY_LIST = "list";

    /**
     * Raw list; both factories add only CompareMount instances.
     */
    private ArrayList list;

    public ArrayList getList() {
        return list;
    }

    public void setList(ArrayList list) {
        this.list = list;
    }

    /**
     * Returns null for a null bundle or for a response that is not a JSON object. A 200 response
     * with no "list" array yields an empty list. Non-object elements are dropped, because
     * optJSONObject gives null for them and CompareMount.create returns null for that.
     */
    public static CompareMountList create(Bundle b) {
        if (null == b) {
            return null;
        }

        CompareMountList obj = new CompareMountList();

        JSONObject json = null;

        try {
            String str = b.getString("response");
            json = new JSONObject(str);
        } catch (Exception e) {

        }

        if (null == json) {
            return null;
        }

        int code = b.getInt("code");
        obj.setCode(code);

        if (code == 200) {
            JSONArray array = json.optJSONArray(KEY_LIST);

            ArrayList list = new ArrayList();

            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    CompareMount data = CompareMount
                            .create(array.optJSONObject(i));

                    if (data != null) {
                        list.add(data);
                    }
                }
            }

            obj.setList(list);
        } else {
            obj.setList(new ArrayList());
        }

        return obj;
    }

    /**
     * Unlike create, a response that does not parse as an array is not treated as an error. With
     * code 200 the result is still returned, holding an empty list.
     */
    public static CompareMountList createSearch(Bundle b) {
        CompareMountList data = new CompareMountList();
        JSONArray array = null;
        try {
            String str = b.getString("response");
            array = new JSONArray(str);
        } catch (Exception e) {
        }
        int code = b.getInt("code");
        data.setCode(code);
        if (code == 200) {
            ArrayList<CompareMount> list = new ArrayList<CompareMount>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    CompareMount mount = CompareMount.createSearch(array.optJSONObject(i));
                    if (mount != null) {
                        list.add(mount);
                    }
                }
            }
            data.setList(list);
        } else {
            data.setList(new ArrayList<CompareMount>());
        }
        return data;
    }

}
