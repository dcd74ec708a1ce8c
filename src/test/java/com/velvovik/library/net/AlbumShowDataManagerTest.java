/*
 * Builds album show lists from a fake server response and stores them for two phones through the
 * shared manager, then reads them back page by page. The expectations show pages of at most 20,
 * filled from the newest rows down but listed by rising dateline within each page. A later insert
 * of an existing id replaces the earlier copy, and each phone's rows stay apart.
 */
package com.velvovik.library.net;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.velvovik.library.data.AlbumShowData;
import com.velvovik.library.data.AlbumShowListData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The album show list cached per phone and read back newest page first. */
@RunWith(RobolectricTestRunner.class)
public class AlbumShowDataManagerTest {

    /**
     * Makes one show per number from..to with dateline 1000 plus the number and the given
     * topic_number. The shows are parsed like a code 200 response, and sender ann gets an avatar
     * from the members object.
     */
    static ArrayList shows(int from, int to, int topics) throws Exception {
        JSONArray files = new JSONArray();
        for (int i = from; i <= to; i++) {
            files.put(new JSONObject().put("id", "s" + i).put("sender", "ann").put("dateline", 1000 + i)
                    .put("property", new JSONObject().put("secret", "").put("topic_number", topics)));
        }
        Bundle b = new Bundle();
        b.putInt("code", 200);
        b.putString("response", new JSONObject().put("files", files)
                .put("members", new JSONObject().put("ann", new JSONObject().put("avatar", "http://a/1"))).toString());
        return AlbumShowListData.create(b).getList();
    }

    @Test
    public void showsAreKeptPerPhoneAndPagedNewestFirst() throws Exception {
        AlbumShowDataManager album = AlbumShowDataManager.getInstance();
        album.insertShowList(shows(1, 22, 0), "13300000001");
        // Reinserting s22 with topic_number 5 must replace its first copy: the first page later
        // holds s22 once, with a comment count of 5.
        album.insertShowList(shows(22, 22, 5), "13300000001");
        album.insertShowList(shows(22, 22, 1), "13300000002");

        album.initPage();
        List<AlbumShowData> page = album.getShowList("13300000001");
        // With 22 shows, the first page takes the 20 newest, s3 to s22, oldest first. The next
        // call returns s1 and s2, and a third returns nothing.
        assertEquals(20, page.size());
        assertEquals("s3", page.get(0).getSearchId());
        assertEquals("s22", page.get(19).getSearchId());
        assertEquals(1022, page.get(19).getDateline());
        assertEquals(5, page.get(19).getCommentCount());
        assertEquals("http://a/1", page.get(19).getAvatar());
        page = album.getShowList("13300000001");
        assertEquals(2, page.size());
        assertEquals("s1", page.get(0).getSearchId());
        assertEquals(0, album.getShowList("13300000001").size());

        // Paging is reset before reading the second phone, whose single s22 keeps topic_number 1
        // although the first phone stored s22 with 5.
        album.initPage();
        page = album.getShowList("13300000002");
        assertEquals(1, page.size());
        assertEquals(1, page.get(0).getCommentCount());
    }
}
