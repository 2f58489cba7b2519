// Stand-in for the Zalvania (BrightBeacon) SDK's Util: V3 message framing, byte/text and time conversions, and the tx power mapping.
package com.zalvania.sdk.utils;

import android.content.Context;
import android.provider.Settings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class Util {
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private Util() {
    }

    /** A V3 message: id, total length (data + 2), data. */
    public static byte[] encodeMsg(byte msgId, byte[] data) {
        int len = data == null ? 0 : data.length;
        byte[] msg = new byte[len + 2];
        msg[0] = msgId;
        msg[1] = (byte) (len + 2);
        if (len > 0) System.arraycopy(data, 0, msg, 2, len);
        return msg;
    }

    /** A V3 message sent to the beacon; same framing as encodeMsg. */
    public static byte[] upload(byte msgId, byte[] data) {
        return encodeMsg(msgId, data);
    }

    public static String byte2String(byte b) {
        return String.format("%02X", b & 0xFF);
    }

    /** Text read from a beacon: up to the first NUL padding byte, trimmed. */
    public static String MatchCode(String s) {
        if (s == null) return null;
        int nul = s.indexOf('\0');
        return (nul < 0 ? s : s.substring(0, nul)).trim();
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getTimeNow() {
        return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(new Date());
    }

    /** Milliseconds of a getTimeNow() string, 0 if it does not parse. */
    public static long timeStrToMillionSeconds(String time) {
        try {
            return new SimpleDateFormat(TIME_FORMAT, Locale.US).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0L;
        }
    }

    // The firmware's tx power tables are not known here: the values pass through unchanged.
    public static int matchTXValue(int tx) {
        return tx;
    }

    public static int matchTXValueV3(int tx) {
        return tx;
    }

    public static int matchTXValueV3_NEW(int tx) {
        return tx;
    }

    public static int matchTXV3_NEW(int tx) {
        return tx;
    }
}
