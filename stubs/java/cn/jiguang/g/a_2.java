// Stand-in for JCore's shrunk class cn.jiguang.g.a (renamed a_2): Android checks; p = "network connected", b = "network usable", h = a hook with nothing to do here.
package cn.jiguang.g;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class a_2 {
    private a_2() {
    }

    public static boolean p(Context context) {
        return b(context);
    }

    public static boolean b(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void h(Context context) {
    }
}
