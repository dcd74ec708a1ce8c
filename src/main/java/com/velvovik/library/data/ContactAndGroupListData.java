/*
 * Parses one server response into three lists: groups, contacts and organisation members. create
 * reads the bundle's "response" as a JSON object along with its "code". With 200, each of the
 * groups, contacts and org_members arrays is turned element by element into GroupData, ContactData
 * or MemberData; with any other code, the error code and message are kept instead. The three lists
 * are filled independently from the same response.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactAndGroupListData extends BaseData{

    private static final String KEY_GROUP_LIST="groups";
    private static final String KEY_CONTACT_LIST="contacts";
    private static final String KEY_ORG_LIST="org_members";

    /**
     * Raw lists. After a 200 response each is non-null and holds GroupData, ContactData or
     * MemberData respectively.
     */
    private ArrayList groupList;
    private ArrayList contactList;
    private ArrayList memberList;

    public ArrayList getContactList() {
        return contactList;
    }

    public ArrayList getGroupList() {
        return groupList;
    }

    public ArrayList getMemberList() {
        return memberList;
    }

    public void setContactList(ArrayList contactList) {
        this.contactList = contactList;
    }

    public void setGroupList(ArrayList groupList) {
        this.groupList = groupList;
    }

    public void setMemberList(ArrayList memberList) {
        this.memberList = memberList;
    }


    /**
     * Returns null when the response cannot be parsed as a JSON object. Because the bundle read
     * sits inside the try, a null bundle also ends up returning null instead of throwing.
     */
    public static ContactAndGroupListData create(Bundle b){
        ContactAndGroupListData data=null;
        JSONObject json = null;

        try {
            String response = b.getString("response");
            json = new JSONObject(response);
        } catch (Exception e) {
        }

        if(json!=null){
            data=new ContactAndGroupListData();

            int code = b.getInt("code");
            data.setCode(code);

            if (code == 200) {
                // A missing or non-array groups key gives an empty list rather than null, and the
                // same holds for the two arrays below. Entries for which the element factory
                // returns null are skipped.
                JSONArray groupArray=json.optJSONArray(KEY_GROUP_LIST);

                if(groupArray!=null){
                    ArrayList groupList=new ArrayList();
                    for(int i=0;i<groupArray.length();i++){
                        GroupData groupData=GroupData.create(groupArray.optJSONObject(i));
                        if(groupData!=null){
                            groupList.add(groupData);
                        }
                    }
                    data.setGroupList(groupList);
                }else{
                    data.setGroupList(new ArrayList());
                }


                JSONArray contactArray=json.optJSONArray(KEY_CONTACT_LIST);
                if(contactArray!=null){
                    ArrayList contactList=new ArrayList();
                    for(int i=0;i<contactArray.length();i++){
                        ContactData contactData=ContactData.create(contactArray.optJSONObject(i));
                        if(contactData!=null){
                            contactList.add(contactData);
                        }
                    }
                    data.setContactList(contactList);
                }else{
                    data.setContactList(new ArrayList());
                }

                JSONArray memberArray=json.optJSONArray(KEY_ORG_LIST);
                if(memberArray!=null){
                    ArrayList memberList=new ArrayList();
                    for(int i=0;i<memberArray.length();i++){
                        MemberData memberData=MemberData.create(memberArray.optJSONObject(i));
                        if(memberData!=null){
                            memberList.add(memberData);
                        }
                    }
                    data.setMemberList(memberList);
                }else{
                    data.setMemberList(new ArrayList());
                }
            } else {
                // On a non-200 code all three lists stay null, and only the code and the error
                // fields are set.
                data.setErrorCode(json.optInt("error_code"));
                data.setErrorMsg(json.optString("error_msg"));
            }
        }

        return data;
    }
}
