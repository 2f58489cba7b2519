// Stand-in for JPush JPushInterface: no push service here, so this device never gets a registration id ("" as when not yet registered).
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {
    private JPushInterface() {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }
}
