// Stand-in for the Zalvania (BrightBeacon) SDK's EddyStone: urlToBytes encodes a URL as in an Eddystone-URL frame (scheme prefix byte, then the text with the well-known domain endings as single bytes).
package com.zalvania.sdk.utils;

import java.io.ByteArrayOutputStream;

public final class EddyStone {
    private static final String[] SCHEMES = {"http://www.", "https://www.", "http://", "https://"};
    private static final String[] ENDINGS = {".com/", ".org/", ".edu/", ".net/", ".info/", ".biz/", ".gov/",
            ".com", ".org", ".edu", ".net", ".info", ".biz", ".gov"};

    private EddyStone() {
    }

    public static byte[] urlToBytes(String url) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        for (int s = 0; s < SCHEMES.length; s++) {
            if (url.startsWith(SCHEMES[s])) {
                out.write(s);
                i = SCHEMES[s].length();
                break;
            }
        }
        while (i < url.length()) {
            int code = -1;
            for (int e = 0; e < ENDINGS.length && code < 0; e++) {
                if (url.startsWith(ENDINGS[e], i)) code = e;
            }
            if (code >= 0) {
                out.write(code);
                i += ENDINGS[code].length();
            } else {
                out.write(url.charAt(i++));
            }
        }
        return out.toByteArray();
    }
}
