package com.britenix.utils.cardScannerModule;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;

/**
 * Static helpers for turning camera frames into ARGB pixels and bitmaps. Abstract only so that it
 * cannot be instantiated.
 */
public abstract class ImageUtils
{
    /**
     * Helper method to convert YUV to a single ARGB pixel.
     *
     * @param y Luminance channels.
     * @param u Color channels.
     * @param v Color channels.
     * @return An integer representing the ARGB value.
     */
    private static int yuvToArgb(final int y, final int u, final int v)
    {
        // Fixed-point YUV to RGB with coefficients scaled by 1024. Luma below 16 is treated as
        // black. For example, y=235 and u=v=128 gives about 254 in every channel.
        int luma = y - 16;
        int r = v - 128;
        int g = u - 128;
        int b = g;
        if (luma < 0)
        {
            luma = 0;
        }
        luma *= 1192;
        b = luma + 2066 * b;
        g = luma - 833 * r - 400 * g;
        r = luma + 1634 * r;
        // Each channel is clamped to 18 bits (8 colour bits shifted left by 10) before the top 8
        // bits are packed into ARGB.
        if (r > 262143)
        {
            r = 262143;
        }
        else if (r < 0)
        {
            r = 0;
        }
        if (g > 262143)
        {
            g = 262143;
        }
        else if (g < 0)
        {
            g = 0;
        }
        if (b > 262143)
        {
            b = 262143;
        }
        else if (b < 0)
        {
            b = 0;
        }
        return 0xff000000 |
            (r << 6 & 0xff0000) |
            (g >> 2 & 0xff00) |
            (b >> 10 & 0xff);
    }

    /**
     * Converts YUV420 to ARGB colors
     *
     * @param yuv420sp An array containing YUV420 color codes
     * @param width The original width of the image
     * @param height The original height of the image
     * @param colors The target array to be filled with ARGB colors
     */
    public static void decodeYuv420(byte[] yuv420sp, int width, int height, int[] colors)
    {
        // The chroma plane starts right after the width*height luma bytes. yuv420sp needs at least
        // width*height*3/2 bytes, and colors needs at least width*height entries.
        int chromaStart = width * height;
        int yuvIndex = 0;
        int row = 0;
        while (row < height)
        {
            // For each row, take the single line of YUV420 and convert it to ARGB
            int u = 0, v = 0;
            // Each chroma row serves two luma rows, so row>>1 picks it. Each chroma row is width
            // bytes long, holding width/2 pairs.
            int uvIndex = chromaStart + (row >> 1) * width;
            int y;
            int x = 0;
            while (true)
            {
                if (x < width)
                {
                    y = (yuv420sp[yuvIndex] & 0xff);
                    // One V,U pair covers two horizontal pixels. It is read only on even x, in
                    // V-then-U order, and odd x reuses it.
                    if ((x & 1) == 0)
                    {
                        v = (yuv420sp[uvIndex++] & 0xff);
                        u = (yuv420sp[uvIndex++] & 0xff);
                    }
                    colors[yuvIndex] = yuvToArgb(y, u, v);
                    ++yuvIndex;
                    ++x;
                }
                else
                {
                    ++row;
                    break;
                }
            }
        }
    }

    /**
     * Returns a transformation matrix that centers the source frame over the destination frame
     * and rotates it by 90 degrees.
     *
     * @param srcWidth Width of source frame.
     * @param srcHeight Height of source frame.
     * @param dstWidth Width of destination frame.
     * @param dstHeight Height of destination frame.
     */
    public static Matrix createRotationMatrix(final int srcWidth, final int srcHeight, final int dstWidth, final int dstHeight)
    {
        final Matrix matrix = new Matrix();
        // Post-concatenated steps apply in order: shift to centre the source, rotate 90 degrees
        // about the origin, then shift right by dstHeight to bring the rotated image back onto
        // positive x.
        final float srcLeft = -(srcWidth - dstWidth) * 0.5f;
        final float srcTop = -(srcHeight - dstHeight) * 0.5f;
        matrix.postTranslate(srcLeft, srcTop);
        // we want to rotate the images taken by the camera from portrait to landscape mode
        matrix.postRotate(90);
        matrix.postTranslate(dstHeight, 0);
        return matrix;
    }

    /**
     * doInBackground runs off the UI thread and onPostExecute on it. The pixel buffer and both
     * bitmaps are overwritten on every run, so one set must not be shared by tasks running at
     * once.
     */
    public static class CropTask extends AsyncTask<byte[], Void, Object[]>
    {
        public CropTask(CropListener cropListener, int width, int height, int[] argbPixels, Bitmap rgbFrameBitmap, Bitmap croppedBitmap, Matrix frameToCardCrop)
        {
            this.cropListener = cropListener;
            this.width = width;
            this.height = height;
            this.argbPixels = argbPixels;
            this.rgbFrameBitmap = rgbFrameBitmap;
            this.croppedBitmap = croppedBitmap;
            this.frameToCardCrop = frameToCardCrop;
        }

        private CropListener cropListener;
        private int width;
        private int height;
        private int[] argbPixels;
        private Bitmap rgbFrameBitmap;
        private Bitmap croppedBitmap;
        private Matrix frameToCardCrop;

        /**
         * argbPixels must hold width*height ints and rgbFrameBitmap must be at least width by
         * height. The result is scaled to a fixed 500x300 without filtering.
         */
        protected Object[] cropAndScale(byte[]... params)
        {
            ImageUtils.decodeYuv420(params[0], width, height, argbPixels);
            rgbFrameBitmap.setPixels(argbPixels, 0, width, 0, 0, width, height);
            Canvas canvas = new Canvas(croppedBitmap);
            canvas.drawBitmap(rgbFrameBitmap, frameToCardCrop, null);

            Bitmap scaled = Bitmap.createScaledBitmap(croppedBitmap, 500, 300, false);
            // The order of the result array, bitmap then raw frame bytes, must match the casts in
            // deliverResult.
            return new Object[]{scaled, params[0]};
        }

        protected void deliverResult(Object[] result)
        {
            cropListener.onCropImageCompleted((Bitmap) result[0], (byte[]) result[1]);
        }

        @Override
        protected Object[] doInBackground(byte[]... params)
        {
            return cropAndScale(params);
        }

        @Override
        protected void onPostExecute(Object[] result)
        {
            deliverResult(result);
        }

        public interface CropListener
        {
            public void onCropImageCompleted(Bitmap croppedBitmap, byte[] image);
        }
    }
}
