/*
 * Checks MIME lookup by file name: the application gives an upper-case known extension its type
 * and a name without extension the wildcard, and a MimeTypes map answers for an extension put into
 * it.
 */
package com.velvovik.library.mime;

import static org.junit.Assert.assertEquals;

import com.velvovik.library.CustomApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MIME types from file names: the platform's table, then the local map, then the wildcard. */
@RunWith(RobolectricTestRunner.class)
public class MimeTypesTest {

    @Test
    public void typesComeFromThePlatformTheLocalMapOrTheWildcard() {
        CustomApplication app = CustomApplication.getInstance();
        assertEquals("image/jpeg", app.getFileMimeType("Photos/IMG_01.JPG"));
        assertEquals("*/*", app.getFileMimeType("Photos/notes"));

        MimeTypes types = new MimeTypes();
        // The key is put in upper case while the looked-up name is lower case, so the lookup is
        // expected not to depend on case.
        types.put("GKD", "application/x-gkd");
        assertEquals("application/x-gkd", types.getMimeType("docs/plan.gkd"));
    }
}
