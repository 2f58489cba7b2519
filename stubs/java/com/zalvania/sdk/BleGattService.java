// Stand-in for the Zalvania (BrightBeacon) SDK's BleGattService: a GATT service's uuid and characteristics.
package com.zalvania.sdk;

import java.util.List;
import java.util.UUID;

public class BleGattService {
    private final UUID uuid;
    private final List<BleGattCharacteristic> characteristics;

    public BleGattService(UUID uuid, List<BleGattCharacteristic> characteristics) {
        this.uuid = uuid;
        this.characteristics = characteristics;
    }

    public UUID getUuid() {
        return uuid;
    }

    public List<BleGattCharacteristic> getCharacteristics() {
        return characteristics;
    }
}
