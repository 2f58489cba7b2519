// Stand-in for the Zalvania (BrightBeacon) SDK's ZalvaNiaPower: the transmit power level used for defaults (the device's level table is not known here; level 0).
package com.zalvania.sdk;

public final class ZalvaNiaPower {
    public static final int ZalvaNiaPowerLevelDefault = 0;

    private ZalvaNiaPower() {
    }
}
