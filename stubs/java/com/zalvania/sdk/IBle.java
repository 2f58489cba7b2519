// Stand-in for the Zalvania (BrightBeacon) SDK's IBle: the BLE transport ZalvaNiaConnection drives (no implementation here: no BLE device).
package com.zalvania.sdk;

import java.util.List;

public interface IBle {
    void requestConnect(String address);

    void disconnect(String address);

    List<BleGattService> getServices(String address);

    void requestReadCharacteristic(String address, BleGattCharacteristic characteristic);

    void requestWriteCharacteristic(String address, BleGattCharacteristic characteristic, String remark);

    void requestCharacteristicNotification(String address, BleGattCharacteristic characteristic);
}
