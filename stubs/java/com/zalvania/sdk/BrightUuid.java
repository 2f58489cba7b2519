// Stand-in for the Zalvania (BrightBeacon) SDK's BrightUuid: V1 GATT characteristic ids. The device's real UUIDs are not in this tree, so each is a name-based UUID (distinct, stable; matches no real beacon).
package com.zalvania.sdk;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class BrightUuid {
    public static final UUID BRT_CHARACTERISTIC_KEY_UUID = id("KEY");
    public static final UUID BRT_CHARACTERISTIC_NAME_UUID = id("NAME");
    public static final UUID BRT_CHARACTERISTIC_UUID_UUID = id("UUID");
    public static final UUID BRT_CHARACTERISTIC_MAJOR_UUID = id("MAJOR");
    public static final UUID BRT_CHARACTERISTIC_MINOR_UUID = id("MINOR");
    public static final UUID BRT_CHARACTERISTIC_MEASUREDPOWER_UUID = id("MEASUREDPOWER");
    public static final UUID BRT_CHARACTERISTIC_TXPOWER_UUID = id("TXPOWER");
    public static final UUID BRT_CHARACTERISTIC_TXINTERVAL_UUID = id("TXINTERVAL");
    public static final UUID BRT_CHARACTERISTIC_BATTERY_UUID = id("BATTERY");
    public static final UUID BRT_CHARACTERISTIC_TEMPERATURE_UUID = id("TEMPERATURE");
    public static final UUID BRT_CHARACTERISTIC_BATTERYINTERVAL_UUID = id("BATTERYINTERVAL");
    public static final UUID BRT_CHARACTERISTIC_TEMPERATUREINTERVAL_UUID = id("TEMPERATUREINTERVAL");
    public static final UUID BRT_CHARACTERISTIC_LIGHTINTERVAL_UUID = id("LIGHTINTERVAL");
    public static final UUID BRT_CHARACTERISTIC_DEVOPUB_UUID = id("DEVOPUB");
    public static final UUID BRT_CHARACTERISTIC_AUTO_SLEEP_UUID = id("AUTO_SLEEP");
    public static final UUID BRT_OAD_CHARACTERISTIC_VERSION_UUID = id("OAD_VERSION");
    public static final UUID BRT_OAD_CHARACTERISTIC_NOTIFY_UUID = id("OAD_NOTIFY");
    public static final UUID BRT_OAD_CHARACTERISTIC_BLOCK_UUID = id("OAD_BLOCK");

    /** The beacon parameters read one by one on connect, keyed by upper-case uuid string. */
    public static final Map<String, UUID> BRTCHARSUUIDS = map(BRT_CHARACTERISTIC_NAME_UUID, BRT_CHARACTERISTIC_UUID_UUID,
            BRT_CHARACTERISTIC_MAJOR_UUID, BRT_CHARACTERISTIC_MINOR_UUID, BRT_CHARACTERISTIC_MEASUREDPOWER_UUID,
            BRT_CHARACTERISTIC_TXPOWER_UUID, BRT_CHARACTERISTIC_TXINTERVAL_UUID, BRT_CHARACTERISTIC_BATTERY_UUID,
            BRT_CHARACTERISTIC_TEMPERATURE_UUID, BRT_CHARACTERISTIC_BATTERYINTERVAL_UUID,
            BRT_CHARACTERISTIC_TEMPERATUREINTERVAL_UUID, BRT_CHARACTERISTIC_LIGHTINTERVAL_UUID, BRT_CHARACTERISTIC_DEVOPUB_UUID,
            BRT_CHARACTERISTIC_AUTO_SLEEP_UUID, BRT_OAD_CHARACTERISTIC_VERSION_UUID);

    private BrightUuid() {
    }

    static UUID id(String name) {
        return UUID.nameUUIDFromBytes(("BrightUuid." + name).getBytes());
    }

    static Map<String, UUID> map(UUID... ids) {
        Map<String, UUID> map = new HashMap<String, UUID>();
        for (UUID id : ids) map.put(id.toString().toUpperCase(), id);
        return Collections.unmodifiableMap(map);
    }
}
