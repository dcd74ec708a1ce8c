/*
 * Screen where a driver completes pickup of the order passed in the launching intent: it shows the
 * order's details, collects scanned waybill numbers as editable rows, takes photos, and then
 * submits the receipt or hands off to a refusal screen. Scan results from ScannerActivity become
 * rows in wayBillNumLayout and entries in scannedNumbers, and camera shots are added to photoPaths
 * and shown from bitmapCache. On finish, each photo is uploaded, each successful upload reply adds
 * an id to receivedOrderIds, and once the reply count reaches the photo count the receipt is sent
 * with the numbers and those ids. A successful submit or a completed refusal returns RESULT_OK
 * with the launching intent and closes the page.
 */
package com.velvafen.smart_logistics_driver.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvafen.smart_logistics_driver.LogisticsApplication;
import com.velvafen.smart_logistics_driver.R;
import com.velvafen.smart_logistics_driver.data.LogisticsBaseData;
import com.velvafen.smart_logistics_driver.data.OrderData;
import com.velvafen.smart_logistics_driver.net.DriverHttpEngine;
import com.velvafen.smart_logistics_driver.util.CommonUtil;
import com.velvafen.smart_logistics_driver.util.ImageUtil;
import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.Config;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The activity is the click listener for its interactive views and the data listener for the
 * requests it starts through DriverHttpEngine, so every reply arrives in onReceivedData and
 * onRequestEnd, told apart by request code.
 */
public class HandleWayBillActivity extends BaseActionBarActivity implements HttpEngine.DataListener {
    /**
     * 扫描运单、单号
     */
    private final static int REQUEST_SCANNER = 1;
    /**
     * onActivityResult branches on these codes to tell the camera, refusal screen and large-photo
     * viewer results apart.
     */
    private final static int REQUEST_CAMERA = 2;
    private final static int REQUEST_REFUSE = 3;
    private final static int REQUEST_PHOTO = 4;
    // 运单照片布局
    LinearLayout wayBillPhotoLayout;
    private TextView receiveTimeText;
    private TextView stateText;
    private LinearLayout expandLayout;
    private LinearLayout moreInfoLayout;
    private TextView expandText;
    private ImageView contactOwnerImage;
    private TextView shipperText;
    private TextView contactText;
    private ImageView comeHereImage;
    private TextView addressText;
    private TextView priceText;
    private TextView payMethodText;
    private TextView goodsNumText;
    private TextView goodsNameText;
    private TextView goodsPackageText;
    private TextView goodsWeightText;
    private TextView goodsVolumeText;
    private TextView goodsNoteText;
    private ImageView failToPickUpImage;
    private EditText currentNumEdit;
    private LinearLayout wayBillNumLayout;
    private EditText wayBillNumEdit;
    /**
     * Index 0 is the fixed first field. Each new row's field is appended and tagged with the list
     * size at that moment, so a row field tagged n matches entry n - 1 of numberItemViews.
     */
    private ArrayList<EditText> numberEdits = new ArrayList<>();
    private View processLineView;
    private ImageView takePhotoImage;
    private Button finishButton;
    private TextView finishTagText;
    private OrderData orderData;
    /**
     * The launching intent, handed back as result data when the order is finished or refused.
     */
    private Intent intent;
    private Dialog submitDialog;
    /**
     * Target of the latest camera request, set in takePhoto before the camera starts and read
     * again when it returns.
     */
    File photoFile;
    String photoPath;
    /**
     * Created lazily and shared by the compression wait and showPhotos, so its text is whichever
     * of the two created it first.
     */
    Dialog photoLoadingDialog;
    /**
     * Paths of the photos attached to the waybill; the viewer's returned list replaces it, and its
     * size sets how many upload replies must arrive before submitting.
     */
    ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * The set of numbers that will be submitted. Scanning the same number twice adds it once, but
     * each scan still adds its own row to the layout; the number leaves the set with the last row
     * that shows it.
     */
    private HashSet<String> scannedNumbers = new HashSet<>();
    private ArrayList<View> numberItemViews = new ArrayList<>();
    /**
     * Keyed by photo path; showPhotos reads bitmaps from here, so a path with no entry shows an
     * empty image.
     */
    HashMap<String, Bitmap> bitmapCache = new HashMap<>();

    /**
     * Starts one upload, whose reply is counted in onReceivedData under API_ID_UPLOAD_FILE.
     */
    private void uploadPhoto(String encodedPhoto) {
        DriverHttpEngine.getInstance().uploadPic(this, this, encodedPhoto);
    }

    /**
     * Views are set up before the order is read, so their listeners can be cleared when the order
     * is missing.
     */
    private void bindOrderData() {
        setTitle(R.string.handle_way_bill);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initViews();
        intent = getIntent();
        // The order is passed under the OrderData class name. When it is missing the page only
        // shows a toast and stays open, and the views whose clicks read orderData lose their
        // listener.
        orderData = intent.getParcelableExtra(OrderData.class.getName());
        if (orderData == null) {
            UtilDialog.showNormalToast("orderData == null ！");
            contactOwnerImage.setOnClickListener(null);
            comeHereImage.setOnClickListener(null);
            failToPickUpImage.setOnClickListener(null);
            finishButton.setOnClickListener(null);
        } else {
            // Month and day are not zero-padded but hours and minutes are, so the third day of the
            // second month at 9:05 shows as M 2, d 3 and 09:05.
            receiveTimeText.setText(Util.formateTime(orderData.getReceiveTime(), "yyyy/M/d HH:mm"));
            String status = orderData.getStatus();
            // Only the "accepted" status is translated for display; any other status string is
            // shown as it arrived.
            if ("accepted".equals(status)) {
                status = "已接受";
            }
            stateText.setText(status);
            shipperText.setText(orderData.getCustName());
            contactText.setText(orderData.getCustPhone());
            addressText.setText(orderData.getAdress());
            priceText.setText(orderData.getPrice());
            String payType = orderData.getPayType();
            payMethodText.setText(payType);
            goodsNumText.setText(orderData.getPiece());
            goodsNameText.setText(orderData.getCargoName());
            goodsPackageText.setText(orderData.getCargoPackage());
            goodsWeightText.setText(orderData.getWeight());
            goodsVolumeText.setText(orderData.getVolume());
            goodsNoteText.setText(orderData.getRemark());
        }
    }

    /**
     * Must run after setContentView. It wires each tappable view to this activity's onClick and
     * registers the fixed first field as entry 0 of numberEdits.
     */
    private void initViews() {
        receiveTimeText = (TextView) findViewById(R.id.way_bill_num_txt);
        stateText = (TextView) findViewById(R.id.way_bill_state_txt);
        shipperText = (TextView) findViewById(R.id.shipper_txt);
        contactText = (TextView) findViewById(R.id.contact_txt);
        addressText = (TextView) findViewById(R.id.detail_address_txt);
        priceText = (TextView) findViewById(R.id.price_plan_txt);
        payMethodText = (TextView) findViewById(R.id.pay_method_txt);
        goodsNumText = (TextView) findViewById(R.id.goods_num_txt);
        goodsNameText = (TextView) findViewById(R.id.goods_name_txt);
        goodsPackageText = (TextView) findViewById(R.id.goods_package_txt);
        goodsWeightText = (TextView) findViewById(R.id.goods_weight_txt);
        goodsVolumeText = (TextView) findViewById(R.id.goods_volume_txt);
        goodsNoteText = (TextView) findViewById(R.id.goods_note_txt);

        contactOwnerImage = (ImageView) findViewById(R.id.contact_owner_iv);
        contactOwnerImage.setOnClickListener(this);
        comeHereImage = (ImageView) findViewById(R.id.come_here_iv);
        comeHereImage.setOnClickListener(this);
        failToPickUpImage = (ImageView) findViewById(R.id.fail_to_pick_up_iv);
        failToPickUpImage.setOnClickListener(this);
        moreInfoLayout = (LinearLayout) findViewById(R.id.more_info_ll);
        expandText = (TextView) findViewById(R.id.pack_up_or_click_load_more_txt);
        expandLayout = (LinearLayout) findViewById(R.id.pack_up_or_click_load_more_ll);
        expandLayout.setOnClickListener(this);

        wayBillNumLayout = (LinearLayout) findViewById(R.id.way_bill_num_ll);
        wayBillNumEdit = (EditText) findViewById(R.id.way_bill_num_edit);
        // Tag 0 marks the first field. Its clicks go through their own id, so a scan started from
        // it appends a new row instead of replacing this field.
        wayBillNumEdit.setTag(0);
        wayBillNumEdit.setOnClickListener(this);
        wayBillPhotoLayout = (LinearLayout) findViewById(R.id.way_bill_photo_ll);

        processLineView = findViewById(R.id.process_line_2_v);
        takePhotoImage = (ImageView) findViewById(R.id.take_photo_for_way_bill_iv);
        takePhotoImage.setOnClickListener(this);

        finishButton = (Button) findViewById(R.id.finish_btn);
        finishButton.setOnClickListener(this);
        finishTagText = (TextView) findViewById(R.id.finish_tag_txt);

        numberEdits.add(wayBillNumEdit);
    }

    /**
     * Rebuilds the thumbnail strip from photoPaths, one 100dp square per path. Each thumbnail is
     * tagged with its path so a tap opens that photo in the viewer. The dialog is shown and
     * dismissed within this one call.
     */
    void showPhotos() {
        wayBillPhotoLayout.removeAllViews();

        if (photoLoadingDialog == null) {
            photoLoadingDialog = CommonUtil.createLoadingDialog(this, getString(R.string.tip_is_loading),
                    false);
        }
        photoLoadingDialog.show();

        for (String path : photoPaths) {
            Bitmap bitmap = bitmapCache.get(path);
            View view = getLayoutInflater().inflate(
                    R.layout.way_bill_num_item_photo_layout, null);
            ImageView imageView = (ImageView) view
                    .findViewById(R.id.way_bill_num_photo_iv);
            imageView.setTag(path);
            imageView.setImageBitmap(bitmap);
            imageView.setOnClickListener(this);
            int widthAndHeight = Util.dip2px(this, 100);
            wayBillPhotoLayout.addView(view, new LinearLayout.LayoutParams(widthAndHeight,
                    widthAndHeight));
        }
        photoLoadingDialog.dismiss();
    }

    /**
     * Sends the task id, the distinct scanned numbers in HashSet order (not scan order), and the
     * ids gathered from photo uploads.
     */
    private void submitReceive() {
        DriverHttpEngine.getInstance().succRecvOrder(this, this,
                orderData.getTaskId(), scannedNumbers
                        .toArray(new String[scannedNumbers.size()]),
                receivedOrderIds.toArray(new Long[receivedOrderIds.size()]));

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.pack_up_or_click_load_more_ll:
                // Switches the details panel and its label between their two states; any other
                // visibility is left as it is.
                if (moreInfoLayout.getVisibility() == View.GONE) {
                    moreInfoLayout.setVisibility(View.VISIBLE);
                    expandText.setText(R.string.pack_up);
                } else if (moreInfoLayout.getVisibility() == View.VISIBLE) {
                    moreInfoLayout.setVisibility(View.GONE);
                    expandText.setText(R.string.click_to_open_more_info);
                }
                break;
            case R.id.contact_owner_iv:
            case R.id.contact_owner_ll:
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                String phoneNumber = orderData.getCustPhone();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                        + phoneNumber));
                startActivity(intent);
                break;
            case R.id.come_here_iv:
                CommonUtil.openNavigation(HandleWayBillActivity.this, orderData.getAdress());
                break;
            case R.id.take_photo_for_way_bill_iv:
                takePhoto();
                break;
            case R.id.finish_btn:
                // Nothing is submitted until at least one number has been scanned.
                if (scannedNumbers.size() <= 0) {
                    UtilDialog.showNormalToast("请扫描运单！");
                    break;
                }

                // Created once and kept open for the whole submit; onRequestEnd for a non-upload
                // request, or a network-down reply, closes it.
                if (submitDialog == null) {
                    submitDialog = CommonUtil.createLoadingDialog(this,
                            "正在加载", true);
                }
                submitDialog.show();

                // With no photos the receipt goes out at once; otherwise it waits for the upload
                // replies.
                if (photoPaths.size() <= 0) {
                    submitReceive();
                    break;
                }

                // Reset so ids and counts from an earlier attempt don't count toward this one. For
                // example, three photos need three counted replies before onRequestEnd submits.
                receivedOrderIds.clear();
                uploadedCount = 0;

                // Each photo path is encoded and sent as its own upload request.
                for (int i = 0; i < photoPaths.size(); i++) {
                    String encodedPhoto = ImageUtil.encodeFileForUpload(photoPaths
                            .get(i));
                    uploadPhoto(encodedPhoto);
                }

                break;
            // Tapping a row's field makes it the target, so the next scan replaces that row's
            // number.
            case R.id.way_bill_num_1_edit:
                currentNumEdit = (EditText) v;
                startActivityForResult(new Intent(this, ScannerActivity.class), REQUEST_SCANNER);
                break;
            // Tapping the first field clears the target, so the next scan appends a new row.
            case R.id.way_bill_num_edit:
                currentNumEdit = null;
                startActivityForResult(new Intent(this, ScannerActivity.class), REQUEST_SCANNER);
                break;
            // The remove icon carries its row view as a tag, and the row carries its scanned
            // number. The row is removed, and the number too unless another row shows it. The
            // field is not removed from numberEdits or numberItemViews.
            case R.id.way_bill_remove_img:
                View numberItemView = (View) v.getTag();
                wayBillNumLayout.removeView(numberItemView);
                if (!isShownInARow((String) numberItemView.getTag())) {
                    scannedNumbers.remove(numberItemView.getTag());
                }
                break;
            case R.id.way_bill_num_photo_iv:
                // The viewer gets the full path list; its result is read back under the same
                // "photoPaths" key.
                Intent imageIntent = new Intent(this, ShowBigImageActivty.class);
                imageIntent.putExtra("current_photo_path", (String) v.getTag());
                imageIntent.putStringArrayListExtra("photoPaths", photoPaths);
                startActivityForResult(imageIntent, REQUEST_PHOTO);
                break;
            case R.id.fail_to_pick_up_iv:
            case R.id.fail_to_pick_up:
                // The refusal screen gets the task id and this class's name; a RESULT_OK from it
                // closes this page too.
                Intent refuseIntent = new Intent(this, RefuseOrderActivity.class);
                refuseIntent.putExtra(RefuseOrderActivity.class.getSimpleName(), HandleWayBillActivity.class.getName());
                refuseIntent.putExtra("orderId", orderData.getTaskId());
                startActivityForResult(refuseIntent, REQUEST_REFUSE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("test", "requestCode:" + requestCode + " resultCode:" + resultCode);
        // Scans count only when they succeed and return data; a cancelled scan leaves the rows and
        // numbers unchanged.
        if (data != null && resultCode == RESULT_OK
                && requestCode == REQUEST_SCANNER) {

            // 扫描结果
            String scannedNumber = "";
            if (data.hasExtra("result")) {
                scannedNumber = data.getStringExtra("result");

                // A rescan into an existing row replaces the number that row held before.
                if (currentNumEdit != null) {
                    // Row fields take index 1 on, after the first field.
                    View rescannedRow = numberItemViews.get((Integer) currentNumEdit.getTag() - 1);
                    // For example, a row field tagged 2 maps to numberItemViews entry 1. The row's
                    // tag is changed before the check, so the old number stays only if some other
                    // row in the layout still shows it.
                    String replacedNumber = (String) rescannedRow.getTag();
                    rescannedRow.setTag(scannedNumber);
                    if (!isShownInARow(replacedNumber)) {
                        scannedNumbers.remove(replacedNumber);
                    }
                }
                // Added to the set before the field is updated.
                scannedNumbers.add(scannedNumber);
                if (currentNumEdit != null) {
                    currentNumEdit.setText(scannedNumber);
                }
            }

            // 新增单号
            if (data.hasExtra("result")
                    && currentNumEdit == null) {
                // With no target field the scan makes a new row. The field is tagged with its
                // numberEdits index, the remove icon with its row, and the row with the number;
                // onClick and isShownInARow read these tags.
                View numberItemView = getLayoutInflater().inflate(
                        R.layout.way_bill_num_item_layout, null);
                EditText numberEdit = (EditText) numberItemView
                        .findViewById(R.id.way_bill_num_1_edit);
                ImageView removeImage = (ImageView) numberItemView
                        .findViewById(R.id.way_bill_remove_img);
                numberEdit.setTag(numberEdits.size());
                removeImage.setTag(numberItemView);
                numberItemView.setTag(scannedNumber);
                numberEdit.setOnClickListener(this);
                removeImage.setOnClickListener(this);
                numberEdits.add(numberEdit);
                numberItemViews.add(numberItemView);
                wayBillNumLayout.addView(numberItemView);
                currentNumEdit = numberEdit;
                String result = data.getStringExtra("result");
                currentNumEdit.setText(result);
            }
        } // 运单拍照
        else if (resultCode == RESULT_OK && requestCode == REQUEST_CAMERA) {
            // The camera wrote the photo to photoPath. A media-scan broadcast makes the new file
            // visible to the media store before compression starts.
            Uri photoUri = Uri.parse("file://" + photoPath);
            Intent scanIntent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri);
            sendBroadcast(scanIntent);
            // Runs only if the camera actually wrote the file. The work goes to CompressPicTask on
            // a new thread while the loading dialog is shown.
            if (photoFile != null && photoFile.exists()) {
                if (photoLoadingDialog == null) {
                    photoLoadingDialog = CommonUtil.createLoadingDialog(
                            HandleWayBillActivity.this, getString(R.string.compress_pic),
                            false);
                }
                photoLoadingDialog.show();
                Thread thread = new Thread(new CompressPicTask(this));
                thread.start();
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_REFUSE) {
            setResult(RESULT_OK, intent);
            finish();
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_PHOTO) {
            // The viewer's list replaces photoPaths, and the strip is redrawn from it.
            photoPaths = data.getStringArrayListExtra("photoPaths");
            showPhotos();
        }
    }

    /** Whether a row still in the layout shows the number. */
    private boolean isShownInARow(String number) {
        // Only rows whose parent is still wayBillNumLayout count, since removed rows stay in
        // numberItemViews.
        for (View row : numberItemViews) {
            if (row.getParent() == wayBillNumLayout && number.equals(row.getTag())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs mounted external storage. The file is named after the current time in milliseconds
     * under waybillphotos, and that folder is created first so the camera can write there.
     */
    public void takePhoto() {
        String status = Environment.getExternalStorageState();
        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照", Toast.LENGTH_LONG)
                    .show();
            return;
        }
        photoPath = Config.ROOTPATH_LOGISTICS
                + "/waybillphotos/"
                + System.currentTimeMillis()
                + ".jpg";
        photoFile = new File(photoPath);
        photoFile.getParentFile().mkdirs();
        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera save the full image to photoFile rather than return it in
        // the result intent, so the result branch reads photoPath and not data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.operation_way_bill_layout);
        LogisticsApplication.getInstance().addActivity(this);
        bindOrderData();
    }


    @Override
    protected void onDestroy() {
        LogisticsApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    Handler handler = new WayBillHandler(this);

    /**
     * Counts upload replies since the last finish tap, except network-down ones, whether or not
     * the upload succeeded; onRequestEnd compares it with photoPaths.size().
     */
    private int uploadedCount;

    /**
     * Ids parsed from the content of successful upload replies; a failed upload adds none, so the
     * submit can carry fewer ids than photos.
     */
    private ArrayList<Long> receivedOrderIds = new ArrayList<>();

    @Override
    public void onReceivedData(int requestCode, Object result, int errorCode) {
        // errorCode 1 means the network is disconnected, and it is handled before any request
        // code. No request end follows it, so the loading dialog is closed here.
        if (errorCode == HttpEngine.ERRORID_NETDISCONNECT) {
            UtilDialog.showNetDisconnectToast();
            if (submitDialog != null && submitDialog.isShowing()) {
                submitDialog.dismiss();
            }
        } else if (requestCode == DriverHttpEngine.API_ID_FAILED_RECV_ORDER) {
            if (result != null) {
                LogisticsBaseData data = (LogisticsBaseData) result;
                if (data.isSuccess()) {
                    UtilDialog.showNormalToast("调用取货失败成功！！");
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    UtilDialog.showNormalToast(data.getError_msg());
                }
            } else {
                UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
            }
        } else if (requestCode == DriverHttpEngine.API_ID_SUCC_RECV_ORDER) {
            if (result != null) {
                LogisticsBaseData data = (LogisticsBaseData) result;
                if (data.isSuccess()) {
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    UtilDialog.showNormalToast(data.getError_msg());
                }
            } else {
                UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
            }
        } else if (requestCode == DriverHttpEngine.API_ID_UPLOAD_FILE) {
            uploadedCount++;
            if (result != null) {
                LogisticsBaseData data = (LogisticsBaseData) result;
                if (data.isSuccess()) {
                    // The content is parsed with Long.valueOf, so "42" gives 42 and non-numeric
                    // content throws NumberFormatException.
                    String orderId = data.getContent();
                    receivedOrderIds.add(Long.valueOf(orderId));
                }
            }
        }
    }

    @Override
    public void onRequestStart(int requestCode) {

    }

    @Override
    public void onRequestEnd(int requestCode) {
        // Checked after each upload ends; the end that brings the count up to the photo total
        // triggers the submit, so with two photos the second end submits. Any other request closes
        // the submit dialog when it ends.
        if (requestCode == DriverHttpEngine.API_ID_UPLOAD_FILE) {
            if (uploadedCount >= photoPaths.size()) {
                submitReceive();
            }
        } else {
            if (submitDialog != null && submitDialog.isShowing()) {
                submitDialog.dismiss();
            }
        }
    }
}
