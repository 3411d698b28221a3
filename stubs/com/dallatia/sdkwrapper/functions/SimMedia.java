/*
 * Part of the stand-in for the native device SDK (see JniHandler): the files it writes. Snapshots
 * and covers are small JPEGs of a test pattern written by the platform's encoder (Bitmap.compress;
 * not video: no frames are decoded or rendered); recordings use the stand-in's own small container,
 * which its local playback reads back. Not vendor code.
 */
package com.dallatia.sdkwrapper.functions;

import android.graphics.Bitmap;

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
        int[] argb = new int[W * H];
        int tint = device.hashCode();
        long seconds = timeMs / 1000;
        int[] bars = {0xC0C0C0, 0xC0C000, 0x00C0C0, 0x00C000, 0xC000C0, 0xC00000, 0x0000C0, 0x101010};
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                int bx = x / 8, c;
                if (y / 8 == rows - 1) {
                    int bit = cols - 1 - bx;
                    c = ((seconds >> bit) & 1) != 0 ? 0xF0F0F0 : 0x202020;
                } else {
                    c = bars[(bx * bars.length / cols + channel) % bars.length] ^ (tint & 0x1F1F1F);
                }
                argb[y * W + x] = 0xFF000000 | c;
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!Bitmap.createBitmap(argb, W, H, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out)) {
            throw new IOException("JPEG encoder failed");
        }
        writeFile(path, out.toByteArray());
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
