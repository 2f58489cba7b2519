// Stand-in for JCore's shrunk dispatcher cn.jiguang.d.d.a (renamed a_2): takes handler messages meant for other components; none are registered here.
package cn.jiguang.d.d;

import android.content.Context;
import android.os.Bundle;

public final class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private a_2() {
    }

    public static a_2 a() {
        return INSTANCE;
    }

    public static void a(Context context, String rid, Bundle data) {
    }
}
