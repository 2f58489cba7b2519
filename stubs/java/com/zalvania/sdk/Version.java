// Stand-in for the Zalvania (BrightBeacon) SDK's Version: the beacon firmware protocol.
package com.zalvania.sdk;

public enum Version {
    UNKNOWN, V1, V2, V3
}
