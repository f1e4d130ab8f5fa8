// Working replacement for the BitmapFilter library (not served here), written from this app's
// callers: changeStyle returns a new bitmap filtered in the given style.
package cn.Ragnarok;

import android.graphics.Bitmap;
import android.graphics.Color;

public class BitmapFilter {
    public static final int GRAY_STYLE = 1;
    public static final int RELIEF_STYLE = 2;
    public static final int OIL_STYLE = 4;
    public static final int NEON_STYLE = 5;
    public static final int PIXELATE_STYLE = 6;
    public static final int TV_STYLE = 7;
    public static final int INVERT_STYLE = 8;
    public static final int BLOCK_STYLE = 9;
    public static final int OLD_STYLE = 10;
    public static final int GOTHAM_STYLE = 19;

    /**
     * Options: OIL_STYLE takes the radius, NEON_STYLE the red, green and blue of the glow,
     * PIXELATE_STYLE the block size. An unknown style gives a copy.
     */
    public static Bitmap changeStyle(Bitmap src, int style, Object... options) {
        int w = src.getWidth(), h = src.getHeight();
        int[] in = new int[w * h];
        src.getPixels(in, 0, w, 0, 0, w, h);
        int[] out = in.clone();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x, c = in[i];
                int r = Color.red(c), g = Color.green(c), b = Color.blue(c), l = gray(c);
                switch (style) {
                case GRAY_STYLE:
                    out[i] = rgb(l, l, l);
                    break;
                case RELIEF_STYLE: {
                    int p = in[Math.max(y - 1, 0) * w + Math.max(x - 1, 0)];
                    int v = l - gray(p) + 128;
                    out[i] = rgb(v, v, v);
                    break;
                }
                case OIL_STYLE:
                    out[i] = oil(in, w, h, x, y, (Integer) options[0]);
                    break;
                case NEON_STYLE: {
                    int right = in[y * w + Math.min(x + 1, w - 1)], down = in[Math.min(y + 1, h - 1) * w + x];
                    int edge = Math.min(255, Math.abs(l - gray(right)) + Math.abs(l - gray(down)));
                    out[i] = rgb((Integer) options[0] * edge / 255, (Integer) options[1] * edge / 255,
                            (Integer) options[2] * edge / 255);
                    break;
                }
                case PIXELATE_STYLE: {
                    int size = (Integer) options[0];
                    out[i] = blockAverage(in, w, h, x / size * size, y / size * size, size);
                    break;
                }
                case TV_STYLE: {
                    int v = y % 2 == 0 ? l : l / 2;
                    out[i] = rgb(v, v, v);
                    break;
                }
                case INVERT_STYLE:
                    out[i] = rgb(255 - r, 255 - g, 255 - b);
                    break;
                case BLOCK_STYLE: {
                    int v = l >= 128 ? 255 : 0;
                    out[i] = rgb(v, v, v);
                    break;
                }
                case OLD_STYLE:
                    out[i] = rgb((393 * r + 769 * g + 189 * b) / 1000, (349 * r + 686 * g + 168 * b) / 1000,
                            (272 * r + 534 * g + 131 * b) / 1000);
                    break;
                case GOTHAM_STYLE: {
                    int v = (l - 128) * 3 / 2 + 128;
                    out[i] = rgb(v * 9 / 10, v, v * 11 / 10 + 20);
                    break;
                }
                default:
                    break;
                }
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int gray(int c) {
        return (299 * Color.red(c) + 587 * Color.green(c) + 114 * Color.blue(c)) / 1000;
    }

    private static int rgb(int r, int g, int b) {
        return Color.rgb(clamp(r), clamp(g), clamp(b));
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }

    /** The mean colour of the most common of 16 brightness levels within the radius. */
    private static int oil(int[] in, int w, int h, int x, int y, int radius) {
        int[] count = new int[16], r = new int[16], g = new int[16], b = new int[16];
        int best = 0;
        for (int yy = Math.max(y - radius, 0); yy <= Math.min(y + radius, h - 1); yy++) {
            for (int xx = Math.max(x - radius, 0); xx <= Math.min(x + radius, w - 1); xx++) {
                int c = in[yy * w + xx], level = gray(c) / 16;
                count[level]++;
                r[level] += Color.red(c);
                g[level] += Color.green(c);
                b[level] += Color.blue(c);
                if (count[level] > count[best]) {
                    best = level;
                }
            }
        }
        return rgb(r[best] / count[best], g[best] / count[best], b[best] / count[best]);
    }

    private static int blockAverage(int[] in, int w, int h, int x0, int y0, int size) {
        int n = 0, r = 0, g = 0, b = 0;
        for (int y = y0; y < Math.min(y0 + size, h); y++) {
            for (int x = x0; x < Math.min(x0 + size, w); x++) {
                int c = in[y * w + x];
                r += Color.red(c);
                g += Color.green(c);
                b += Color.blue(c);
                n++;
            }
        }
        return rgb(r / n, g / n, b / n);
    }
}
