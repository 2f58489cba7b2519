// Stand-in for the Zalvania (BrightBeacon) SDK's BleGattCharacteristic: a GATT characteristic's uuid and the value to write.
package com.zalvania.sdk;

import java.util.UUID;

public class BleGattCharacteristic {
    private final UUID uuid;
    private byte[] value;

    public BleGattCharacteristic(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }
}
