/*
 * Finds child views inside list rows and remembers each row's results, so a reused row skips
 * findViewById. The cache maps each row to its views by id, and every lookup goes through
 * findViewCached.
 */
package com.sylefen.saas_reconfiguration.modules.base;

import android.util.SparseArray;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 列表行内控件查找，每一行查到的控件缓存起来，复用行时不再查找。
 */
public final class ViewHolderUtils {

    /**
     * Rows are weak keys and the found views are held weakly, so the cache keeps neither a row nor
     * its children alive.
     */
    private static final Map<View, SparseArray<WeakReference<View>>> CACHE = new WeakHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewCached(View row, int id) {
        SparseArray<WeakReference<View>> views = CACHE.get(row);
        if (views == null) {
            views = new SparseArray<>();
            CACHE.put(row, views);
        }
        WeakReference<View> ref = views.get(id);
        View view = ref == null ? null : ref.get();
        // A cleared reference and a first lookup both call findViewById. A null result is wrapped
        // and stored, so it is searched again on the next call.
        if (view == null) {
            view = row.findViewById(id);
            views.put(id, new WeakReference<>(view));
        }
        return (T) view;
    }

    /**
     * Same result as findViewCached.
     */
    public static <T extends View> T a(View row, int id) {
        return findViewCached(row, id);
    }
}
