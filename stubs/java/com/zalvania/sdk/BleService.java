// Stand-in for the Zalvania (BrightBeacon) SDK's BleService: the filter for the BLE broadcasts ZalvaNiaConnection handles.
package com.zalvania.sdk;

import android.content.IntentFilter;

public final class BleService {
    private BleService() {
    }

    public static IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        for (String action : new String[] {"gatt_connected", "gatt_disconnected", "service_discovered", "characteristic_read",
                "characteristic_write", "characteristic_changed", "request_failed"}) {
            filter.addAction("com.brtbeaconsdk.sdk.ble." + action);
        }
        return filter;
    }
}
