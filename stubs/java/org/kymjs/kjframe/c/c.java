// Stand-in for KJFrameForAndroid's StringUtils (shrunk name c.c).
package org.kymjs.kjframe.c;

public final class c {
    private c() {
    }

    /** isEmpty: null, "" or only whitespace. */
    public static boolean a(String s) {
        return s == null || s.trim().length() == 0;
    }
}
