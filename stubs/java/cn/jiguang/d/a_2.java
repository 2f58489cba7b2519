// Stand-in for JCore's shrunk class cn.jiguang.d.a (renamed a_2): a is the rid of messages meant for the core handler itself (blank here).
package cn.jiguang.d;

public final class a_2 {
    public static String a = "";

    private a_2() {
    }
}
