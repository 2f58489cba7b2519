// Stand-in for the Zalvania (BrightBeacon) SDK's ZalvaNiaUpdateListener: the answer of a firmware version check.
package com.zalvania.sdk.callback;

import com.zalvania.sdk.Hardware;

public interface ZalvaNiaUpdateListener {
    void onFirmWareUpdate(Hardware hardware);
}
