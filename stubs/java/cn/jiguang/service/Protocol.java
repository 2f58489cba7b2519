// Stand-in for JCore's native Protocol: there is no native push connection here, so nothing is sent.
package cn.jiguang.service;

public final class Protocol {
    private Protocol() {
    }

    public static void SendData(long handle, byte[] body, int id) {
    }
}
