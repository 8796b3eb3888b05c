/*
 * Two static helpers that are inverses of each other. encodeToBase64 compresses a bitmap as PNG
 * and returns Base64 text. decodeBase64 reverses this. Null input gives null in both directions,
 * and malformed Base64 also gives null.
 */
package com.torletor.valteTo.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Converts bitmaps to and from Base64 PNG text for storing in preferences; null or bad input gives null.
 */
public class ImageDownloader {

    public static String encodeToBase64(Bitmap image) {
        if (image == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect and the round trip keeps every
        // pixel.
        image.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    public static Bitmap decodeBase64(String input) {
        if (input == null) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(input, Base64.DEFAULT);
            // Valid Base64 that is not an image also ends as null, because decodeByteArray returns
            // null in that case.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
