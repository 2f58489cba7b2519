// Stand-in for JCore's shrunk enum cn.jiguang.sdk.j: report keys used by name().
package cn.jiguang.sdk;

public enum j {
    b, c, d, e
}
