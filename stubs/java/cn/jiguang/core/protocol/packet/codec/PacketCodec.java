// Stand-in for JCore PacketCodec: the wire codec is not known here, so transform returns the bytes unchanged.
package cn.jiguang.core.protocol.packet.codec;

public final class PacketCodec {
    private PacketCodec() {
    }

    public static byte[] transform(byte[] data, int mode) {
        return data;
    }
}
