package com.sylefen.saas_reconfiguration.commonUtils.crypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;

/**
 * Encryption of downloaded course files. An encrypted file is a 16-byte random IV followed by the
 * file's bytes under AES/CBC/PKCS5Padding with the install's own random key. Both directions
 * run in the background and report to the listener on the main thread.
 */
public final class CryptoUtils {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private CryptoUtils() {
    }

    /** Encrypts src into the file at dstPath. */
    public static void encrypt(File src, String dstPath, EncryptTask.EncryptListener listener) {
        new EncryptTask(src, new File(dstPath), listener).execute();
    }

    /** Decrypts src (written by encrypt) into the file at dstPath. */
    public static void decrypt(File src, String dstPath, DecryptTask.DecryptListener listener) {
        new DecryptTask(src, new File(dstPath), listener).execute();
    }

    /** Step of a copy: the percentage of the source read so far. */
    interface ProgressSink {
        void progress(long percent);
    }

    /**
     * Runs src through the cipher into dst. Encrypting writes a new IV first; decrypting reads it.
     * On failure the partly written dst is deleted.
     */
    static boolean copy(File src, File dst, boolean encrypt, ProgressSink sink) {
        boolean ok = false;
        InputStream in = null;
        OutputStream out = null;
        try {
            File parent = dst.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] iv = new byte[IV_LENGTH];
            if (encrypt) {
                new SecureRandom().nextBytes(iv);
                out.write(iv);
            } else if (!readFully(in, iv)) {
                return false;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, key(), new IvParameterSpec(iv));
            long total = Math.max(1L, src.length());
            long read = encrypt ? 0 : IV_LENGTH;
            long lastPercent = -1;
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                byte[] part = cipher.update(buf, 0, n);
                if (part != null) {
                    out.write(part);
                }
                read += n;
                long percent = read * 100 / total;
                if (percent != lastPercent && sink != null) {
                    lastPercent = percent;
                    sink.progress(percent);
                }
            }
            out.write(cipher.doFinal());
            ok = true;
        } catch (IOException | GeneralSecurityException e) {
            e.printStackTrace();
        } finally {
            close(in);
            close(out);
            if (!ok) {
                dst.delete();
            }
        }
        return ok;
    }

    /** The install's own key: 16 random bytes, made on first use and kept in the app's private files. */
    private static synchronized SecretKeySpec key() throws IOException {
        File file = new File(SaasApplication.instance.getFilesDir(), "download.key");
        byte[] key = new byte[16];
        if (file.length() == key.length) {
            InputStream in = new FileInputStream(file);
            try {
                readFully(in, key);
            } finally {
                close(in);
            }
        } else {
            new SecureRandom().nextBytes(key);
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(key);
            } finally {
                close(out);
            }
        }
        return new SecretKeySpec(key, "AES");
    }

    private static boolean readFully(InputStream in, byte[] b) throws IOException {
        int off = 0;
        while (off < b.length) {
            int n = in.read(b, off, b.length - off);
            if (n < 0) {
                return false;
            }
            off += n;
        }
        return true;
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
