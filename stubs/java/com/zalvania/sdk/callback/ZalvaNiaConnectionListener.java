// Stand-in for the Zalvania (BrightBeacon) SDK's ZalvaNiaConnectionListener: connection and read/write events of one beacon.
package com.zalvania.sdk.callback;

import com.zalvania.sdk.BRTThrowable;
import com.zalvania.sdk.ZalvaNia;

public interface ZalvaNiaConnectionListener {
    void onConnectedState(int state, int status);

    void onBeaconRead(ZalvaNia beacon);

    void onBeaconWrite(ZalvaNia beacon, int status);

    void onCharacteristicRead(String uuid, int status, byte[] value);

    void onCharacteristicWrite(String uuid, int status, byte[] value);

    void onCharacteristicChanged(String uuid, int status, byte[] value);

    void onError(BRTThrowable throwable);
}
