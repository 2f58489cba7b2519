/*
 * Holds the settings for one HTTP call that HttpUtil reads: the url, connect and read timeouts, a
 * body or form params, headers, and the readResponse flag. The constructor sets both timeouts to
 * -1, which applyRequest treats as "keep the connection's default". It also creates an empty
 * header map, so addHeader works right away; params stays null until a caller fills it.
 */
package cn.jiguang.h;

import java.util.HashMap;
import java.util.Map;

public final class HttpRequest {

    private static final String[] strings;

    static {
        strings = new String[]{decode(""), decode("")};
    }

    /**
     * xor-decodes an obfuscated string
     */
    private static String decode(String encoded) {
        // Each char is XORed with a key picked by its index mod 5, cycling through the five values
        // below, and the result is interned; for example, the char at index 7 uses 7 % 5 = 2, so
        // key 117.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 109;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 102;
                    break;
                default:
                    key = 97;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }

    /**
     * request url
     */
    String url;

    /**
     * connect timeout
     */
    public int connectTimeout;
    /**
     * read timeout
     */
    public int readTimeout;

    /**
     * param body,string or byte[]
     */
    public Object body;

    /**
     * params,if param body is null,will be encoded
     */
    Map<String, String> params;

    /**
     * header
     */
    Map<String, String> headers;

    public boolean useGzip;
    /**
     * read response
     */
    public boolean readResponse = true;

    public boolean retryOnFail;
    public boolean followRedirects;


    public HttpRequest(String url) {
        this.url = url;
        // applyRequest only applies values >= 0, so -1 leaves HttpURLConnection's own timeouts in
        // place, while an explicit 0 is passed through and means no timeout.
        connectTimeout = -1;
        readTimeout = -1;
        headers = new HashMap<>();
    }


    /**
     * add header
     *
     * @param key   header key
     * @param value header val
     */
    public final void addHeader(String key, String value) {
        // A later put with the same key replaces the earlier value, and applyRequest skips entries
        // whose key TextChecker.isEmpty reports as empty.
        headers.put(key, value);
    }
}
