/*
 * Builds a member list result from a response Bundle and groups the members by type in a
 * SparseArray keyed by the member type value. A 200 code expects the response to be a JSON array
 * of members. Any other code expects a JSON object with error_code and error_msg. A parse failure
 * in either case returns null, even though a code was already read.
 */
package com.velvovik.library.data;

import android.os.Bundle;
import android.util.SparseArray;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberListData extends BaseData {

    /**
     * 记录数据集合
     */
    private SparseArray mMemberDataSparse;

    /**
     * Lists the three member type keys in ascending order, 0, 1 and 2, which are the same keys
     * create fills.
     */
    public static final int[] memberType = { MemberData.MEMBER_TYPE_ADMIN,
            MemberData.MEMBER_TYPE_ADMINMEMBER, MemberData.MEMBER_TYPE_MEMBER };

    public MemberListData() {
        mMemberDataSparse = new SparseArray();
    }

    public static MemberListData create(Bundle bundle) {
        MemberListData data = null;
        final int code = bundle.getInt("code");
        data = new MemberListData();
        data.setCode(code);
        if (code == 200) {
            JSONArray json = null;
            try {
                json = new JSONArray(bundle.getString("response"));
            } catch (Exception e) {
            }
            if (json == null) {
                return null;
            } else {
                ArrayList admin = new ArrayList();
                ArrayList adminMember = new ArrayList();
                ArrayList memberList = new ArrayList();

                // Each member lands in the list for its type. A type outside 0 to 2 drops the
                // member, and that includes the -1 MemberData uses when member_type is absent. For
                // example, member_type 2 goes into memberList, stored under key 2.
                for (int i = 0; i < json.length(); i++) {
                    MemberData item = MemberData.create(json.optJSONObject(i));
                    if (item != null) {
                        switch (item.getMemberType()) {
                        case MemberData.MEMBER_TYPE_ADMIN:
                            admin.add(item);
                            break;
                        case MemberData.MEMBER_TYPE_ADMINMEMBER:
                            adminMember.add(item);
                            break;
                        case MemberData.MEMBER_TYPE_MEMBER:
                            memberList.add(item);
                            break;
                        }
                    }
                }
                // All three lists are stored even when empty, so after a successful 200 parse
                // getMemberList returns non-null for types 0, 1 and 2.
                data.setMemberList(MemberData.MEMBER_TYPE_ADMIN, admin);
                data.setMemberList(MemberData.MEMBER_TYPE_ADMINMEMBER,
                        adminMember);
                data.setMemberList(MemberData.MEMBER_TYPE_MEMBER, memberList);
            }
        } else {
            JSONObject json = null;
            try {
                json = new JSONObject(bundle.getString("response"));
            } catch (Exception e) {
            }
            if (json == null) {
                return null;
            } else {

                data.setErrorCode(json.optInt("error_code"));
                data.setErrorMsg(json.optString("error_msg"));
            }
        }

        return data;

    }

    public static MemberListData createContact(Bundle bundle) {
        return null;
    }

    /**
     * Returns null for a key that was never stored, such as any type on an error result.
     */
    public ArrayList getMemberList(int type) {
        return (ArrayList) mMemberDataSparse.get(type);
    }

    public void setMemberList(int type, ArrayList list) {
        mMemberDataSparse.put(type, list);
    }

}
