// Stand-in for the Zalvania (BrightBeacon) SDK's BrightUuidV2: V2 GATT characteristic ids, name-based like BrightUuid's (the device's real UUIDs are not in this tree).
package com.zalvania.sdk;

import java.util.Map;
import java.util.UUID;

public final class BrightUuidV2 {
    public static final UUID BRT_CHARACTERISTIC_KEY_UUID = BrightUuid.id("V2.KEY");
    public static final UUID BRT_CHARACTERISTIC_UUID_UUID = BrightUuid.id("V2.UUID");
    public static final UUID BRT_CHARACTERISTIC_NAME_UUID = BrightUuid.id("V2.NAME");
    public static final UUID BRT_CHARACTERISTIC_POWERANDINTERVAL_UUID = BrightUuid.id("V2.POWERANDINTERVAL");
    public static final UUID BRT_CHARACTERISTIC_DEFAULT_UUID = BrightUuid.id("V2.DEFAULT");
    public static final UUID BRT_CHARACTERISTIC_SENSOR_UUID = BrightUuid.id("V2.SENSOR");
    public static final UUID BRT_OAD_CHARACTERISTIC_NOTIFY_UUID = BrightUuid.id("V2.OAD_NOTIFY");
    public static final UUID BRT_OAD_CHARACTERISTIC_BLOCK_UUID = BrightUuid.id("V2.OAD_BLOCK");

    /** The beacon parameters read one by one on connect, keyed by upper-case uuid string. */
    public static final Map<String, UUID> BRTCHARSUUIDS = BrightUuid.map(BRT_CHARACTERISTIC_UUID_UUID, BRT_CHARACTERISTIC_NAME_UUID,
            BRT_CHARACTERISTIC_POWERANDINTERVAL_UUID, BRT_CHARACTERISTIC_DEFAULT_UUID, BRT_CHARACTERISTIC_SENSOR_UUID,
            BRT_OAD_CHARACTERISTIC_NOTIFY_UUID);

    private BrightUuidV2() {
    }
}
