// Stand-in for TalkingData's TCAgent: analytics cannot be sent here, so the event is dropped.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.Map;

public final class TCAgent {
    private TCAgent() {
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, Object> params) {
    }
}
