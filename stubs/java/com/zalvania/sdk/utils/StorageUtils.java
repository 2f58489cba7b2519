// Stand-in for the Zalvania (BrightBeacon) SDK's StorageUtils: getDataPath is the app-private file kept for a download URL (named after the URL's last path segment).
package com.zalvania.sdk.utils;

import android.content.Context;

import java.io.File;

public final class StorageUtils {
    private StorageUtils() {
    }

    public static File getDataPath(Context context, String url) {
        String name = url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
        if (name.length() == 0) name = "download";
        return new File(new File(context.getFilesDir(), "zalvania"), name);
    }
}
