// Stand-in for JCore ReportUtils: keeps the registered components by name; reports go nowhere (no server here).
package cn.jiguang.core.dispatch;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ReportUtils {
    private static final ReportUtils INSTANCE = new ReportUtils();
    private static final Map<String, String> components = new ConcurrentHashMap<String, String>();

    private ReportUtils() {
    }

    public static ReportUtils getInstance() {
        return INSTANCE;
    }

    public static void load() {
    }

    public static void registerComponent(String name, String className) {
        components.put(name, className);
    }

    public static String getValue(String name, String def) {
        String value = components.get(name);
        return value == null ? def : value;
    }

    public static void report(Context context, String data, long handle, Bundle extras, Handler handler) {
    }
}
