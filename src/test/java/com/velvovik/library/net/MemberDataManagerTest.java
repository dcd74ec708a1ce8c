/*
 * Checks that the MemberDataManager singleton keeps one org's members keyed by username. A second
 * saveMemberData replaces the first list, and getMemberDataList and getMemberNameFromOrg read from
 * the result. addMember and deleteMember then change single entries.
 */
package com.velvovik.library.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.velvovik.library.data.GroupAndMemberData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An org's members stored locally: synced to the server's list, added, deleted and named. */
@RunWith(RobolectricTestRunner.class)
public class MemberDataManagerTest {

    /**
     * Builds a member from the JSON keys that GroupAndMemberData.create reads; the username
     * becomes the key that getMemberData maps each member by.
     */
    static GroupAndMemberData member(int id, String username, String name, String phone) throws Exception {
        return GroupAndMemberData.create(new JSONObject().put("member_id", id).put("username", username)
                .put("member_name", name).put("contact_phone", phone));
    }

    @Test
    public void membersFollowTheServerListAndSingleChanges() throws Exception {
        int org = 3201;
        MemberDataManager members = MemberDataManager.getInstance();
        members.saveMemberData(org, new ArrayList<>(Arrays.asList(
                member(1, "ann", "Ann", "131"), member(2, "bob", "Bob", "132"))));
        // The second save leaves out bob, renames ann to Ann Lee and brings in cat, so the map
        // ends with two members, ann and cat, and none for bob.
        members.saveMemberData(org, new ArrayList<>(Arrays.asList(
                member(1, "ann", "Ann Lee", "131"), member(3, "cat", "Cat", "133"))));

        HashMap<String, GroupAndMemberData> byName = members.getMemberData(org);
        assertEquals(2, byName.size());
        assertNull(byName.get("bob"));
        assertEquals("Ann Lee", byName.get("ann").getName());
        assertEquals("133", byName.get("cat").getPhone());

        // With "Cat" as the second argument, the first entry of the list is cat's, and it carries
        // the HEAD_SELF head type.
        List<GroupAndMemberData> list = members.getMemberDataList(org, "Cat");
        assertEquals("cat", list.get(0).getUserName());
        assertEquals(GroupAndMemberData.HEAD_SELF, list.get(0).getHeadType());
        assertEquals("Ann Lee", members.getMemberNameFromOrg("" + org, "ann"));
        // A username the org does not have comes back unchanged as its own name.
        assertEquals("zed", members.getMemberNameFromOrg("" + org, "zed"));

        // Adding cat again replaces her name and phone, adding dan grows the map and deleting ann
        // shrinks it, so the count stays 2 + 1 - 1 = 2.
        members.addMember(org, member(3, "cat", "Cat Wu", "139"));
        members.addMember(org, member(4, "dan", "Dan", "134"));
        members.deleteMember(org, member(1, "ann", "Ann Lee", "131"));
        byName = members.getMemberData(org);
        assertEquals(2, byName.size());
        assertEquals("Cat Wu", byName.get("cat").getName());
        assertEquals("139", byName.get("cat").getPhone());
        assertEquals("134", byName.get("dan").getPhone());
    }
}
