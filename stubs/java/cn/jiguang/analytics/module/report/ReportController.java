// Stand-in for JCore ReportController: holds the report switch and its context.
package cn.jiguang.analytics.module.report;

import android.content.Context;

public final class ReportController {
    private static final ReportController INSTANCE = new ReportController();
    public Context context;
    public boolean enabled;

    private ReportController() {
    }

    public static ReportController getInstance() {
        return INSTANCE;
    }
}
