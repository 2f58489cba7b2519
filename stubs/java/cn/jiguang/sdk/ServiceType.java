// Stand-in for JCore ServiceType: keys used by name().
package cn.jiguang.sdk;

public enum ServiceType {
    b, c, d
}
