/*
 * Turns a Uri from a web file chooser into a readable local path. A file Uri yields its own path,
 * and a content Uri first tries the media store's data column. If that gives no existing file, the
 * content is copied into the cache directory. Null is returned for a null Uri or a failed copy.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.widget;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把网页选择文件得到的 Uri 转成本地文件路径：file 直接取路径，content 先查媒体库，查不到则复制到缓存目录。
 */
public final class FilePathResolver {

    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // The path is returned as is, without checking that the file exists.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Providers that do not expose the data column may throw or return a row without it;
            // both cases fall through to the copy.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                String path = index < 0 ? null : cursor.getString(index);
                // A path that is empty or names no existing file is not trusted; the copy is used
                // instead.
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    return path;
                }
            }
        } catch (RuntimeException e) {
            // 没有该列时改为复制
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return copyToCache(context, uri);
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = uri.getLastPathSegment();
        // Only the last name part is kept, so a segment holding slashes cannot point outside the
        // cache directory. A later copy with the same name overwrites the earlier one.
        File file = new File(context.getCacheDir(), "upload_" + (TextUtils.isEmpty(name) ? "file" : new File(name).getName()));
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            // Any read or write failure gives null rather than a partial path.
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                // 忽略
            }
        }
    }
}
