// Stand-in for the Zalvania (BrightBeacon) SDK's BrightMsgID: the V3 message characteristics (name-based ids, as in BrightUuid) and the read message ids that ZalvaNiaConnection parses.
package com.zalvania.sdk;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class BrightMsgID {
    public static final UUID BRT_CHARACTERISTIC_READ_NOTICE_UUID = BrightUuid.id("V3.READ_NOTICE");
    public static final UUID BRT_CHARACTERISTIC_READ_WRTITE_UUID = BrightUuid.id("V3.READ_WRITE");

    /** Hardware, battery/temperature, uuid, major/minor, measured power, tx, mode, name, interval, sensor intervals, url. */
    public static final List<Byte> MsgIDs = Collections.unmodifiableList(Arrays.asList(
            (byte) 1, (byte) 2, (byte) 4, (byte) 6, (byte) 8, (byte) 10, (byte) 12, (byte) 14, (byte) 16, (byte) 18, (byte) 22));

    private BrightMsgID() {
    }
}
