// Stand-in for JCore AnalyticsConfig: the analytics switch, off by default.
package cn.jiguang.analytics.module.page.config.flags;

public final class AnalyticsConfig {
    public static boolean analyticsEnabled;

    private AnalyticsConfig() {
    }
}
