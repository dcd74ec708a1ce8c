package com.velvafen.smart_logistics_driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.velvafen.smart_logistics_driver.R;
import com.velvovik.library.Config;
import com.velvovik.library.util.UtilDialog;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

/**
 * Scans a waybill number: the camera app takes a picture and the barcode in it is decoded. The
 * number comes back under "result"; a picture without a code gives a toast and no result.
 */
public class ScannerActivity extends Activity {
    private final static int REQUEST_CAMERA = 1;
    /**
     * Pictures are decoded at most this many pixels on their longer side.
     */
    private final static int MAX_SIDE = 2048;
    private String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        takePhoto();
    }

    private void takePhoto() {
        String status = Environment.getExternalStorageState();
        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照", Toast.LENGTH_LONG)
                    .show();
            finish();
            return;
        }
        photoPath = Config.ROOTPATH_LOGISTICS
                + "/scan/"
                + System.currentTimeMillis()
                + ".jpg";
        File photoFile = new File(photoPath);
        photoFile.getParentFile().mkdirs();
        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            String number = decode(photoPath);
            if (number == null) {
                UtilDialog.showNormalToast(R.string.no_code_found);
            } else {
                setResult(RESULT_OK, new Intent().putExtra("result", number));
            }
            new File(photoPath).delete();
        }
        finish();
    }

    /**
     * The text of the barcode in the picture, or null when there is none.
     */
    static String decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
