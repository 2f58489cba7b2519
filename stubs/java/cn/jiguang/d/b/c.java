// Stand-in for JCore's shrunk class cn.jiguang.d.b.c: the directory-check task handed to cn.jiguang.d.f.d; no push files exist here, so it does nothing.
package cn.jiguang.d.b;

public final class c implements Runnable {
    @Override
    public void run() {
    }
}
