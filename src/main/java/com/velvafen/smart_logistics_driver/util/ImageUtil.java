/*
 * Produces the upload string for an image file. Files under 100 KB go through
 * CommonUtil.encodeFile as they are. Larger ones are decoded with subsampling, recompressed as
 * JPEG to about 100 KB, and then Base64-encoded.
 */
package com.velvafen.smart_logistics_driver.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velvovik.library.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ImageUtil {
    public static String encodeFileForUpload(String file) {
        String result;
        File fileD = new File(file);
        if (fileD.exists()) {
            if (fileD.length() < 100 * 1024) {
                result = CommonUtil.encodeFile(file);
            } else {
                result = Base64.encodeBytes(loadScaledJpeg(file));
            }
            return result;
        } else {
            // A missing file yields the string "-1" rather than null or an exception.
            return "-1";
        }
    }

    private static byte[] compressToLimit(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // Quality steps down through 100, 90 and so on to 0, stopping once length/1024 is at most
        // 100, which means below 103424 bytes. If even quality 0 is larger, that last output is
        // returned.
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {
            baos.reset();
            bm.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }

        return baos.toByteArray();
    }

    public static byte[] loadScaledJpeg(String filePath) {
        BitmapFactory.Options bitOpt = new BitmapFactory.Options();
        bitOpt.inJustDecodeBounds = true;
        int width = 480;
        int height = 800;

        // This first decode only fills outWidth and outHeight; no pixels are loaded.
        BitmapFactory.decodeFile(filePath, bitOpt);

        bitOpt.inJustDecodeBounds = false;
        int be = 1;

        // The longer side is compared with 480 for landscape or 800 for portrait. A 1920x1080
        // image gives 1920/480 = 4, and a 1080x1920 image gives 1920/800 = 2 after truncation.
        if (bitOpt.outWidth >= bitOpt.outHeight && bitOpt.outWidth > width) {
            be = (int) (bitOpt.outWidth / (float) width);
        } else if (bitOpt.outWidth < bitOpt.outHeight && bitOpt.outHeight > height) {
            be = (int) (bitOpt.outHeight / (float) height);
        }

        if (be <= 0) {
            be = 1;
        }

        bitOpt.inSampleSize = be;

        Bitmap bitmap = BitmapFactory.decodeFile(filePath, bitOpt);

        return compressToLimit(bitmap);
    }
}
