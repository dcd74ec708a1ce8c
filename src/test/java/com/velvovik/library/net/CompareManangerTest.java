/*
 * Drives the compare manager's static mount table with parsed server lists and reads rows back
 * through SQL-style filters, then checks a per-mount version table. The first test expects a new
 * sync to store the listed mounts and drop any no longer listed, with org id 0 marking the
 * personal mount. The second writes a version row straight into one mount's database and checks
 * that updating the root path leaves it untouched.
 */
package com.velvovik.library.net;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.velvovik.library.CustomApplication;
import com.velvovik.library.data.CompareMount;
import com.velvovik.library.data.CompareMountList;
import com.velvovik.library.data.CompareVersion;
import com.velvovik.library.database.DataBaseHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mounts table synced to the server's mount list and read back, and a mount's compare versions. */
@RunWith(RobolectricTestRunner.class)
public class CompareManangerTest {

    /**
     * Wraps the given mounts in a code 200 response and parses it as the server's list would be.
     */
    static ArrayList mounts(JSONObject... list) throws Exception {
        Bundle b = new Bundle();
        b.putInt("code", 200);
        b.putString("response", new JSONObject().put("list", new JSONArray(Arrays.asList(list))).toString());
        return CompareMountList.create(b).getList();
    }

    /**
     * An org mount with fixed id and sizes; only the org name varies, so a second sync shows
     * whether the row was replaced.
     */
    static JSONObject fleet(String name) throws Exception {
        return new JSONObject().put("mount_id", 3302).put("org_id", 77).put("org_name", name).put("member_type", 2)
                .put("size_use", 20).put("size_total", 200).put("size_org_use", 500).put("size_org_total", 9000)
                .put("org_background", "http://bg/1").put("org_type", 1).put("add_dateline", 1700000000);
    }

    @Test
    public void mountsFollowTheServerList() throws Exception {
        JSONObject self = new JSONObject().put("mount_id", 3301).put("org_id", 0).put("member_type", 0)
                .put("member_name", "ann").put("size_use", 10).put("size_total", 100);
        CompareMananger.initMountsTable(mounts(self, fleet("Fleet")));

        List<CompareMount> all = CompareMananger.getAllMounts(null, null);
        assertEquals(2, all.size());
        assertEquals(3301, all.get(0).getMountId());
        assertEquals(10, all.get(0).getUse());
        assertEquals(100, all.get(0).getTotal());
        CompareMount org = all.get(1);
        assertEquals("Fleet", org.getOrgName());
        assertEquals(77, org.getOrgId());
        assertEquals(500, org.getOrgUse());
        assertEquals(9000, org.getOrgTotal());
        assertEquals("http://bg/1", org.getOrgBackgroud());
        assertEquals(1700000000, org.getAddDateline());
        assertEquals(1, CompareMananger.getMountCountCreated());

        // The new list holds only the org mount, so personal mount 3301 must be gone and the org
        // row must carry the new name.
        CompareMananger.initMountsTable(mounts(fleet("Fleet 2")));
        // The filter is raw SQL text, so it names the stored column orgid rather than the JSON key
        // org_id.
        all = CompareMananger.getAllMounts("orgid!=0", null);
        assertEquals(1, all.size());
        assertEquals("Fleet 2", all.get(0).getOrgName());
        assertEquals(0, CompareMananger.getAllMounts("orgid=0", null).size());
    }

    @Test
    public void aVersionUpdateKeepsToItsPath() {
        CompareMananger compare = CompareMananger.getInstance(3303);
        // Inserts version 3 for path 单据/ directly in the database. updateVersion for the empty
        // path must then add or change only the root row, giving two rows: root at 7 and 单据/ still
        // at 3.
        DataBaseHelper.getCompareDB(CustomApplication.getInstance(), 3303).getWritableDatabase()
                .execSQL("insert into compare_version (path,version,dateline,changekey) values (?,3,30,'')", new Object[]{"单据/"});
        compare.updateVersion("", 7, 70);
        for (Object o : compare.getAllVersionItem()) {
            CompareVersion v = (CompareVersion) o;
            assertEquals(v.getFullPath().isEmpty() ? 7 : 3, v.getVersion());
        }
        assertEquals(2, compare.getAllVersionItem().size());
    }
}
