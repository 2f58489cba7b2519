// Stand-in for the Zalvania (BrightBeacon) SDK's BeaconValue: one pending write (characteristic uuid, bytes, protocol version).
package com.zalvania.sdk;

public class BeaconValue {
    private String uuid;
    private byte[] value;
    private int version;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
