package com.zalrabex.framework.stackblur;

import android.graphics.Bitmap;

/**
 * Stack blur in plain Java. Each pixel becomes a triangle-weighted average of its neighbours
 * within the radius, computed as two running box sums per direction.
 */
public final class NativeBlurProcess {
    private static final int MAX_RADIUS = 254;

    private NativeBlurProcess() {
    }

    /** A blurred ARGB_8888 copy of source; the source is left untouched. Null stays null. */
    public static Bitmap blur(Bitmap source, float radius) {
        if (source == null) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int r = Math.min(MAX_RADIUS, Math.round(radius));
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        if (r >= 1 && w > 0 && h > 0) {
            int[][] channels = new int[4][w * h];
            for (int i = 0; i < pixels.length; i++) {
                for (int c = 0; c < 4; c++) {
                    channels[c][i] = (pixels[i] >>> (c * 8)) & 0xFF;
                }
            }
            int[] tmp = new int[Math.max(w, h)];
            for (int[] channel : channels) {
                for (int y = 0; y < h; y++) {
                    boxPass(channel, y * w, 1, w, -r, 0, tmp);
                    boxPass(channel, y * w, 1, w, 0, r, tmp);
                }
                for (int x = 0; x < w; x++) {
                    boxPass(channel, x, w, h, -r, 0, tmp);
                    boxPass(channel, x, w, h, 0, r, tmp);
                }
            }
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = (channels[3][i] << 24) | (channels[2][i] << 16) | (channels[1][i] << 8) | channels[0][i];
            }
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Replaces each of the n values at start, start + stride, ... with the mean of the window
     * [k + lo, k + hi], clamping positions to the line's ends.
     */
    private static void boxPass(int[] data, int start, int stride, int n, int lo, int hi, int[] tmp) {
        int size = hi - lo + 1;
        int sum = 0;
        for (int j = lo; j <= hi; j++) {
            sum += data[start + clamp(j, n) * stride];
        }
        for (int k = 0; k < n; k++) {
            tmp[k] = (sum + size / 2) / size;
            sum += data[start + clamp(k + hi + 1, n) * stride] - data[start + clamp(k + lo, n) * stride];
        }
        for (int k = 0; k < n; k++) {
            data[start + k * stride] = tmp[k];
        }
    }

    private static int clamp(int i, int n) {
        return i < 0 ? 0 : (i >= n ? n - 1 : i);
    }
}
