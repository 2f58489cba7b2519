// Stand-in for the Zalvania (BrightBeacon) SDK's UtilFile: files kept for download URLs; nothing is downloaded here (no network).
package com.zalvania.sdk.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class UtilFile {
    private UtilFile() {
    }

    public static boolean exitesFile(Context context, String url) {
        return url != null && StorageUtils.getDataPath(context, url).isFile();
    }

    /** The file's bytes, or null when it cannot be read. */
    public static byte[] file2Byte(String path) {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) return null;
                n += r;
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    /** Would download the URL; there is no network here, so null (the caller reports the failed download). */
    public static byte[] url2Byte(Context context, String url) {
        return null;
    }
}
