/*
 * Drives the waybill screens (pick-up, finished task, big photo, refusal) against StubServer, with
 * the test acting as the camera app: it writes a picture to the path the screen asked for and
 * delivers RESULT_OK. Barcodes are drawn with ZXing into a bitmap the scanner screen reads, and
 * the scanner's result is fed back to the waybill screen as a real scan would be. open() fetches
 * the task list and starts a screen for the chosen order; tests then check the task's status,
 * numbers, pictures or reason as the server recorded them. Touch helpers build one- and two-finger
 * events for the big image view.
 */
package com.velvafen.smart_logistics_driver.activity;

import static com.velvafen.smart_logistics_driver.StubServerRule.waitFor;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.velvafen.smart_logistics_driver.R;
import com.velvafen.smart_logistics_driver.StubServerRule;
import com.velvafen.smart_logistics_driver.data.LogisticsBaseData;
import com.velvafen.smart_logistics_driver.data.OrderData;
import com.velvafen.smart_logistics_driver.data.OrderListData;
import com.velvafen.smart_logistics_driver.net.DriverHttpEngine;
import com.velvafen.smart_logistics_driver.util.RequestBuilder;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The waybill screens against the stand-in server; the test plays the camera app (it writes the
 * picture to the requested path and delivers the result).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WayBillTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * Direct engine calls below wait on the returned future, so their callbacks do nothing.
     */
    static final HttpEngine.DataListener NO_LISTENER = new HttpEngine.DataListener() {
        public void onReceivedData(int requestCode, Object result, int errorCode) {
        }

        public void onRequestStart(int requestCode) {
        }

        public void onRequestEnd(int requestCode) {
        }
    };

    @Before
    public void signIn() {
        // Marks external storage as mounted, so screens that check it before taking photos go
        // ahead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server.signIn();
    }

    @Test
    public void scanningAddsARowPerCodeAndSubmitSendsTheNumbersLeft() throws Exception {
        HandleWayBillActivity a = open(HandleWayBillActivity.class, "113", DriverHttpEngine.URL_API_PICKUP_LIST);
        ViewGroup rows = a.findViewById(R.id.way_bill_num_ll);
        // A blank picture holds no code: the toast shows and the row count stays at the one row
        // the screen started with.
        scan(a, null);
        assertEquals(a.getString(R.string.no_code_found), ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows.getChildCount());

        // Each scanned code adds a row, so two scans give 3 children, the newest last.
        scan(a, "YT001");
        scan(a, "YT002");
        assertEquals(3, rows.getChildCount());
        assertEquals("YT002", ((EditText) rows.getChildAt(2).findViewById(R.id.way_bill_num_1_edit)).getText().toString());
        // Removing the YT001 row leaves the first row and YT002; rescanning that row replaces its
        // number with YT004.
        rows.getChildAt(1).findViewById(R.id.way_bill_remove_img).performClick();
        assertEquals(2, rows.getChildCount());
        scan(a, rows.getChildAt(1).findViewById(R.id.way_bill_num_1_edit), "YT004");

        a.findViewById(R.id.finish_btn).performClick();
        waitFor(a::isFinishing);
        // Only numbers in the added rows are sent, here YT004 alone, and the screen finishes with
        // RESULT_OK.
        assertEquals(RESULT_OK, shadowOf(a).getResultCode());
        StubServer.Task t = StubServer.task(113);
        assertEquals("pickuped", t.status);
        assertEquals(Arrays.asList("YT004"), t.transportOrderIds);
    }

    @Test
    public void aNumberInTwoRowsIsSubmittedTillItsLastRowIsRemovedOrRescanned() throws Exception {
        HandleWayBillActivity a = open(HandleWayBillActivity.class, "113", DriverHttpEngine.URL_API_PICKUP_LIST);
        ViewGroup rows = a.findViewById(R.id.way_bill_num_ll);
        // Trace: two YT001 rows, one removed, leaving one; two YT002 rows, the first of them
        // rescanned as YT003 and then removed. The rows end as the first row, YT001 and YT002, 3
        // children.
        scan(a, "YT001");
        scan(a, "YT001");
        rows.getChildAt(1).findViewById(R.id.way_bill_remove_img).performClick();
        scan(a, "YT002");
        scan(a, "YT002");
        scan(a, rows.getChildAt(2).findViewById(R.id.way_bill_num_1_edit), "YT003");
        // the rescanned row goes with the number it shows now
        rows.getChildAt(2).findViewById(R.id.way_bill_remove_img).performClick();
        assertEquals(3, rows.getChildCount());

        a.findViewById(R.id.finish_btn).performClick();
        waitFor(a::isFinishing);
        // A number stays submitted while any row still shows it; compared as sets, so order and
        // repeats do not matter.
        assertEquals(new HashSet<>(Arrays.asList("YT001", "YT002")), new HashSet<>(StubServer.task(113).transportOrderIds));
    }

    @Test
    public void aLargeSquarePhotoIsScaledDown() throws Exception {
        HandleWayBillActivity a = open(HandleWayBillActivity.class, "113", DriverHttpEngine.URL_API_PICKUP_LIST);
        ViewGroup strip = a.findViewById(R.id.way_bill_photo_ll);
        // A 1000 by 1000 picture must show in the strip 500 pixels wide.
        Bitmap square = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.BLUE);
        a.findViewById(R.id.take_photo_for_way_bill_iv).performClick();
        camera(a, square);
        waitFor(() -> strip.getChildCount() == 1);
        assertEquals(500, width(strip.getChildAt(0).findViewById(R.id.way_bill_num_photo_iv)));
    }

    @Test
    public void photoDeletedInTheBigViewIsNotUploaded() throws Exception {
        HandleWayBillActivity a = open(HandleWayBillActivity.class, "113", DriverHttpEngine.URL_API_PICKUP_LIST);
        scan(a, "YT003");
        ViewGroup strip = a.findViewById(R.id.way_bill_photo_ll);
        // Two photos, 160 and 200 pixels wide, so the uploaded one can be told apart by width;
        // each waits for its thumbnail before the next.
        for (int width : new int[] {160, 200}) {
            int before = strip.getChildCount();
            a.findViewById(R.id.take_photo_for_way_bill_iv).performClick();
            camera(a, picture(width));
            waitFor(() -> strip.getChildCount() == before + 1);
        }

        strip.getChildAt(0).findViewById(R.id.way_bill_num_photo_iv).performClick();
        Intent big = shadowOf(a).getNextStartedActivity();
        ShowBigImageActivty b = Robolectric.buildActivity(ShowBigImageActivty.class, big).setup().get();
        // The big view's action bar control deletes the photo; its result, handed back, removes
        // the first thumbnail.
        b.getActionBar().getCustomView().performClick();
        shadowOf(a).receiveResult(big, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
        assertEquals(1, strip.getChildCount());

        a.findViewById(R.id.finish_btn).performClick();
        waitFor(a::isFinishing);
        StubServer.Task t = StubServer.task(113);
        assertEquals("pickuped", t.status);
        assertEquals(Arrays.asList("YT003"), t.transportOrderIds);
        // One picture was uploaded, and at 200 pixels wide it is the second photo, not the deleted
        // one.
        assertEquals(1, t.pictureIds.size());
        try (InputStream in = new URL(server.base + "/pictures/" + t.pictureIds.get(0)).openStream()) {
            assertEquals(200, BitmapFactory.decodeStream(in).getWidth());
        }
    }

    @Test
    public void submitIsRefusedWithNoNumberAndWhenTheServerRefusesIt() throws Exception {
        HandleWayBillActivity a = open(HandleWayBillActivity.class, "113", DriverHttpEngine.URL_API_PICKUP_LIST);
        a.findViewById(R.id.finish_btn).performClick();
        // Runs the main looper a second ahead so the toast shows; the task keeps its status.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("请扫描运单！", ShadowToast.getTextOfLatestToast());
        assertEquals("accepted", StubServer.task(113).status);

        // The server now holds the task as failed, so it refuses the pick-up: the toast starts
        // with the task-status text, the screen stays open and no numbers are stored.
        StubServer.task(113).status = "failed";
        scan(a, "YT004");
        a.findViewById(R.id.finish_btn).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("任务当前状态"));
        assertFalse(a.isFinishing());
        assertTrue(StubServer.task(113).transportOrderIds.isEmpty());
    }

    @Test
    public void failedPickupSendsTheReasonAndReturnsOkSoTheListsReload() throws Exception {
        HandleWayBillActivity a = open(HandleWayBillActivity.class, "114", DriverHttpEngine.URL_API_PICKUP_LIST);
        // Starts the refusal screen; the test builds it from the started intent, submits a reason
        // through its action bar control and hands its result back.
        a.findViewById(R.id.fail_to_pick_up_iv).performClick();
        Intent refuse = shadowOf(a).getNextStartedActivity();
        RefuseOrderActivity r = Robolectric.buildActivity(RefuseOrderActivity.class, refuse).setup().get();
        ((EditText) r.findViewById(R.id.reason_edit)).setText("客户不在");
        r.getActionBar().getCustomView().performClick();
        waitFor(r::isFinishing);
        shadowOf(a).receiveResult(refuse, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());

        // The waybill screen then finishes with RESULT_OK, and the server task holds the failed
        // status and the reason.
        assertTrue(a.isFinishing());
        assertEquals(RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("failed", StubServer.task(114).status);
        assertEquals("客户不在", StubServer.task(114).reason);
    }

    @Test
    public void customerPhoneDialsAndAddressOpensAMap() throws Exception {
        dialAndMap(open(HandleWayBillActivity.class, "113", DriverHttpEngine.URL_API_PICKUP_LIST),
                "13900000011", "杭州市西湖区文三路 12 号");
    }

    @Test
    public void finishedScreenListsTheNumbersAndShowsTheServersPhotos() throws Exception {
        // A photo joined to the picked-up task 115 through updateTaskPic(taskId, url).
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The 160-wide JPEG is uploaded as Base64; that answer's content is the picture id passed
        // on to updateTaskPic. Each get() waits for its request to end.
        picture(160).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        DriverHttpEngine engine = DriverHttpEngine.getInstance();
        LogisticsBaseData uploaded = (LogisticsBaseData) engine.uploadPic(RuntimeEnvironment.getApplication(),
                NO_LISTENER, Base64.encodeBytes(jpeg.toByteArray())).get();
        LogisticsBaseData joined = (LogisticsBaseData) engine.updateTaskPic(RuntimeEnvironment.getApplication(),
                NO_LISTENER, "115", uploaded.getContent()).get();
        assertTrue(joined.getError_msg(), joined.isSuccess());

        HandleFinishedWayBillActivity f = open(HandleFinishedWayBillActivity.class, "115",
                DriverHttpEngine.URL_API_ALREADY_PICKUP_LIST);
        // The finished screen lists the task's one number and loads the thumbnail from the server,
        // 160 pixels wide once loaded.
        ListView numbers = f.findViewById(R.id.way_bill_num_list);
        assertEquals(1, numbers.getAdapter().getCount());
        assertEquals("YT100200300", numbers.getAdapter().getItem(0));
        ImageView photo = ((ViewGroup) f.findViewById(R.id.way_bill_photo_ll)).getChildAt(0)
                .findViewById(R.id.way_bill_num_photo_iv);
        waitFor(() -> width(photo) == 160);

        photo.performClick();
        Intent big = shadowOf(f).getNextStartedActivity();
        // The big view gets the picture's server URL rather than a local path.
        assertEquals(server.base + "/pictures/" + uploaded.getContent(), big.getStringExtra("image_path"));
        ShowBigImageActivty b = Robolectric.buildActivity(ShowBigImageActivty.class, big).setup().get();
        waitFor(() -> width(b.findViewById(R.id.big_image_iv)) == 160);

        dialAndMap(f, "13900000013", "杭州市拱墅区湖墅南路 5 号");
    }

    /**
     * The contact tap must start a dial intent for the phone and the come-here tap a map view
     * querying the address; the map data is URI-encoded, so it is decoded before comparing.
     */
    static void dialAndMap(Activity a, String phone, String address) {
        a.findViewById(R.id.contact_owner_iv).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + phone, dial.getDataString());
        a.findViewById(R.id.come_here_iv).performClick();
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo:0,0?q=" + address, Uri.decode(map.getDataString()));
    }

    /** The screen for the task as the server lists it. */
    static <T extends Activity> T open(Class<T> screen, String taskId, String list) throws Exception {
        // Asks for page 0 with 20 orders; a task beyond those 20 is not found and fails the test.
        // The chosen order goes to the screen as a parcelable extra keyed by its class name.
        OrderListData orders = (OrderListData) DriverHttpEngine.getInstance().request(0, list, "POST",
                RequestBuilder.buildPageRequest(0, 20), OrderListData.class.getName());
        for (Object o : orders.getOrderDatas()) {
            if (((OrderData) o).getTaskId().equals(taskId)) {
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                        .putExtra(OrderData.class.getName(), (OrderData) o);
                return Robolectric.buildActivity(screen, intent).setup().get();
            }
        }
        throw new AssertionError("no task " + taskId);
    }

    /** Taps the number field and scans a CODE_128 picture of the text (none when null). */
    static void scan(HandleWayBillActivity a, String text) throws Exception {
        scan(a, a.findViewById(R.id.way_bill_num_edit), text);
    }

    /** Taps a number field, and plays the camera app for the scanner with a code of that text. */
    static void scan(HandleWayBillActivity a, View field, String text) throws Exception {
        // The field tap starts ScannerActivity, which the test builds from that intent.
        field.performClick();
        Intent scan = shadowOf(a).getNextStartedActivity();
        ScannerActivity s = Robolectric.buildActivity(ScannerActivity.class, scan).setup().get();
        // The code is drawn 600 by 200 at offset 20 in a white 640 by 240 picture, leaving a white
        // margin on every side; with null text the picture stays blank.
        Bitmap b = Bitmap.createBitmap(640, 240, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        if (text != null) {
            BitMatrix code = new MultiFormatWriter().encode(text, BarcodeFormat.CODE_128, 600, 200);
            for (int x = 0; x < code.getWidth(); x++) {
                for (int y = 0; y < code.getHeight(); y++) {
                    b.setPixel(x + 20, y + 20, code.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        }
        // The scanner must finish after getting the picture, and its result is handed back to the
        // waybill screen as if it had returned.
        camera(s, b);
        assertTrue(s.isFinishing());
        shadowOf(a).receiveResult(scan, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
    }

    /** The camera app: writes the picture where the screen asked and answers RESULT_OK. */
    static void camera(Activity a, Bitmap picture) throws Exception {
        // The activity's next launch must be the image-capture intent; its EXTRA_OUTPUT path gets
        // a JPEG at quality 95, and the result carries no data intent since the picture is already
        // in the file.
        Intent capture = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream file = new FileOutputStream(out.getPath())) {
            picture.compress(Bitmap.CompressFormat.JPEG, 95, file);
        }
        shadowOf(a).receiveResult(capture, RESULT_OK, null);
    }

    @Test
    public void bigImageDragsWithOneFingerAndZoomsWithTwo() throws Exception {
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "big.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture(200).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowBigImageActivty.class)
                .putExtra("current_photo_path", file.getPath())
                .putStringArrayListExtra("photoPaths", new java.util.ArrayList<>(Arrays.asList(file.getPath())));
        ImageView image = Robolectric.buildActivity(ShowBigImageActivty.class, intent).setup().get()
                .findViewById(R.id.big_image_iv);
        waitFor(() -> width(image) == 200);
        float[] m = new float[9];
        // Drag trace: the first moves start the drag, then the matrix is read; the last move goes
        // from x 200 to 230, so the translation must grow by 30 while the scale stays.
        touch(image, MotionEvent.ACTION_DOWN, 100, 100);
        touch(image, MotionEvent.ACTION_MOVE, 160, 130);
        touch(image, MotionEvent.ACTION_MOVE, 200, 150);
        image.getImageMatrix().getValues(m);
        float x = m[Matrix.MTRANS_X], scale = m[Matrix.MSCALE_X];
        touch(image, MotionEvent.ACTION_MOVE, 230, 170);
        touch(image, MotionEvent.ACTION_UP, 230, 170);
        image.getImageMatrix().getValues(m);
        assertEquals(x + 30, m[Matrix.MTRANS_X], 0.5);
        assertEquals(scale, m[Matrix.MSCALE_X], 0.01);

        // Pinch: one finger down, then a second as pointer index 1, then moves spreading them from
        // 100 to 300 pixels apart; the scale must end above 1.2 times its value before.
        pinch(image, MotionEvent.ACTION_DOWN, 100);
        pinch(image, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100);
        for (int d = 150; d <= 300; d += 50) {
            pinch(image, MotionEvent.ACTION_MOVE, d);
        }
        image.getImageMatrix().getValues(m);
        assertTrue(String.valueOf(m[Matrix.MSCALE_X]), m[Matrix.MSCALE_X] > scale * 1.2f);
    }

    /**
     * Event times rise by 20 ms per event and are never reset, so events stay in order across
     * tests too.
     */
    static long eventTime = 0;

    static void touch(View v, int action, float x, float y) {
        // Down time 0 and no modifier keys.
        v.dispatchTouchEvent(MotionEvent.obtain(0, eventTime += 20, action, x, y, 0));
    }

    /** Two fingers around (300, 300), d pixels apart. */
    static void pinch(View v, int action, float d) {
        MotionEvent.PointerProperties[] p = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] c = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            p[i].id = i;
            // Fingers sit at x = 300 minus and plus d/2; for d = 100 they are at 250 and 350.
            c[i].x = 300 + (i == 0 ? -d : d) / 2;
            c[i].y = 300;
        }
        // ACTION_DOWN carries only the first finger; every later event carries both.
        int n = action == MotionEvent.ACTION_DOWN ? 1 : 2;
        // Other fields: down time 0, no meta or button state, precision 1, and device, edge flags,
        // source and flags all 0.
        v.dispatchTouchEvent(MotionEvent.obtain(0, eventTime += 20, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * A solid blue picture of the given width and 100 high, told apart by its width.
     */
    static Bitmap picture(int width) {
        Bitmap b = Bitmap.createBitmap(width, 100, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        return b;
    }

    /**
     * Gives -1 while no bitmap is set, so waits on a width hold until the image has loaded.
     */
    static int width(View image) {
        Object d = ((ImageView) image).getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
    }

}
