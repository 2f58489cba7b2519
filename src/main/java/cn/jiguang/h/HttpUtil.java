/*
 * Sends GET and POST requests over HttpURLConnection and always returns an HttpResponse2 instead
 * of throwing. Both get and post open a connection through openConnection, where post passes a
 * Context so a carrier proxy can be chosen. They install the shared SSL context on HTTPS, copy
 * headers and timeouts with applyRequest, optionally read the body, and let fillResponse record
 * the status and two headers. Failures map to fixed codes: 2998, 3001 and 3003 to 3007.
 * sslContext, trustManager and sslFailed are static and shared by every call; a handshake failure
 * sets sslFailed, which switches initSslContext to default trust.
 */
package cn.jiguang.h;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import cn.jiguang.e.Logger;
import cn.jiguang.g.SslTrustManager;
import cn.jiguang.g.TextChecker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.TrustManager;

public final class HttpUtil {

    private static final String[] strings;

    /**
     * date format
     */
    private static final SimpleDateFormat dateFormat;
    /**
     * charset
     */
    public static final String charset;

    /**
     * the proxy host of carrier that has apn proxy.
     */
    public static final String proxyHost;

    /**
     * if ssl failed
     */
    private static boolean sslFailed;
    /**
     * ssl context
     */
    private static SSLContext sslContext;
    /**
     * trustmanager
     */
    private static TrustManager trustManager;

    static {
        proxyHost = decode("");
        charset = decode("");
        String[] strarr = new String[23];
        for (int i = 0; i < strarr.length; i++) {
            strarr[i] = decode("");
        }
        strings = strarr;
        // Both start null and are built by initSslContext the first time an HTTPS connection is
        // opened.
        sslContext = null;
        trustManager = null;
        // Locale.ENGLISH makes the formatted output independent of the device's default locale.
        dateFormat = new SimpleDateFormat(strings[22], Locale.ENGLISH);
    }

    /**
     * xor-decodes an obfuscated string
     */
    private static String decode(String encoded) {
        // Same XOR scheme as the other classes, with the key cycle 41, 65, 33, 46, 90.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 65;
                    break;
                case 2:
                    key = 33;
                    break;
                case 3:
                    key = 46;
                    break;
                default:
                    key = 90;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }

    /**
     * get method to send request,response body not be read if {@link HttpRequest#readResponse} not set.
     *
     * @param request request to send
     * @return http response
     */
    public static HttpResponse2 get(HttpRequest request) {
        HttpURLConnection connection = null;
        // The response is created before the try so every catch can fill it, which means the
        // method never returns null.
        HttpResponse2 response = new HttpResponse2(request.url);
        try {
            connection = openConnection(null, request.url);
            if (connection instanceof HttpsURLConnection) {
                // The SSL context is rebuilt on every HTTPS call, so a change to sslFailed takes
                // effect on the next request.
                initSslContext();
                if (sslContext != null) {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(sslContext
                            .getSocketFactory());
                }
                // trustManager is cast to HostnameVerifier, so its class must implement that
                // interface; otherwise the ClassCastException ends up in the generic catch as code
                // 3006.
                if (trustManager != null) {
                    ((HttpsURLConnection) connection).setHostnameVerifier((HostnameVerifier) trustManager);
                }
            }
            // No request method is set here, so HttpURLConnection's default GET is used.
            applyRequest(request, connection);
            if (request.readResponse) {
                // Status codes of 400 and above are read from the error stream, which can be null;
                // in that case body stays null.
                InputStream input = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
                byte[] responseBytes = input == null ? null : readBytes(input);
                if (responseBytes != null) {
                    response.body = new String(responseBytes, charset);
                }
            }
            // This runs even when readResponse is false, and then its getResponseCode call is what
            // actually sends the request.
            fillResponse(connection, response);

        } catch (MalformedURLException e) {
            // These four exception types are subclasses of IOException, so their catches must come
            // before the IOException catch, or they would not compile.
            Logger.error(strings[6], strings[11] + e.getMessage());
            response.statusCode = 3004;
            response.body = strings[7];

        } catch (SocketTimeoutException e) {
            response.statusCode = 3001;
            response.body = strings[5];
            Logger.error(strings[6], strings[8] + e.getMessage());
        } catch (UnknownHostException e) {
            response.statusCode = 3003;
            response.body = strings[4];
            Logger.error(strings[6], strings[8] + e.getMessage());
        } catch (SSLHandshakeException e) {
            response.statusCode = 3005;
            response.body = strings[10];
            // Nothing in this class sets sslFailed back to false, so every later HTTPS call uses
            // the default-trust context.
            sslFailed = true;
            Logger.error(strings[6], strings[8] + e.getMessage());
        } catch (IOException e) {
            response.statusCode = 2998;
            response.body = strings[3];
            Logger.error(strings[6], strings[8] + e.getMessage());
        } catch (Exception e) {
            Logger.error(strings[6], strings[0] + e.getMessage());
            response.statusCode = 3006;
            response.body = strings[2] + e.getMessage();
        } catch (StackOverflowError e) {
            Logger.error(strings[6], strings[9]);
            response.statusCode = 3007;
            response.body = strings[9];
        } finally {
            if (connection != null) {
                // Running in finally releases the connection on success and on every failure code
                // alike.
                connection.disconnect();
            }
        }

        return response;
    }

    /**
     * sends the request body, or the encoded params when there is no usable body.
     *
     * @param context android context used for the carrier proxy check
     * @param request request to send
     * @return http response
     */
    public static HttpResponse2 post(Context context, HttpRequest request) {
        HttpURLConnection connection = null;
        HttpResponse2 response = new HttpResponse2(request.url);
        try {
            // Passing the context lets openConnection route mobile traffic through the carrier
            // proxy.
            connection = openConnection(context, request.url);
            if (connection instanceof HttpsURLConnection) {
                initSslContext();
                if (sslContext != null) {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(sslContext
                            .getSocketFactory());
                }
                if (trustManager != null) {
                    ((HttpsURLConnection) connection).setHostnameVerifier((HostnameVerifier) trustManager);
                }
            }
            applyRequest(request, connection);
            // setRequestMethod must be called before the connection opens, because
            // HttpURLConnection rejects it after connecting, so it precedes getOutputStream.
            connection.setRequestMethod(strings[1]);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            byte[] bodyBytes = null;
            // The body is chosen in order: a non-empty String, turned into bytes with the platform
            // default charset rather than charset; then a byte[] as given, even if empty; then the
            // encoded params. For example, body "" with params {a=1} falls through to the params.
            if (request.body instanceof String && !TextUtils.isEmpty((String) request.body)) {
                bodyBytes = ((String) request.body).getBytes();
            } else if (request.body instanceof byte[]) {
                bodyBytes = (byte[]) request.body;
            } else {
                String paramStr = encodeParams(request.params);
                if (!TextUtils.isEmpty(paramStr)) {
                    bodyBytes = paramStr.getBytes();
                }
            }
            // When neither a body nor params give bytes, no output stream is opened and the
            // request is sent with an empty body.
            if (bodyBytes != null) {
                connection.getOutputStream().write(bodyBytes);
            }
            if (request.readResponse) {
                InputStream input = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
                byte[] responseBytes = input == null ? null : readBytes(input);
                if (responseBytes != null) {
                    response.body = new String(responseBytes, charset);
                }
            }
            fillResponse(connection, response);

        } catch (MalformedURLException e) {
            Logger.error(strings[6], strings[11] + e.getMessage());
            response.statusCode = 3004;
            response.body = strings[7];
        } catch (SocketTimeoutException e) {
            response.statusCode = 3001;
            response.body = strings[5];
            Logger.error(strings[6], strings[8] + e.getMessage());
        } catch (UnknownHostException e) {
            response.statusCode = 3003;
            response.body = strings[4];
            Logger.error(strings[6], strings[8] + e.getMessage());
        } catch (SSLHandshakeException e) {
            response.statusCode = 3005;
            response.body = strings[10];
            sslFailed = true;
            Logger.error(strings[6], strings[8] + e.getMessage());
        } catch (IOException e) {
            response.statusCode = 2998;
            response.body = strings[3];
            Logger.error(strings[6], strings[8] + e.getMessage());
        } catch (Exception e) {
            Logger.error(strings[6], strings[0] + e.getMessage());
            response.statusCode = 3006;
            response.body = strings[2] + e.getMessage();
        } catch (StackOverflowError e) {
            Logger.error(strings[6], strings[9]);
            response.statusCode = 3007;
            response.body = strings[9];
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }


    /**
     * set request parameters to http connection.
     *
     * @param request    http request
     * @param connection http connection
     */
    private static void applyRequest(HttpRequest request, HttpURLConnection connection) {
        if (request == null || connection == null) {
            return;
        }
        // Entries with an empty key are skipped; their value is dropped without a message.
        if (request.headers != null && request.headers.size() != 0 && connection != null) {
            Iterator iterator = request.headers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> elem = (Map.Entry<String, String>) iterator.next();
                if (!TextChecker.isEmpty(elem.getKey())) {
                    connection.setRequestProperty(elem.getKey(), elem.getValue());
                }
            }

        }
        // Only non-negative values are applied, so HttpRequest's default of -1 keeps the
        // connection's own timeout.
        if (request.connectTimeout >= 0) {
            connection.setConnectTimeout(request.connectTimeout);
        }
        if (request.readTimeout >= 0) {
            connection.setReadTimeout(request.readTimeout);
        }
    }

    /**
     * put response parameters to response bean
     *
     * @param connection http connection
     * @param response   response bean
     * @throws IOException exception
     */
    private static void fillResponse(HttpURLConnection connection, HttpResponse2 response) throws IOException {
        if (connection == null) {
            return;
        }
        // This replaces any failure code with the real status; the two header fields are copied
        // under the names strings[15] and strings[16], and a header that is missing is stored as
        // null.
        response.statusCode = connection.getResponseCode();
        response.addHeader(strings[15], connection.getHeaderField(strings[14]));
        response.addHeader(strings[16], connection.getHeaderField(strings[13]));
    }

    /**
     * encode parameters
     *
     * @param params parameters
     * @return encoded params string
     */
    private static String encodeParams(Map<String, String> params) {
        // Keys are appended as given and only values are URL-encoded with charset, with a
        // separator between entries but none after the last. Null or empty params give an empty
        // string, which post treats as no body. An encoding failure, including a null value, stops
        // the loop and returns only what was built so far.
        StringBuilder paramString = new StringBuilder("");
        if (params != null && params.size() > 0) {
            Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
            Map.Entry<String, String> elem;
            try {
                while (it.hasNext()) {
                    elem = it.next();
                    paramString.append(elem.getKey()).append("").append(URLEncoder.encode(elem.getValue(), charset));
                    if (it.hasNext()) {
                        paramString.append("");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return paramString.toString();
    }

    /**
     * open URL Connection
     *
     * @param context the android context, using to check if special carrier use apn.
     * @param url     the url to open connection.
     * @return HttpURLConnection
     * @throws IOException exception
     */
    public static HttpURLConnection openConnection(Context context, String url)
            throws IOException {
        // An invalid url throws MalformedURLException here, which get and post report as code
        // 3004.
        URL urlObj = new URL(url);
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            // A proxy is used only when the app holds the permission named by strings[18], the
            // active network is present and not Wi-Fi, and its extra info equals one of three
            // strings. Traffic then goes through an HTTP proxy at proxyHost on port 80; every
            // other case connects directly.
            if (pm.checkPermission(strings[18],
                    context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                ConnectivityManager manager = (ConnectivityManager) context
                        .getSystemService(strings[20]);
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                    String apnType = networkInfo.getExtraInfo();
                    if (apnType != null && (apnType.equals(strings[19]) || apnType.equals(strings[17]) || apnType.equals(strings[21]))) {
                        SocketAddress proxyAddress = new InetSocketAddress(HttpUtil.proxyHost, 80);
                        Proxy proxy = new Proxy(Proxy.Type.HTTP, proxyAddress);
                        return (HttpURLConnection) urlObj.openConnection(proxy);
                    }
                }
            }
        }
        return (HttpURLConnection) urlObj.openConnection();
    }

    /**
     * init ssl
     */
    private static void initSslContext() {
        try {
            if (sslFailed) {
                // After a handshake failure, null trust managers give the platform's default
                // trust, with an explicit SecureRandom.
                sslContext = SSLContext.getInstance(strings[12]);
                sslContext.init(null, null, new SecureRandom());
            } else {
                // Otherwise trust is handled by SslTrustManager, and the same instance is kept in
                // trustManager for use as the hostname verifier.
                TrustManager[] trustManagers = {new SslTrustManager()};
                trustManager = trustManagers[0];
                sslContext = SSLContext.getInstance(strings[12]);
                sslContext.init(null, trustManagers, null);
            }
        } catch (NoSuchAlgorithmException e) {
            // Errors are only printed, and get and post then check sslContext for null before
            // using it.
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
    }

    /**
     * read bytes from input stream
     *
     * @param input input stream
     * @return byte[]
     * @throws IOException IOException
     */
    public static byte[] readBytes(InputStream input) throws IOException {
        // Reads in chunks of up to 1024 bytes until read returns -1, then closes the stream. For
        // example, a 2500-byte stream might arrive as 1024, 1024 and 452 bytes. An empty stream
        // gives a zero-length array, not null, so the body becomes an empty string.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int readLen;
        byte[] readBytes = new byte[1024];
        while ((readLen = input.read(readBytes)) != -1) {
            bytes.write(readBytes, 0, readLen);
        }
        input.close();
        return bytes.toByteArray();
    }


}
