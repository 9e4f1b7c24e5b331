/*
 * Downsamples and recompresses an image file in place. The first decode reads only the dimensions,
 * the loop picks a power-of-two sample size from them, and the second decode loads the reduced
 * bitmap, which is then written over the same path.
 */
package com.mivitra.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Rewrites a photo in place as a smaller JPEG: at most 1024 pixels on the longer side, quality 80.
 */
public class CompressFile {

    public CompressFile(Context context) {
    }

    public void compressImageFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the width and height; no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Halves until the longer side fits. For 4000x3000: 4000/1 and 4000/2 both exceed 1024,
        // and 4000/4 = 1000 stops the loop, giving a 1000x750 bitmap.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1024) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // An unreadable or non-image file decodes to null and is left unchanged.
        if (bitmap == null) {
            return;
        }
        // Opening the stream truncates the file, so this runs only after the whole bitmap is in
        // memory.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
