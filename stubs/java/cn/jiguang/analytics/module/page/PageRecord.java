// Stand-in for JCore analytics PageRecord: a page name and the seconds spent on it.
package cn.jiguang.analytics.module.page;

public final class PageRecord {
    public final String page;
    public final long duration;

    public PageRecord(String page, long duration) {
        this.page = page;
        this.duration = duration;
    }
}
