package com.sylefen.saas_reconfiguration.commonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks a zip file (an offline course package) into a folder.
 */
public final class ZipUtils {

    private ZipUtils() {
    }

    /** Extracts every entry of zip under dir (entries pointing outside dir are skipped); returns the files written. */
    public static List<File> unzip(File zip, String dir) throws IOException {
        List<File> files = new ArrayList<File>();
        File base = new File(dir);
        String basePath = base.getCanonicalPath() + File.separator;
        ZipFile zipFile = new ZipFile(zip);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            byte[] buf = new byte[64 * 1024];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(base, entry.getName());
                if (!out.getCanonicalPath().startsWith(basePath)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                InputStream in = zipFile.getInputStream(entry);
                OutputStream os = new FileOutputStream(out);
                try {
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        os.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                    os.close();
                }
                files.add(out);
            }
        } finally {
            zipFile.close();
        }
        return files;
    }
}
