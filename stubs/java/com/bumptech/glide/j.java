// Stand-in for Glide's RequestBuilder (shrunk name j): a(float) = thumbnail, a(f.e) = apply, a() = clone, a(ImageView) = into; loads off the main thread.
package com.bumptech.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.f.e;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class j<T> implements Cloneable {
    final d_2 glide;
    final Context context;
    // A String: an http(s) URL, a Uri (content://, file://, android.resource://pkg/id) or a file path.
    Object model;
    e options;

    public j(d_2 glide, k requestManager, Class<T> transcodeClass, Context context) {
        this.glide = glide;
        this.context = context;
        this.options = requestManager.defaults.a();
    }

    j<T> model(Object model) {
        this.model = model;
        return this;
    }

    // The thumbnail pass is only a preview that the full image replaces; only the full image is loaded.
    public j<T> a(float sizeMultiplier) {
        return this;
    }

    public j<T> a(e options) {
        this.options.a(options);
        return this;
    }

    @SuppressWarnings("unchecked")
    public j<T> a() {
        try {
            j<T> copy = (j<T>) super.clone();
            copy.options = options.a();
            return copy;
        } catch (CloneNotSupportedException ex) {
            throw new AssertionError(ex);
        }
    }

    public j<T> thumbnail(float sizeMultiplier) {
        return a(sizeMultiplier);
    }

    public j<T> apply(e options) {
        return a(options);
    }

    public void into(ImageView view) {
        a(view);
    }

    /** Shows the placeholder, decodes on a worker thread, then sets the bitmap (or the error image). */
    public void a(final ImageView view) {
        // Glide's into() asserts that it is called on the main thread and throws otherwise; this
        // stub has no such check, though it reads the view's size and writes the shared target map
        // right here.
        final e o = options;
        final Object m = model;
        glide.targets.put(view, this);
        int size = o.override;
        if (size == 0) {
            // When the view has no size yet, Glide waits for layout to learn it; this stub loads
            // at once for the view's longer side, or else the screen's, so a 0×0 view on a
            // 1080×1920 display is decoded for 1920.
            size = Math.max(view.getWidth(), view.getHeight());
            if (size <= 0) {
                size = Math.max(Resources.getSystem().getDisplayMetrics().widthPixels, Resources.getSystem().getDisplayMetrics().heightPixels);
            }
        }
        final int target = size;
        final String key = m + "@" + target;
        Bitmap hit = glide.cache.get(key);
        if (hit != null) {
            glide.targets.remove(view);
            view.setImageBitmap(hit);
            return;
        }
        if (o.placeholder != 0) {
            view.setImageResource(o.placeholder);
        } else {
            view.setImageDrawable(null);
        }
        glide.pool.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = decode(read(m), target);
                    glide.cache.put(key, bitmap);
                } catch (Throwable ex) {
                    // failed: shown as the error image below
                }
                final Bitmap result = bitmap;
                glide.main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (glide.targets.get(view) != j.this) {
                            return;
                        }
                        glide.targets.remove(view);
                        if (result != null) {
                            view.setImageBitmap(result);
                        } else if (o.error != 0) {
                            view.setImageResource(o.error);
                        }
                    }
                });
            }
        });
    }

    private byte[] read(Object model) throws IOException {
        String s = String.valueOf(model);
        InputStream in;
        if (s.startsWith("http://") || s.startsWith("https://")) {
            HttpURLConnection con = (HttpURLConnection) new URL(s).openConnection();
            con.setConnectTimeout(15000);
            con.setReadTimeout(30000);
            in = con.getInputStream();
        } else if (s.contains("://")) {
            in = context.getContentResolver().openInputStream(Uri.parse(s));
        } else {
            in = new FileInputStream(s);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** target: the longest side wanted (Integer.MIN_VALUE = original size); sampled down by powers of 2. */
    private static Bitmap decode(byte[] data, int target) throws IOException {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        int longest = Math.max(opts.outWidth, opts.outHeight);
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = 1;
        while (target > 0 && longest / (opts.inSampleSize * 2) >= target) {
            opts.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        if (bitmap == null) {
            throw new IOException("not an image");
        }
        return bitmap;
    }
}
