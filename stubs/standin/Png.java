/*
 * Builds RGB pixel arrays for a digit captcha and for coloured placeholder pictures, and turns
 * them into PNG bytes with a small encoder of its own. In encode, each row is a zero filter byte
 * followed by three bytes per pixel, the rows are deflated into one IDAT chunk, and chunk writes
 * the length, type, data and a CRC-32 over the type and data. captcha and picture fill the array
 * and then call encode, with mix and sq as shared colour and distance helpers. size reads the
 * width and height from a PNG header, a GIF screen descriptor or a JPEG frame marker, and gives
 * 100 by 100 when none match or the bytes run short.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Part of the forum server stand-in (see ForumServer): draws its pictures (the captcha, avatars,
 * circle covers, photos) and writes them as PNG with its own small encoder (no AWT), and reads
 * the size of an uploaded picture.
 */
final class Png {

    static final int AVATAR = 0, CIRCLE = 1, PHOTO = 2;

    /** 5x7 glyphs of the digits, one row per int, bit 4 leftmost. */
    private static final int[][] DIGITS = {
            {14, 17, 19, 21, 25, 17, 14}, {4, 12, 4, 4, 4, 4, 14}, {14, 17, 1, 2, 4, 8, 31},
            {31, 2, 4, 2, 1, 17, 14}, {2, 6, 10, 18, 31, 2, 2}, {31, 16, 30, 1, 1, 17, 14},
            {6, 8, 16, 30, 17, 17, 14}, {31, 1, 2, 4, 8, 8, 8}, {14, 17, 17, 14, 17, 17, 14},
            {14, 17, 17, 15, 1, 2, 12}};

    private Png() {
    }

    /** RGB pixels, row by row, as an 8-bit truecolour PNG. */
    static byte[] encode(int w, int h, int[] rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + w * 3];
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        int c = rgb[y * w + x];
                        row[1 + x * 3] = (byte) (c >> 16);
                        row[2 + x * 3] = (byte) (c >> 8);
                        row[3 + x * 3] = (byte) c;
                    }
                    z.write(row);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes("US-ASCII");
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    /** The captcha: the code's digits, each shifted and coloured at random, over noise. */
    static byte[] captcha(String code, Random rnd) {
        int w = 120, h = 44, s = 4;
        int[] px = new int[w * h];
        for (int i = 0; i < px.length; i++) px[i] = 0xE0E0E0 + (rnd.nextInt(32) << 16 | rnd.nextInt(32) << 8 | rnd.nextInt(32));
        for (int n = 0; n < code.length(); n++) {
            int[] g = DIGITS[code.charAt(n) - '0'];
            int ox = 8 + n * 27 + rnd.nextInt(4), oy = 4 + rnd.nextInt(9);
            int color = rnd.nextInt(0x80) << 16 | rnd.nextInt(0x80) << 8 | rnd.nextInt(0x80);
            for (int y = 0; y < 7 * s; y++)
                for (int x = 0; x < 5 * s; x++)
                    if ((g[y / s] >> (4 - x / s) & 1) == 1) px[(oy + y) * w + ox + x] = color;
        }
        for (int n = 0; n < 150; n++) px[rnd.nextInt(px.length)] = rnd.nextInt(0xFFFFFF);
        return encode(w, h, px);
    }

    /** A placeholder picture in the colour rgb: a head and shoulders, stripes with a disc, or a landscape. */
    static byte[] picture(int w, int h, int rgb, int kind) {
        int[] px = new int[w * h];
        int light = mix(rgb, 0xFFFFFF, 0.55);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double fx = (double) x / w, fy = (double) y / h;
                int c;
                if (kind == AVATAR) {
                    boolean head = sq(fx - 0.5) + sq(fy - 0.38) < 0.04;
                    boolean body = sq((fx - 0.5) / 0.38) + sq((fy - 1.0) / 0.36) < 1;
                    c = head || body ? light : rgb;
                } else if (kind == CIRCLE) {
                    c = ((x + y) / Math.max(4, w / 10)) % 2 == 0 ? rgb : mix(rgb, 0xFFFFFF, 0.2);
                    if (sq(fx - 0.5) + sq(fy - 0.5) < 0.07) c = light;
                } else {
                    c = mix(light, 0xFFFFFF, fy);
                    if (sq(fx - 0.75) + sq((fy - 0.3) * h / w) < 0.008) c = 0xFFD54F;
                    if (fy > 0.62 + 0.12 * Math.sin(fx * 7)) c = mix(rgb, 0x000000, (fy - 0.6) * 0.8);
                }
                px[y * w + x] = c;
            }
        }
        return encode(w, h, px);
    }

    private static double sq(double v) {
        return v * v;
    }

    private static int mix(int a, int b, double t) {
        t = Math.max(0, Math.min(1, t));
        int r = (int) (((a >> 16) & 255) * (1 - t) + ((b >> 16) & 255) * t);
        int g = (int) (((a >> 8) & 255) * (1 - t) + ((b >> 8) & 255) * t);
        int bl = (int) ((a & 255) * (1 - t) + (b & 255) * t);
        return r << 16 | g << 8 | bl;
    }

    /** Width and height of a PNG, GIF or JPEG; 100x100 when the bytes are none of these. */
    static int[] size(byte[] b) {
        try {
            if (b.length > 24 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return new int[]{bigEndian(b, 16, 4), bigEndian(b, 20, 4)};
            if (b.length > 10 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return new int[]{(b[6] & 255) | (b[7] & 255) << 8, (b[8] & 255) | (b[9] & 255) << 8};
            if (b.length > 4 && (b[0] & 255) == 0xFF && (b[1] & 255) == 0xD8) {
                for (int i = 2; i + 9 < b.length; ) {
                    if ((b[i] & 255) != 0xFF) { i++; continue; }
                    int m = b[i + 1] & 255;
                    if (m >= 0xC0 && m <= 0xCF && m != 0xC4 && m != 0xC8 && m != 0xCC) return new int[]{bigEndian(b, i + 7, 2), bigEndian(b, i + 5, 2)};
                    i += 2 + (m == 0xD8 || m == 0x01 || m >= 0xD0 && m <= 0xD7 ? 0 : bigEndian(b, i + 2, 2));
                }
            }
        } catch (RuntimeException ignored) {
            // a truncated file: fall through
        }
        return new int[]{100, 100};
    }

    private static int bigEndian(byte[] b, int off, int n) {
        int v = 0;
        for (int i = 0; i < n; i++) v = v << 8 | (b[off + i] & 255);
        return v;
    }
}
