// Stand-in for JCore cn.jiguang.d.a.ConfigInfo: one cached report row.
package cn.jiguang.d.a;

public final class ConfigInfo {
    public String key, session, channel, version, type;
    public int resultTotal, count, fastCount, mediumCount, slowCount, extraCount;
}
