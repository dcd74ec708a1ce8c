/*
 * Drives UtilDialog and CustomAlertDialogCreater on a Robolectric activity and checks what each
 * dialog shows and does. The cases are the update dialog's text and buttons, clearing the cache
 * through its confirm dialog, a list dialog's item clicks, the loading dialog closing after its
 * activity finishes, and a toast posted from a worker thread. ShadowDialog and ShadowToast supply
 * the latest dialog and toast to check.
 */
package com.velvovik.library.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velvovik.library.Config;
import com.velvovik.library.CustomAlertDialogCreater;
import com.velvovik.library.R;
import com.velvovik.library.data.VersionData;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The library's dialogs and toasts. */
@RunWith(RobolectricTestRunner.class)
public class UtilDialogTest {

    private static String message(Dialog dialog) {
        // Reads the message as the text of the first child of the dialog's content layout.
        return ((TextView) ((ViewGroup) dialog.findViewById(R.id.alert_dialog_content_ll)).getChildAt(0)).getText().toString();
    }

    @Test
    public void dialogsShowTheirTextAndRunTheChosenButtonOrItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] clicked = {-1};

        // The listener given to showCanUpdateDialog runs when OK is pressed, and the version from
        // the JSON appears in the message.
        UtilDialog.showCanUpdateDialog(activity, dialog -> clicked[0] = 0,
                VersionData.create("{\"version\":\"2.1\",\"url\":\"http://example.com/app.apk\"}"));
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("物流司机", ((TextView) update.findViewById(R.id.dialog_title_tv)).getText().toString());
        assertEquals("发现新版本2.1，是否更新？", message(update));
        assertEquals(View.VISIBLE, update.findViewById(R.id.alert_dialog_cancel).getVisibility());
        update.findViewById(R.id.alert_dialog_ok).performClick();
        assertEquals(0, clicked[0]);
        // Pressing OK also closes the dialog.
        assertFalse(update.isShowing());

        File local = new File(Config.getLocalFilePath("h1"));
        local.getParentFile().mkdirs();
        // Writes a file under the local cache path, so that confirming the clear-cache dialog can
        // be seen to delete it.
        UtilFile.writeFileData(local.getPath(), "x", "UTF-8");
        UtilDialog.showDialogClearCache(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ok).performClick();
        assertFalse(local.exists());

        Dialog list = CustomAlertDialogCreater.build(activity).setList(new String[]{"拍照", "相册"})
                .setListItemClickListener(position -> clicked[0] = position).create();
        list.show();
        // A list dialog hides its button bar; clicking item 1 passes position 1 to the listener
        // and closes the dialog.
        assertEquals(View.GONE, list.findViewById(R.id.dialog_button_view).getVisibility());
        ListView items = list.findViewById(R.id.list);
        shadowOf(items).performItemClick(1);
        assertEquals(1, clicked[0]);
        assertFalse(list.isShowing());
    }

    @Test
    public void theLoadingDialogClosesWhenItsScreenFinishes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UtilDialog.showDialogLoading(activity, "登录中", null, true);
        // The loading dialog is held in the static field UtilDialog.loadingDialog. Dismissing it
        // after its activity finishes still closes it and sets the field back to null.
        Dialog loading = UtilDialog.loadingDialog;
        assertTrue(loading.isShowing());
        activity.finish();
        UtilDialog.dismissLoadingDialog(activity);
        assertFalse(loading.isShowing());
        assertNull(UtilDialog.loadingDialog);
    }

    @Test
    public void aToastFromAnotherThreadShowsOnTheMainThread() throws Exception {
        Thread worker = new Thread(() -> UtilDialog.showCrossThreadToast("上传完成"));
        worker.start();
        worker.join();
        // The worker only posts the toast, which appears once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("上传完成", ShadowToast.getTextOfLatestToast());
    }
}
