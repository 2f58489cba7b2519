// Stand-in for the Zalvania (BrightBeacon) SDK's Utils: big-endian byte/int conversions, and the beacon distance estimate.
package com.zalvania.sdk;

public final class Utils {
    private Utils() {
    }

    /** Unsigned big-endian value of the bytes. */
    public static int byte2Int(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) value = (value << 8) | (b & 0xFF);
        return value;
    }

    /** The low 16 bits, big-endian. */
    public static byte[] inttobyte(int value) {
        return new byte[] {(byte) (value >> 8), (byte) value};
    }

    /** A distance needs the received signal strength, which ZalvaNia does not carry here: NaN (callers skip it). */
    public static double computeAccuracy(ZalvaNia beacon) {
        return Double.NaN;
    }
}
