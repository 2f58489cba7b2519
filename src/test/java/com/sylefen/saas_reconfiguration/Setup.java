package com.sylefen.saas_reconfiguration;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;

import java.util.ArrayList;
import java.util.List;

/** Shared setup of the live, teacher, star and raffle job tests. */
public final class Setup {

    /** AppTest.signIn() after caching a theme colour (the company store's blank keys share the org id with it). */
    public static void signIn() {
        // The colour goes into the store before sign-in, under the blank key.
        CompanyPrefs.putString("", "#3385FF");
        // The cache is reset and then both colours are read, so the cache holds this colour before
        // any screen asks.
        ThemeUtils.resetCache();
        ThemeUtils.getThemeColor();
        ThemeUtils.getBackgroundColor();
        AppTest.signIn();
    }

    /** The texts of every row the list's adapter holds (headers and footer included), whether scrolled into view or not. */
    public static String rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build every row fresh, so rows that are not on
            // screen are included.
            rows.add(AppTest.texts(adapter.getView(i, null, list)));
        }
        return String.join(" | ", rows);
    }

    /** Taps the list's "load more" footer (the adapter's last row). */
    public static void loadMore(ListView list) {
        // The footer is assumed to be the last row. An empty adapter would ask for row -1.
        AppTest.click(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list));
    }

    /** Settles until the app has sent a request for the path (at most ten rounds), then once more for its reply. */
    public static void await(AppTest test, String path) {
        // Gives up after ten rounds without failing. The extra settle still runs.
        for (int i = 0; i < 10 && test.requests(path).isEmpty(); i++) {
            AppTest.settle();
        }
        AppTest.settle();
    }
}
