// Stand-in for a Luban-like image compressor (image.compress.engine): samples each image down and writes a JPEG to targetDir, reporting each path in order on the main thread.
package image.compress.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class Compressor {
    // Images are sampled down until their longer side is at most this.
    private static final int MAX_SIDE = 1280;
    private final Builder builder;

    public Compressor(Builder builder, byte unused) {
        this.builder = builder;
    }

    public static Builder newBuilder(Context context) {
        Builder b = new Builder();
        b.context = context;
        return b;
    }

    public static void start(final Compressor compressor, final Context context) {
        final Builder b = compressor.builder;
        final List<String> paths = new ArrayList<>(b.paths);
        final Handler main = new Handler(Looper.getMainLooper());
        final File dir = b.targetDir != null ? new File(b.targetDir) : context.getCacheDir();
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < paths.size(); i++) {
                    File out = null;
                    Throwable error = null;
                    try {
                        out = compress(new File(paths.get(i)), dir, b.leastCompressSize, i);
                    } catch (Throwable t) {
                        error = t;
                    }
                    final File file = out;
                    final Throwable e = error;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (b.listener == null) {
                                return;
                            }
                            if (e != null) {
                                b.listener.onError(e);
                            } else {
                                b.listener.onSuccess(file);
                            }
                        }
                    });
                }
            }
        }, "compressor").start();
    }

    /** leastKb: files up to this size (KB) are returned as they are. */
    private static File compress(File source, File dir, int leastKb, int index) throws IOException {
        if (!source.isFile()) {
            throw new FileNotFoundException(source.getPath());
        }
        if (source.length() <= leastKb * 1024L) {
            return source;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), opts);
        int longest = Math.max(opts.outWidth, opts.outHeight);
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = 1;
        while (longest / opts.inSampleSize > MAX_SIDE) {
            opts.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), opts);
        if (bitmap == null) {
            throw new IOException("not an image: " + source);
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File target = new File(dir, System.currentTimeMillis() + "_" + index + ".jpg");
        OutputStream out = new FileOutputStream(target);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
        return target;
    }

    public static final class Builder {
        public Context context;
        public int leastCompressSize;
        public List<String> paths = new ArrayList<>();
        public OnCompressListener listener;
        public String targetDir;
    }
}
