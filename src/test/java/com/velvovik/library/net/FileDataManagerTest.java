/*
 * Builds a small tree in one mount through the static file manager and checks listing, rename,
 * delete, search and the photo list. Names hold apostrophes, spaces and brackets, so path text
 * must pass through queries intact. Listings show folders before files, and renaming a folder
 * moves the files under it. Later steps put the mount in the mount table and set the sync mount id
 * in preferences, because cross-mount search and the photo list read them.
 */
package com.velvovik.library.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.velvovik.library.CustomApplication;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.data.AccountInfoData;
import com.velvovik.library.data.CompareMount;
import com.velvovik.library.data.FileData;
import com.velvovik.library.util.UtilOffline;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One mount's file tree: folders and files added, listed, renamed, deleted, searched, and its photos. */
@RunWith(RobolectricTestRunner.class)
public class FileDataManagerTest {

    /**
     * Mount id shared by every file and folder added here.
     */
    static final int MOUNT = 3401;

    /**
     * Adds one file under parent, which must end in a slash. The hash is made from the name, and
     * photoDateline decides the file's place in the photo list.
     */
    static void add(String parent, String name, long photoDateline) {
        FileData f = new FileData();
        f.setMountId(MOUNT);
        f.setUpFullpath(parent);
        f.setFilename(name);
        f.setFullpath(parent + name);
        f.setFilehash("h-" + name);
        f.setFilesize(10);
        f.setPhotoDateline(photoDateline);
        FileDataManager.addFile(f);
    }

    static List<String> paths(List<FileData> files) {
        List<String> paths = new ArrayList<>();
        for (FileData f : files) {
            paths.add(f.getFullpath());
        }
        return paths;
    }

    @Test
    public void treeIsListedRenamedDeletedSearchedAndShowsPhotos() {
        // The current user is set first, since new files are expected to record ann as their
        // creator name.
        AccountInfoData ann = AccountInfoData.createEmpty();
        ann.setMemberName("ann");
        UtilOffline.setUserInfoData(ann);
        HttpEngine.realseEngine();

        // Creates docs/ and docs/ann's 2024/ as folder rows. Files added under Photos/ create no
        // folder row, which is why the root listing shows only docs/.
        FileDataManager.addDirs("docs/ann's 2024", MOUNT);
        add("docs/", "scan (1).jpg", 0);
        add("docs/ann's 2024/", "trip.jpg", 0);
        add("docs/ann's 2024/", "bob's.jpg", 0);
        add("Photos/", "cat.jpg", 1700000100);
        add("Photos/", "dog.jpg", 1700000200);
        add("Photos/", "notes.txt", 0);
        assertEquals(Arrays.asList("docs/"), paths(FileDataManager.getFilesFromPath("", MOUNT)));
        List<FileData> docs = FileDataManager.getFilesFromPath("docs/", MOUNT);
        assertEquals(Arrays.asList("docs/ann's 2024/", "docs/scan (1).jpg"), paths(docs));
        assertEquals("ann", docs.get(1).getCreateMemberName());
        // The pattern b's, apostrophe included, must match only bob's.jpg when the search is
        // limited to the folder given as the last argument.
        assertEquals(Arrays.asList("docs/ann's 2024/bob's.jpg"),
                paths(FileDataManager.searchByMount(MOUNT, "b's", "docs/ann's 2024/")));

        FileDataManager.renameFile(docs.get(1), "docs/scan.jpg");
        // Renaming the folder must carry both files under it to docs/trips/, where they list by
        // name: bob's.jpg before trip.jpg.
        FileDataManager.renameFile(docs.get(0), "docs/trips/");
        assertEquals(Arrays.asList("docs/trips/", "docs/scan.jpg"),
                paths(FileDataManager.getFilesFromPath("docs/", MOUNT)));
        assertEquals(Arrays.asList("docs/trips/bob's.jpg", "docs/trips/trip.jpg"),
                paths(FileDataManager.getFilesFromPath("docs/trips/", MOUNT)));
        assertEquals("trips", FileDataManager.getFileByPath("docs/trips/", MOUNT).getFilename());

        FileDataManager.deleteFile(FileDataManager.getFileByPath("docs/scan.jpg", MOUNT));
        assertFalse(FileDataManager.fileExist("docs/scan.jpg", MOUNT));
        assertEquals(Arrays.asList("docs/trips/"), paths(FileDataManager.getFilesFromPath("docs/", MOUNT)));

        // The mount-wide search matches folder names as well as file names, so docs/trips/ comes
        // back beside trip.jpg.
        assertEquals(Arrays.asList("docs/trips/", "docs/trips/trip.jpg"),
                paths(FileDataManager.searchByMount(MOUNT, "trip", "")));
        CompareMount mount = new CompareMount();
        mount.setMountId(MOUNT);
        mount.setType(1);
        // searchFromAllMount reads the mount table, so this mount is stored there first; the call
        // below passes the filter membertype<3.
        CompareMananger.initMountsTable(new ArrayList<>(Arrays.asList(mount)));
        assertEquals(Arrays.asList("Photos/cat.jpg"), paths(FileDataManager.searchFromAllMount("cat", "membertype<3")));

        CustomApplication.getInstance().getSharedPreferences("velvovik_config", 0).edit()
                .putInt("sync_mount_id", MOUNT).commit();
        // mMountId is cleared so the photo list is expected to use the sync_mount_id just written.
        FileDataManager.mMountId = 0;
        // Only files with a photo date are listed, newest first: dog at 1700000200 before cat at
        // 1700000100; notes.txt has none.
        assertEquals(Arrays.asList("Photos/dog.jpg", "Photos/cat.jpg"), paths(FileDataManager.getPhotoSyncData()));
    }
}
