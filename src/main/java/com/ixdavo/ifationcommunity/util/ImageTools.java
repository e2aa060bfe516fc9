/*
 * Compresses photos in place through one eagerly created shared instance. ZipImg does a
 * bounds-only decode, picks a sample size, decodes at that size and rewrites the file, in that
 * order. The file ends up JPEG-encoded whatever its original format.
 */
package com.ixdavo.ifationcommunity.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public class ImageTools {
    private static ImageTools instance = new ImageTools();

    private static final int MAX_SIDE = 800;
    private static final int QUALITY = 80;

    public static ImageTools getInstrance() {
        return instance;
    }

    /**
     * Shrinks the picture at path to at most 800 px a side and rewrites it as JPEG, in place.
     * False when the file is missing or can't be decoded or written.
     */
    public boolean ZipImg(String path) {
        if (path == null || !new File(path).exists()) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only decode: fills outWidth and outHeight without allocating pixels, so large
        // photos are measured cheaply.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles until both sides fit: 3000x2000 goes 1, 2, 4 and stops at 4, which gives
        // 750x500. Both sides end at most 800 but can end well below it.
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            // Opening the stream truncates the original file, so the decoded bitmap is the only
            // copy from here on.
            out = new FileOutputStream(path);
            // JPEG at quality 80 of 100; a PNG input also becomes JPEG data under its old name.
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
