// Stand-in for KJFrameForAndroid's ViewInject (shrunk name ui.f): short toasts, shown on the main looper.
package org.kymjs.kjframe.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class f {
    /** Context for the one-argument form: set by the Application, or taken from the first a(Context, String). */
    public static Context appContext;

    private f() {
    }

    public static void a(String msg) {
        if (appContext != null) a(appContext, msg);
    }

    public static void a(Context context, final String msg) {
        if (context == null) return;
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (appContext == null) appContext = app;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(app, msg, Toast.LENGTH_SHORT).show());
        }
    }
}
