// Stand-in for JCore SessionUtils: one random session id per process.
package cn.jiguang.common;

import android.content.Context;

import java.util.UUID;

public final class SessionUtils {
    private static final String SESSION_ID = UUID.randomUUID().toString();

    private SessionUtils() {
    }

    public static String getSessionId(Context context) {
        return SESSION_ID;
    }
}
