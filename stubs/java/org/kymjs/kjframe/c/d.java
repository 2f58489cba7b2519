// Stand-in for KJFrameForAndroid's SystemTool (shrunk name c.d).
package org.kymjs.kjframe.c;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class d {
    private d() {
    }

    /** checkNet: true when an active network is connected. */
    public static boolean a(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
