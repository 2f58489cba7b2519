// Stand-in for JCore ReportUploader: there is no report server here, so reports are not sent.
package cn.jiguang.core.dispatch;

import android.content.Context;

import org.json.JSONObject;

public final class ReportUploader {
    private ReportUploader() {
    }

    public static void upload(Context context, JSONObject report) {
        upload(context, report, null);
    }

    public static void upload(Context context, JSONObject report, String type) {
    }
}
