/*
 * Part of the stand-in for the native device SDK (see JniHandler): the files it writes. Snapshots
 * and covers are small baseline JPEGs built by hand (a test pattern, not video: no frames are
 * decoded or rendered); recordings use the stand-in's own small container, which its local
 * playback reads back. Not vendor code.
 */
package com.dallatia.sdkwrapper.functions;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

final class SimMedia {
    static final String RECORD_MAGIC = "JNIHANDLER-SIMREC 1";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int W = 96, H = 64; // 12 x 8 blocks of 8 x 8 pixels

    private SimMedia() {
    }

    /**
     * Writes a 96x64 JPEG: colour bars shifted by the channel, tinted by the device name, and a
     * bottom row of blocks that shows the seconds of the given time in binary.
     */
    static void writeSnapshot(String path, String device, int channel, long timeMs) throws IOException {
        int cols = W / 8, rows = H / 8;
        int[] rgb = new int[cols * rows];
        int tint = device.hashCode();
        long seconds = timeMs / 1000;
        int[] bars = {0xC0C0C0, 0xC0C000, 0x00C0C0, 0x00C000, 0xC000C0, 0xC00000, 0x0000C0, 0x101010};
        for (int by = 0; by < rows; by++) {
            for (int bx = 0; bx < cols; bx++) {
                int c;
                if (by == rows - 1) {
                    int bit = cols - 1 - bx;
                    c = ((seconds >> bit) & 1) != 0 ? 0xF0F0F0 : 0x202020;
                } else {
                    c = bars[(bx * bars.length / cols + channel) % bars.length] ^ (tint & 0x1F1F1F);
                }
                rgb[by * cols + bx] = c;
            }
        }
        writeFile(path, jpeg(rgb, cols, rows));
    }

    /**
     * Baseline JPEG, YCbCr 4:4:4, one colour per 8x8 block: each block carries only its DC
     * coefficient (quantizer 1), so the AC table holds just end-of-block.
     */
    private static byte[] jpeg(int[] blockRgb, int cols, int rows) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0xFF);
        out.write(0xD8);
        segment(out, 0xE0, new byte[]{'J', 'F', 'I', 'F', 0, 1, 1, 0, 0, 1, 0, 1, 0, 0});
        byte[] dqt = new byte[65];
        for (int i = 1; i < 65; i++) {
            dqt[i] = 1;
        }
        segment(out, 0xDB, dqt);
        segment(out, 0xC0, new byte[]{8, (byte) (rows * 8 >> 8), (byte) (rows * 8), (byte) (cols * 8 >> 8), (byte) (cols * 8),
                3, 1, 0x11, 0, 2, 0x11, 0, 3, 0x11, 0});
        byte[] dcCounts = {0, 1, 5, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0};
        ByteArrayOutputStream dht = new ByteArrayOutputStream();
        dht.write(0x00);
        dht.write(dcCounts, 0, 16);
        for (int s = 0; s < 12; s++) {
            dht.write(s);
        }
        dht.write(0x10);
        dht.write(1);
        for (int i = 1; i < 16; i++) {
            dht.write(0);
        }
        dht.write(0x00); // end of block, code "0"
        segment(out, 0xC4, dht.toByteArray());
        segment(out, 0xDA, new byte[]{3, 1, 0, 2, 0, 3, 0, 0, 63, 0});
        int[] dcCode = new int[12], dcLen = new int[12];
        for (int len = 1, code = 0, sym = 0; len <= 16; len++, code <<= 1) {
            for (int k = 0; k < dcCounts[len - 1]; k++, sym++, code++) {
                dcCode[sym] = code;
                dcLen[sym] = len;
            }
        }
        Bits bits = new Bits(out);
        int[] prev = new int[3];
        for (int i = 0; i < cols * rows; i++) {
            int r = blockRgb[i] >> 16 & 0xFF, g = blockRgb[i] >> 8 & 0xFF, b = blockRgb[i] & 0xFF;
            double[] ycc = {0.299 * r + 0.587 * g + 0.114 * b,
                    128 - 0.168736 * r - 0.331264 * g + 0.5 * b,
                    128 + 0.5 * r - 0.418688 * g - 0.081312 * b};
            for (int comp = 0; comp < 3; comp++) {
                int v = (int) Math.round(Math.max(0, Math.min(255, ycc[comp])));
                int dc = 8 * (v - 128); // DC of a flat 8x8 block
                int diff = dc - prev[comp];
                prev[comp] = dc;
                int mag = Math.abs(diff), cat = 0;
                while (mag >> cat != 0) {
                    cat++;
                }
                bits.put(dcCode[cat], dcLen[cat]);
                if (cat > 0) {
                    bits.put(diff < 0 ? diff + (1 << cat) - 1 : diff, cat);
                }
                bits.put(0, 1); // end of block
            }
        }
        bits.flush();
        out.write(0xFF);
        out.write(0xD9);
        return out.toByteArray();
    }

    private static void segment(ByteArrayOutputStream out, int marker, byte[] body) {
        out.write(0xFF);
        out.write(marker);
        out.write((body.length + 2) >> 8);
        out.write(body.length + 2);
        out.write(body, 0, body.length);
    }

    /** Entropy-coded bits, most significant first, with 0xFF byte stuffing; padded with ones. */
    private static final class Bits {
        final ByteArrayOutputStream out;
        int acc, n;

        Bits(ByteArrayOutputStream out) {
            this.out = out;
        }

        void put(int value, int len) {
            for (int i = len - 1; i >= 0; i--) {
                acc = acc << 1 | (value >> i & 1);
                if (++n == 8) {
                    emit();
                }
            }
        }

        void flush() {
            while (n != 0) {
                put(1, 1);
            }
        }

        private void emit() {
            out.write(acc);
            if (acc == 0xFF) {
                out.write(0);
            }
            acc = 0;
            n = 0;
        }
    }

    // ---- the stand-in's record files ----

    /** A record file: the magic line, then one JSON line with the recorded span in local clock readings (SimSettings.wallClock). */
    static void writeRecord(String path, long beginMs, long endMs) throws IOException {
        String info = JniHandler.json("begin time millisecond", SimSettings.wallClock(beginMs),
                "end time millisecond", SimSettings.wallClock(endMs)).toString();
        writeFile(path, (RECORD_MAGIC + "\n" + info + "\n").getBytes(UTF8));
    }

    /** {begin, end} in ms of a record file this stand-in wrote, or null. */
    static long[] readRecord(String path) {
        try {
            String[] lines = new String(readAll(new FileInputStream(path)), UTF8).split("\n");
            if (lines.length < 2 || !RECORD_MAGIC.equals(lines[0])) {
                return null;
            }
            JSONObject info = new JSONObject(lines[1]);
            return new long[]{info.getLong("begin time millisecond"), info.getLong("end time millisecond")};
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /** All the bytes of in, which is then closed. */
    static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            return buf.toByteArray();
        } finally {
            in.close();
        }
    }

    private static void writeFile(String path, byte[] data) throws IOException {
        File f = new File(path);
        File dir = f.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        OutputStream out = new FileOutputStream(f);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
