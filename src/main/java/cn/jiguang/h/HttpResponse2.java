/*
 * Carries the outcome of one call made through HttpUtil: the HTTP status code, or one of
 * HttpUtil's own failure codes, the response text, and a small header map. HttpUtil creates it
 * with the request url, fills body and statusCode, and adds two headers through addHeader from
 * fillResponse. toString prints only the body and the status code.
 */
package cn.jiguang.h;

import java.util.HashMap;
import java.util.Map;

/**
 * http response
 */
public final class HttpResponse2 {

    private static final String[] strings;

    static {
        String[] strarr = new String[6];
        for (int i = 0; i < strarr.length; i++) {
            // All six entries are produced at class load by this class's own decode key cycle.
            strarr[i] = decode("");
        }
        strings = strarr;
    }

    /**
     * xor-decodes an obfuscated string
     */
    private static String decode(String encoded) {
        // Same XOR scheme as HttpRequest but with the key cycle 32, 102, 55, 58, 18; for example,
        // index 9 uses 9 % 5 = 4, so key 18.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 32;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 18;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }

    /**
     * request url
     */
    private String requestUrl;

    /**
     * status code, or an error code when the request failed
     */
    public int statusCode = -1;

    /**
     * response body
     */
    public String body;

    private int attempts;

    private boolean cached;

    private boolean failed;

    /**
     * response header
     */
    private Map<String, Object> headers;


    /**
     * Leaves requestUrl null, and attempts, cached and failed keep their Java defaults of 0 and
     * false.
     */
    public HttpResponse2() {
        headers = new HashMap<>();
    }

    public HttpResponse2(String url) {
        requestUrl = url;
        attempts = 0;
        cached = false;
        failed = false;
        headers = new HashMap<>();
    }

    /**
     * add header
     *
     * @param key   header key
     * @param value header val
     */
    public final void addHeader(String key, String value) {
        // The null guard matters only if headers is reassigned, since both constructors create the
        // map.
        if (headers != null) {
            headers.put(key, value);
        }
    }

    /**
     * to string
     *
     * @return string
     */
    @Override
    public final String toString() {
        // Joins the prefix strings[3], the body, a quote char, the prefix strings[4] and the
        // status code, then a closing brace; a null body prints as "null".
        return strings[3] + body + '\'' +
                strings[4] + statusCode +

                '}';
    }
}
