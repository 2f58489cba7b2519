// Stand-in for JCore's shrunk class cn.jiguang.d.b.a (renamed a_2): b is the key passed on login (blank here).
package cn.jiguang.d.b;

public final class a_2 {
    public static String b = "";

    private a_2() {
    }
}
