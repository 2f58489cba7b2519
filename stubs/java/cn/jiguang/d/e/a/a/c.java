// Stand-in for JCore's shrunk response packet cn.jiguang.d.e.a.a.c: d is the id of the request it answers.
package cn.jiguang.d.e.a.a;

public class c {
    public long d;

    @Override
    public String toString() {
        return "c{d=" + d + "}";
    }
}
