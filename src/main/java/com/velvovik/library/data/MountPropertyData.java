/*
 * Holds a set of permission flags, one boolean per permission name, parsed from the "permissions"
 * string array of a JSON object or from a list of names, and carried between components as a
 * Parcelable. createMySelfProperty produces the JSON form with every name granted, which create
 * turns back into an object with all flags true. Names not in the known set are ignored, and a
 * name given twice just sets its flag again. Adding a permission means touching a constant, a
 * field, both name-matching chains, ALL_PERMISSIONS, the getter, and the parcel read and write at
 * the same position.
 */
package com.velvovik.library.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MountPropertyData implements Parcelable {

    /**
     * Key of the string array that create reads and createMySelfProperty writes.
     */
    private static final String KEY_PERMISSIONS = "permissions";

    public static final String FILE_READ = "file_read";

    public static final String FILE_WRITE = "file_write";

    public static final String FILE_PREVIEW = "file_preview";

    public static final String FILE_DELETE = "file_delete";

    public static final String FILE_RECYCLE = "file_recycle";

    public static final String FILE_DELETE_COM = "file_delete_com";

    public static final String FILE_HISTORY = "file_history";

    public static final String FILE_DISCUSS = "file_discuss";

    public static final String FILE_LINK = "file_link";

    public static final String FILE_UPLOAD = "file_upload";

    public static final String ENT_GROUP = "ent_group";

    public static final String ENT_ORG = "ent_org";

    public static final String ENT_MEMBER = "ent_member";

    public static final String ORG_DELETE = "org_delete";

    public static final String ORG_MEMBER = "org_member";

    public static final String ORG_UPGRADE = "org_upgrade";

    public static final String ORG_ADMIN = "org_admin";

    public static final String ORG_QUIT = "org_quit";

    /**
     * Lists each of the 18 known names once. Its order only shapes the JSON array
     * createMySelfProperty emits and does not matter to create.
     */
    private static final String[] ALL_PERMISSIONS = { FILE_UPLOAD, ENT_GROUP,
            ENT_ORG, ENT_MEMBER, ORG_DELETE, ORG_MEMBER, ORG_UPGRADE,
            ORG_ADMIN, ORG_QUIT, FILE_READ, FILE_WRITE, FILE_PREVIEW,
            FILE_DELETE, FILE_RECYCLE, FILE_DELETE_COM, FILE_HISTORY,
            FILE_DISCUSS, FILE_LINK };

    /**
     * Package-private so that the factories and the Parcel creator set them directly; each
     * defaults to false, meaning not granted.
     */
    boolean fileRead;
    boolean fileWrite;
    boolean filePreview;
    boolean fileDelete;
    boolean fileRecycle;
    boolean fileDeleteCom;
    boolean fileHistory;
    boolean fileDiscuss;
    boolean fileLink;

    boolean fileUpload;

    boolean entGroup;
    boolean entOrg;
    boolean entMember;

    boolean orgDelete;
    boolean orgUpgrade;
    boolean orgMember;
    boolean orgAdmin;
    boolean orgQuit;

    // Reads the flags back in the order writeToParcel writes them
    public static final Parcelable.Creator<MountPropertyData> CREATOR = new Parcelable.Creator<MountPropertyData>() {
        @Override
        public MountPropertyData createFromParcel(Parcel source) {
            // Any nonzero byte counts as granted, matching the 1 or 0 writeToParcel emits.
            MountPropertyData data = new MountPropertyData();
            data.fileRead = source.readByte() != 0;
            data.fileWrite = source.readByte() != 0;
            data.filePreview = source.readByte() != 0;
            data.fileDelete = source.readByte() != 0;
            data.fileRecycle = source.readByte() != 0;
            data.fileDeleteCom = source.readByte() != 0;
            data.fileHistory = source.readByte() != 0;
            data.fileDiscuss = source.readByte() != 0;
            data.fileLink = source.readByte() != 0;

            data.fileUpload = source.readByte() != 0;

            data.entGroup = source.readByte() != 0;
            data.entOrg = source.readByte() != 0;
            data.entMember = source.readByte() != 0;

            data.orgDelete = source.readByte() != 0;
            data.orgUpgrade = source.readByte() != 0;
            data.orgMember = source.readByte() != 0;
            data.orgAdmin = source.readByte() != 0;
            data.orgQuit = source.readByte() != 0;
            return data;
        }

        @Override
        public MountPropertyData[] newArray(int size) {
            return new MountPropertyData[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because only plain bytes are written, no file descriptors.
        return 0;
    }

    /**
     * Returns null only for null JSON. An object without a permissions array gives an instance
     * with every flag false.
     */
    public static MountPropertyData create(JSONObject json) {

        if (json == null) {
            return null;
        } else {
            MountPropertyData mountPropertyData = new MountPropertyData();
            JSONArray jsonArray = json.optJSONArray(KEY_PERMISSIONS);
            String permissions;
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element is compared as text against the known names. An element that
                    // matches none leaves every flag unchanged.
                    permissions = jsonArray.optString(i);
                    if (FILE_DELETE.equals(permissions)) {
                        mountPropertyData.fileDelete = true;
                    } else if (FILE_DELETE_COM.equals(permissions)) {
                        mountPropertyData.fileDeleteCom = true;
                    } else if (FILE_HISTORY.equals(permissions)) {
                        mountPropertyData.fileHistory = true;
                    } else if (FILE_DISCUSS.equals(permissions)) {
                        mountPropertyData.fileDiscuss = true;
                    } else if (FILE_LINK.equals(permissions)) {
                        mountPropertyData.fileLink = true;
                    } else if (FILE_READ.equals(permissions)) {
                        mountPropertyData.fileRead = true;
                    } else if (FILE_WRITE.equals(permissions)) {
                        mountPropertyData.fileWrite = true;
                    } else if (FILE_PREVIEW.equals(permissions)) {
                        mountPropertyData.filePreview = true;
                    } else if (FILE_RECYCLE.equals(permissions)) {
                        mountPropertyData.fileRecycle = true;
                    } else if (FILE_UPLOAD.equals(permissions)) {
                        mountPropertyData.fileUpload = true;
                    } else if (ENT_GROUP.equals(permissions)) {
                        mountPropertyData.entGroup = true;
                    } else if (ENT_ORG.equals(permissions)) {
                        mountPropertyData.entOrg = true;
                    } else if (ORG_ADMIN.equals(permissions)) {
                        mountPropertyData.orgAdmin = true;
                    } else if (ORG_DELETE.equals(permissions)) {
                        mountPropertyData.orgDelete = true;
                    } else if (ORG_QUIT.equals(permissions)) {
                        mountPropertyData.orgQuit = true;
                    } else if (ORG_UPGRADE.equals(permissions)) {
                        mountPropertyData.orgUpgrade = true;
                    } else if (ORG_MEMBER.equals(permissions)) {
                        mountPropertyData.orgMember = true;
                    } else if (ENT_MEMBER.equals(permissions)) {
                        mountPropertyData.entMember = true;
                    }
                }
            }
            return mountPropertyData;
        }
    }

    /**
     * Serialises {"permissions": [all 18 names]} with Gson, which writes the String array as a
     * JSON array. Passing that text through new JSONObject and create yields all flags true.
     */
    public static String createMySelfProperty() {
        Gson gson = new Gson();
        HashMap properties = new HashMap();
        properties.put(KEY_PERMISSIONS, ALL_PERMISSIONS);

        return gson.toJson(properties);
    }

    /**
     * Builds flags from names given directly, with the same matching as create. For example,
     * (FILE_READ, FILE_PREVIEW) sets only fileRead and filePreview. Called with no arguments, it
     * returns an instance with every flag false.
     */
    public static MountPropertyData createSpecialPropertyData(
            String... permissions) {
        MountPropertyData data = new MountPropertyData();
        String[] permissionArray = permissions.clone();
        String permission;
        for (int i = 0; i < permissionArray.length; i++) {
            permission = permissionArray[i];
            if (FILE_DELETE.equals(permission)) {
                data.fileDelete = true;
            } else if (FILE_DELETE_COM.equals(permission)) {
                data.fileDeleteCom = true;
            } else if (FILE_HISTORY.equals(permission)) {
                data.fileHistory = true;
            } else if (FILE_DISCUSS.equals(permission)) {
                data.fileDiscuss = true;
            } else if (FILE_LINK.equals(permission)) {
                data.fileLink = true;
            } else if (FILE_READ.equals(permission)) {
                data.fileRead = true;
            } else if (FILE_WRITE.equals(permission)) {
                data.fileWrite = true;
            } else if (FILE_PREVIEW.equals(permission)) {
                data.filePreview = true;
            } else if (FILE_RECYCLE.equals(permission)) {
                data.fileRecycle = true;
            } else if (FILE_UPLOAD.equals(permission)) {
                data.fileUpload = true;
            } else if (ENT_GROUP.equals(permission)) {
                data.entGroup = true;
            } else if (ENT_ORG.equals(permission)) {
                data.entOrg = true;
            } else if (ORG_ADMIN.equals(permission)) {
                data.orgAdmin = true;
            } else if (ORG_DELETE.equals(permission)) {
                data.orgDelete = true;
            } else if (ORG_QUIT.equals(permission)) {
                data.orgQuit = true;
            } else if (ORG_UPGRADE.equals(permission)) {
                data.orgUpgrade = true;
            } else if (ORG_MEMBER.equals(permission)) {
                data.orgMember = true;
            } else if (ENT_MEMBER.equals(permission)) {
                data.entMember = true;
            }
        }
        return data;
    }

    public boolean isEntGroup() {
        return entGroup;
    }

    public boolean isEntMember() {
        return entMember;
    }

    public boolean isEntOrg() {
        return entOrg;
    }

    public boolean isFileDelete() {
        return fileDelete;
    }

    public boolean isFileDeleteCom() {
        return fileDeleteCom;
    }

    public boolean isFileDiscuss() {
        return fileDiscuss;
    }

    public boolean isFileHistory() {
        return fileHistory;
    }

    public boolean isFileLink() {
        return fileLink;
    }

    public boolean isFilePreview() {
        return filePreview;
    }

    public boolean isFileRead() {
        return fileRead;
    }

    public boolean isFileRecycle() {
        return fileRecycle;
    }

    public boolean isFileUpload() {
        return fileUpload;
    }

    public boolean isFileWrite() {
        return fileWrite;
    }

    public boolean isOrgAdmin() {
        return orgAdmin;
    }

    public boolean isOrgDelete() {
        return orgDelete;
    }

    public boolean isOrgMember() {
        return orgMember;
    }

    public boolean isOrgQuit() {
        return orgQuit;
    }

    public boolean isOrgUpgrade() {
        return orgUpgrade;
    }

    /**
     * Writes one byte per flag, 1 for granted and 0 otherwise, 18 bytes in all. The order must
     * stay the same as CREATOR's reads, since a Parcel carries no field names and a shifted byte
     * would grant the wrong permission.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (fileRead ? 1 : 0));
        dest.writeByte((byte) (fileWrite ? 1 : 0));
        dest.writeByte((byte) (filePreview ? 1 : 0));
        dest.writeByte((byte) (fileDelete ? 1 : 0));
        dest.writeByte((byte) (fileRecycle ? 1 : 0));
        dest.writeByte((byte) (fileDeleteCom ? 1 : 0));
        dest.writeByte((byte) (fileHistory ? 1 : 0));
        dest.writeByte((byte) (fileDiscuss ? 1 : 0));
        dest.writeByte((byte) (fileLink ? 1 : 0));

        dest.writeByte((byte) (fileUpload ? 1 : 0));

        dest.writeByte((byte) (entGroup ? 1 : 0));
        dest.writeByte((byte) (entOrg ? 1 : 0));
        dest.writeByte((byte) (entMember ? 1 : 0));

        dest.writeByte((byte) (orgDelete ? 1 : 0));
        dest.writeByte((byte) (orgUpgrade ? 1 : 0));
        dest.writeByte((byte) (orgMember ? 1 : 0));
        dest.writeByte((byte) (orgAdmin ? 1 : 0));
        dest.writeByte((byte) (orgQuit ? 1 : 0));

    }
}
