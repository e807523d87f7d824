package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** Media the stand-in server makes in memory: a WAV tone per song, a PNG per image name, small video/apk payloads. */
final class Media {
    private Media() {
    }

    /** A mono 16-bit 8 kHz sine tone of the given length, with a short fade in and out. */
    static byte[] wavTone(double hz, double seconds) {
        int rate = 8000;
        int samples = (int) (rate * seconds);
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVE".getBytes(StandardCharsets.US_ASCII))
                .put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        int fade = rate / 20;
        for (int i = 0; i < samples; i++) {
            double env = Math.min(1.0, Math.min(i, samples - 1 - i) / (double) fade);
            b.putShort((short) (Math.sin(2 * Math.PI * hz * i / rate) * 12000 * env));
        }
        return b.array();
    }

    /** A PNG whose colours follow from the name (same name, same picture); wide for banners, tall for backgrounds. */
    static byte[] png(String name) {
        int w = 120, h = 120;
        if (name.startsWith("banner")) {
            w = 360;
            h = 160;
        } else if (name.startsWith("bg")) {
            w = 180;
            h = 320;
        }
        int hash = name.hashCode();
        int[] a = {0x40 + (hash & 0xbf), 0x40 + ((hash >> 8) & 0xbf), 0x40 + ((hash >> 16) & 0xbf)};
        int[] b = {a[1] / 2, a[2] / 2, a[0] / 2};
        // diagonal gradient from colour a to colour b, rows prefixed by filter byte 0
        byte[] raw = new byte[h * (1 + w * 3)];
        int i = 0;
        for (int y = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                double t = (x / (double) w + y / (double) h) / 2;
                for (int c = 0; c < 3; c++) {
                    raw[i++] = (byte) (a[c] + (b[c] - a[c]) * t);
                }
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ByteBuffer ihdr = ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ihdr.array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        out.writeBytes(ByteBuffer.allocate(4).putInt(body.length).array());
        out.writeBytes(t);
        out.writeBytes(body);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A small payload standing for a video: an MP4 'ftyp' box followed by the name. */
    static byte[] video(String name) {
        byte[] tail = name.getBytes(StandardCharsets.UTF_8);
        ByteBuffer b = ByteBuffer.allocate(24 + tail.length);
        b.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200)
                .put("isommp41".getBytes(StandardCharsets.US_ASCII)).put(tail);
        return b.array();
    }
}
