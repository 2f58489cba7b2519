// Stand-in for the Zalvania (BrightBeacon) SDK's BRTBeacons: toString(byte[]) gives the bytes as upper-case hex.
package com.zalvania.sdk.utils;

public final class BRTBeacons {
    private BRTBeacons() {
    }

    public static String toString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02X", b & 0xFF));
        return sb.toString();
    }
}
