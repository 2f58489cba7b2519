// Stand-in for KJFrameForAndroid's HttpParams (shrunk name b.p): form/query params, files, headers and a JSON body.
package org.kymjs.kjframe.b;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class p {
    /** JSON body for b_2.c(...). */
    public String d;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final transient Map<String, File> files = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();

    public void a(String key, String value) {
        if (key != null && value != null) params.put(key, value);
    }

    public void a(String key, int value) {
        a(key, Integer.toString(value));
    }

    public void a(String key, File file) {
        if (key != null && file != null) files.put(key, file);
    }

    public void putHeaders(String key, String value) {
        if (key != null && value != null) headers.put(key, value);
    }

    public Map<String, String> getUrlParams() {
        return params;
    }

    public Map<String, File> getFileParams() {
        return files;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /** "?k=v&k2=v2" (URL-encoded), or "" when there are no params. */
    public String c() {
        StringBuilder s = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                s.append(s.length() == 0 ? '?' : '&').append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return s.toString();
    }
}
