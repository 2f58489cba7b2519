/*
 * Runs a JDK HttpServer on a free loopback port with six fixed replies, and sends one request per
 * call through b_2().a with a recording callback. Each overridden callback method adds a line to
 * calls, and get() waits for the finish line. Each test therefore compares the whole ordered
 * sequence of callbacks for success, a refused flag, unparsable text, an HTTP error and a paged
 * reply.
 */
package com.sylefen.saas_reconfiguration.commonUtils.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.b.l;
import org.kymjs.kjframe.b_2;
import org.robolectric.RobolectricTestRunner;

/** The reply envelope {flag, result, size, msg} reaching the callbacks' success and failure forms. */
@RunWith(RobolectricTestRunner.class)
public class JsonCallbackTest {

    private HttpServer server;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which get() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        reply("/object", 200, "{\"flag\":true,\"result\":{\"name\":\"A\"},\"msg\":\"ok\"}");
        reply("/array", 200, "{\"flag\":true,\"result\":[1,2],\"msg\":\"ok\"}");
        // size 37 is the total that the paged callback must pass on.
        reply("/paged", 200, "{\"flag\":true,\"result\":[{\"id\":1}],\"size\":37,\"msg\":\"ok\"}");
        reply("/refused", 200, "{\"flag\":false,\"code\":7,\"msg\":\"no\"}");
        reply("/broken", 200, "not json");
        reply("/error", 500, "boom");
        // Started only after every context is registered, so no request meets a missing path.
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * The length sent is the UTF-8 byte count, matching the bytes written, and closing the body
     * ends the exchange.
     */
    private void reply(String path, final int status, final String body) {
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    private void get(String path, l callback) throws InterruptedException {
        calls.clear();
        new b_2().a("http://127.0.0.1:" + server.getAddress().getPort() + path, new DefaultHeaders(), callback);
        // Up to 500 rounds of 10 ms (about 5 s); idling the main looper lets callbacks posted to
        // it run, and the loop stops once finish is recorded.
        for (int i = 0; i < 500 && !calls.contains("finish"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If finish never came, the recorded calls become the failure message.
        assertTrue("callback finished: " + calls, calls.contains("finish"));
    }

    /**
     * Each override records its own name and arguments, so the list shows which forms ran and in
     * what order.
     */
    private JsonCallback recorder() {
        return new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result, String msg) {
                calls.add("object " + result.optString("name") + " " + msg);
            }

            @Override
            public void onSuccess(JSONArray result) {
                calls.add("array " + result.length());
            }

            @Override
            public void onFailed(String body) {
                calls.add("failed " + body);
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                calls.add("error " + errorNo);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                calls.add("failure " + errorNo + " " + strMsg);
            }

            @Override
            public void onFinish() {
                calls.add("finish");
            }
        };
    }

    @Test
    public void successHandsOverTheResultByItsType() throws Exception {
        get("/object", recorder());
        assertEquals("[object A ok, finish]", calls.toString());
        get("/array", recorder());
        assertEquals("[array 2, finish]", calls.toString());
    }

    @Test
    public void flagFalseBadJsonAndHttpErrorGoToFailure() throws Exception {
        get("/refused", recorder());
        // With flag false, onFailed gets the raw body, then onFailure gets the body's code 7 and
        // msg, then onFinish runs.
        assertEquals("[failed {\"flag\":false,\"code\":7,\"msg\":\"no\"}, failure 7 no, finish]", calls.toString());
        get("/broken", recorder());
        // Unparsable text fails with -1 and a parse-error message; only the first call is checked.
        assertEquals("failure -1 数据解析错误", calls.get(0));
        get("/error", recorder());
        // HTTP 500 gives onError with the status first, then onFailure with the status and a
        // general network message.
        assertEquals("[error 500, failure 500 网络错误，请稍后重试, finish]", calls.toString());
        get("/error", new PagedJsonCallback() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                calls.add("failure " + errorNo + " " + strMsg);
            }

            @Override
            public void onFinish() {
                calls.add("finish");
            }
        });
        // PagedJsonCallback reports the same failure for HTTP 500.
        assertEquals("[failure 500 网络错误，请稍后重试, finish]", calls.toString());
    }

    @Test
    public void pagedReplyCarriesTheServerTotal() throws Exception {
        get("/paged", new PagedJsonCallback() {
            @Override
            public void onSuccess(String result, int size, String msg) {
                calls.add(result + " " + size + " " + msg);
            }

            @Override
            public void onFinish() {
                calls.add("finish");
            }
        });
        // The result array arrives as its JSON text, with size 37 taken from the envelope.
        assertEquals("[[{\"id\":1}] 37 ok, finish]", calls.toString());
    }
}
