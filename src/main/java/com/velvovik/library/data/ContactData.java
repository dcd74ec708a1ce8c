package com.velvovik.library.data;

import org.json.JSONObject;

/**
 * Contact
 */
public class ContactData {
    /**
     * 只读权限
     */
    public static final int CONTACT_RIGHTS_VIEWER = 0;
    /**
     * 编辑权限
     */
    public static final int CONTACT_RIGHTS_EDITOR = 1;
    /**
     * 拥有者权限
     */
    public static final int CONTACT_RIGHTS_OWNER = 2;

    /**
     * JSON key names of the member object. Both factory methods read the same keys.
     */
    private static final String KEY_MEMBER_ID = "member_id";
    private static final String KEY_MEMBER_PHOTO = "member_photo";
    private static final String KEY_MEMBER_PHONE = "member_phone";
    private static final String KEY_MEMBER_EMAIL = "member_email";
    private static final String KEY_MEMBER_NAME = "member_name";
    private static final String KEY_FROM_ORG_ID = "from_org_id";
    private static final String KEY_FROM_ORG_NAME = "from_org_name";
    private static final String KEY_EDIT_ENABLE = "edit_enable";
    private static final String KEY_DEL_ENABLE = "del_enable";

    private int id = 0;
    private String email = "";
    private String name = "";
    private int fromOrgId = 0;

    /**
     * Unlike the other text fields this has no default, so it stays null until setPhoto is called.
     */
    private String photo;

    private String phone = "";
    private String fromOrgName = "";

    /**
     * Selection state for the UI only. It is never read from or written to JSON.
     */
    private boolean selected;

    private boolean editEnable;
    private boolean delEnable;

    /**
     * get Contact object from JSONObject
     * @param jsonObject JSONObject
     * @return ContactData
     */
    public static ContactData create(JSONObject jsonObject) {
        // Builds a contact from one member object. Every key is read with opt*, so a missing key
        // gives 0 for ids and an empty string for text, never an exception. Edit and delete rights
        // are not read here and stay false.
        ContactData contactData = new ContactData();
        contactData.setId(jsonObject.optInt(KEY_MEMBER_ID));
        contactData.setEmail(jsonObject.optString(KEY_MEMBER_EMAIL));
        contactData.setName(jsonObject.optString(KEY_MEMBER_NAME));
        contactData.setFromOrgId(jsonObject.optInt(KEY_FROM_ORG_ID));

        String photo = jsonObject.optString(KEY_MEMBER_PHOTO);
        contactData.setPhoto(photo);

        String phone = jsonObject.optString(KEY_MEMBER_PHONE);
        contactData.setPhone(phone);

        String fromOrgName = jsonObject.optString(KEY_FROM_ORG_NAME);
        contactData.setFromOrgName(fromOrgName);

        return contactData;
    }

    /**
     * get Contact object from JSONObject
     * @param jsonObject JSONObject
     * @return ContactData
     */
    public static ContactData createShareMemeber(JSONObject jsonObject) {
        // Variant of create for share members. It also prefixes the photo with the OSS host and
        // reads the edit and delete flags.
        ContactData contactData = new ContactData();
        contactData.setId(jsonObject.optInt(KEY_MEMBER_ID));
        contactData.setEmail(jsonObject.optString(KEY_MEMBER_EMAIL));
        contactData.setName(jsonObject.optString(KEY_MEMBER_NAME));
        contactData.setFromOrgId((jsonObject.optInt(KEY_FROM_ORG_ID)));

        String photo = jsonObject.optString(KEY_MEMBER_PHOTO);
        // A photo value that does not already contain the OSS host is treated as a relative path
        // and gets the host prepended. An absent photo becomes the bare host string, not an empty
        // value.
        if (!photo.contains("http://oss.aliyuncs.com")) {
            photo = "http://oss.aliyuncs.com" + photo;
        }
        contactData.setPhoto(photo);

        String phone = jsonObject.optString(KEY_MEMBER_PHONE);
        contactData.setPhone(phone);

        String fromOrgName = jsonObject.optString(KEY_FROM_ORG_NAME);
        contactData.setFromOrgName(fromOrgName);

        // The rights flags are true only when the server sends exactly 1. A missing key or any
        // other number reads as false.
        contactData.setDelEnable(jsonObject.optInt(KEY_DEL_ENABLE) == 1);
        contactData.setEditEnable(jsonObject.optInt(KEY_EDIT_ENABLE) == 1);

        return contactData;
    }

    /**
     * get contact's email
     * @return String
     */
    public String getEmail() {
        return email;
    }

    /**
     * get contact's from organization id
     * @return int
     */
    public int getFromOrgId() {
        return fromOrgId;
    }

    /**
     * get contact’s from organization name
     * @return String
     */
    public String getFromOrgName() {
        return fromOrgName;
    }

    /**
     * get contact id
     * @return int
     */
    public int getId() {
        return id;
    }

    /**
     * get contact’s name
     * @return String
     */
    public String getName() {
        return name;
    }

    /**
     * get contact’s phone number
     * @return String
     */
    public String getPhone() {
        return phone;
    }

    /**
     * get contact's photo
     * @return String
     */
    public String getPhoto() {
        return photo;
    }

    /**
     * check DelEnable
     * @return boolean
     */
    public boolean isDelEnable() {
        return delEnable;
    }

    /**
     * check EditEnable
     * @return boolean
     */
    public boolean isEditEnable() {
        return editEnable;
    }

    /**
     * check selected
     * @return boolean
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * set DelEnable
     * @param delEnable boolean
     */
    public void setDelEnable(boolean delEnable) {
        this.delEnable = delEnable;
    }

    /**
     * set EditEnable
     * @param editEnable boolean
     */
    public void setEditEnable(boolean editEnable) {
        this.editEnable = editEnable;
    }

    /**
     * set email
     * @param email String
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * set from organization id
     * @param fromOrgId int
     */
    public void setFromOrgId(int fromOrgId) {
        this.fromOrgId = fromOrgId;
    }

    /**
     * set from organization name
     * @param fromOrgName String
     */
    public void setFromOrgName(String fromOrgName) {
        this.fromOrgName = fromOrgName;
    }

    /**
     * set contact id
     * @param id int
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * set contact name
     * @param name String
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * set contact phone
     * @param phone String
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * set contact photo
     * @param photo String
     */
    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * set contact selected
     * @param selected boolean
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        // The "fromOrgName" label has no " is:" separator, so its value runs straight on after the
        // label.
        StringBuilder builder = new StringBuilder();
        builder.append("id is:" + id + "\n").append("name is:" + name + "\n");
        builder.append("email is:" + email + "\n").append("friendOrgId is:" + fromOrgId + "\n");
        builder.append("photo is:" + photo + "\n").append("phone is:" + phone + "\n").append("fromOrgName" + fromOrgName + "\n");

        return builder.toString();
    }

}
