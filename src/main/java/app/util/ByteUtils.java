/*
 * Turns signed bytes into magnitudes and averages neighbouring pairs of them.
 */
package app.util;

// byte utils
public class ByteUtils {
    public static byte clampAbs(byte v) {
        byte av = (byte) Math.abs(v);
        // abs(-128) is 128, which wraps back to -128 as a byte, so it is clamped to 127.
        if (av < 0) {
            av = Byte.MAX_VALUE;
        }
        return av;
    }

    public static byte[] averageSamples(byte[] raw, int size) {
        byte[] averaged = new byte[size];
        for (int i = 0; i < averaged.length; i = i + 1) {
            // Pairs each sample with the next one, so raw needs at least size + 1 entries.
            averaged[i] = (byte) ((clampAbs(raw[i]) + clampAbs(raw[i + 1])) / 2);
        }
        return averaged;
    }
}
