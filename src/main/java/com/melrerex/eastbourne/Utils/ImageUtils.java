/*
 * Shrinks a bitmap so its longer side is at most 1000 pixels, then encodes it as JPEG and decodes
 * it again, returning a new bitmap.
 */
package com.melrerex.eastbourne.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class ImageUtils {
    private static final float MAX_HEIGHT = 1000.0f;
    private static final float MAX_WIDTH = 1000.0f;

    public static Bitmap compressImage(Bitmap bitmap) {

        int targetWidth = bitmap.getWidth();
        int targetHeight = bitmap.getHeight();

        float widthHeightRatio = targetWidth / (float) targetHeight;

        if (targetWidth > MAX_WIDTH || targetHeight > MAX_HEIGHT) {
            if (widthHeightRatio < 1) {
                // Portrait case: the height is pinned to 1000 and the width is scaled by the same
                // factor, so 1500x3000 becomes 500x1000.
                targetWidth = (int) (MAX_HEIGHT / targetHeight * targetWidth);
                targetHeight = (int) MAX_HEIGHT;
            } else {
                targetHeight = (int) (MAX_WIDTH / targetWidth * targetHeight);
                targetWidth = (int) MAX_WIDTH;
            }
        }


        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, false);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 0 requests the strongest JPEG compression, and decoding the bytes back yields a
        // bitmap that carries those compression artifacts.
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 0, out);
        byte[] byteArray = out.toByteArray();

        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
    }
}
