/*
 * Static image helpers: handing a file to the media scanner, converting an NV21 camera frame to
 * ARGB pixels with integer arithmetic, and writing a Bitmap to a file.
 */
package com.torvibex.transparent.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    /** Adds the file to the gallery. */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /**
     * Converts an NV21 frame (width x height luma bytes, then interleaved V and U bytes for each
     * 2x2 block) to ARGB pixels.
     */
    public static void decodeYUV420SP(int[] rgb, byte[] yuv420sp, int width, int height) {
        // rgb must hold width*height ints; yuv420sp must hold frameSize luma bytes followed by the
        // chroma rows.
        int frameSize = width * height;
        for (int j = 0, yp = 0; j < height; j++) {
            // Each chroma row serves two pixel rows, so rows 0 and 1 both start at frameSize, and
            // rows 2 and 3 both start at frameSize + width.
            int uvp = frameSize + (j >> 1) * width, u = 0, v = 0;
            for (int i = 0; i < width; i++, yp++) {
                // The 0xff mask reads the byte as 0 to 255; luma is shifted down by the video
                // offset 16, and values below the offset become 0.
                int y = Math.max((0xff & yuv420sp[yp]) - 16, 0);
                // Two neighbouring pixels share one V,U pair, so a pair is read only on even
                // columns and reused on the next odd one.
                if ((i & 1) == 0) {
                    v = (0xff & yuv420sp[uvp++]) - 128;
                    u = (0xff & yuv420sp[uvp++]) - 128;
                }
                // The BT.601 factors are scaled by 1024 (1.164 to 1192, 1.596 to 1634, 0.813 to
                // 833, 0.391 to 400, 2.018 to 2066), giving 18-bit results after clamping.
                int y1192 = 1192 * y;
                int r = clamp(y1192 + 1634 * v);
                int g = clamp(y1192 - 833 * v - 400 * u);
                int b = clamp(y1192 + 2066 * u);
                // Each shift moves the top 8 of the 18 bits into place. For white, luma 235 gives
                // y = 219 and 1192*219 = 261048, and 261048 >> 10 = 254 in each channel.
                rgb[yp] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
            }
        }
    }

    private static int clamp(int value) {
        // 262143 is 2^18 - 1, the largest 18-bit value, so each channel stays within 8 bits after
        // the shifts above.
        return Math.max(0, Math.min(value, 262143));
    }

    public static boolean saveBitmapAsFile(String path, Bitmap bitmap, Bitmap.CompressFormat format) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            // Quality 100 is the maximum that compress accepts; PNG ignores it.
            boolean saved = bitmap.compress(format, 100, out);
            out.close();
            return saved;
        } catch (IOException e) {
            e.printStackTrace();
            // The caller gets false both when compress reports failure and when the file cannot be
            // opened or closed.
            return false;
        }
    }
}
