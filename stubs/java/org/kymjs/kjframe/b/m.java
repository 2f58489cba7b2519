// Stand-in for KJFrameForAndroid's HttpConfig (shrunk name b.m). No response cache is kept (b and f are stored only).
package org.kymjs.kjframe.b;

public class m {
    /** Cache path. */
    public static String b = "KJLibrary/cache";
    /** Connect and read timeout, ms. */
    public static int d = 25000;
    /** Cache time. */
    public int f;
    /** Network stack; when set, its socket factory is used for HTTPS. */
    public v l;
    /** Download queue. */
    public h n = new h();
}
