package com.syretix.android2.fragment.bvreview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.syretix.android2.utils.AppUtils;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scaling and saving of the photo picked for a review.
 */
public class BitmapUtil {

    /**
     * Writes the bitmap to the path as a JPEG.
     */
    public static void writeBitmap2SD(Bitmap bitmap, String path) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            AppUtils.releaseCloseable(out);
        }
    }

    /**
     * Decodes the image file scaled down, keeping its aspect ratio, to fit in reqWidth x
     * reqHeight. Null if the file is not a decodable image.
     */
    public static Bitmap resizeBitmapFromFile(String path, int reqWidth, int reqHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int width = options.outWidth, height = options.outHeight;
            if (width <= 0 || height <= 0) {
                return null;
            }
            // Power-of-two subsampling first, keeping at least the requested size, to save memory.
            int sample = 1;
            while (width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return null;
            }
            float scale = Math.min((float) reqWidth / bitmap.getWidth(), (float) reqHeight / bitmap.getHeight());
            if (scale >= 1) {
                return bitmap;
            }
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            return scaled;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }
}
