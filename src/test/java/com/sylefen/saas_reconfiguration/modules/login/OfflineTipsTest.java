/*
 * Checks that a 401 reply forces a fresh login. With a saved login, a temporary HTTPS server
 * answers every request from the home screen with 401. The app then opens OfflineTipsActivity with
 * the reply's msg and clears the saved V4U001 entry, and the tips screen sends the user to
 * LoginActivity as a new task. refuseAll builds that server. The test stops the StandInServer
 * first, because both servers bind the same address, and restarts it in a finally block.
 */
package com.sylefen.saas_reconfiguration.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.home.activity.HomeActivity;
import com.sylefen.saas_reconfiguration.modules.login.activity.LoginActivity;
import com.sylefen.saas_reconfiguration.modules.login.activity.OfflineTipsActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.Test;

import stubserver.StandInServer;

/** L9 forced re-login after a 401 reply. */
public class OfflineTipsTest extends FrontTest {

    @Test
    public void unauthorizedReplyShowsTheOfflineTipsThenLogsOut() throws Exception {
        enter();
        UserPrefs.saveLoginResult("{\"accessToken\": \"t-2001\", \"userId\": \"2001\", \"uuid\": \"u-2001\"}");
        // The StandInServer must release its address before refuseAll can bind to it.
        server.stop();
        HttpsServer refusing = refuseAll("{\"msg\": \"您的账号已在其他设备登录\"}");
        try {
            launch(HomeActivity.class, null);
        } finally {
            // The StandInServer is restarted even when the launch throws, so later tests still
            // find a server listening.
            refusing.stop(0);
            server = new StandInServer(new File("src/test/resources/server"));
            server.listen();
        }
        Intent tips = nextStarted();
        assertEquals(OfflineTipsActivity.class.getName(), tips.getComponent().getClassName());
        assertEquals("您的账号已在其他设备登录", tips.getStringExtra("msg"));
        assertNull(UserPrefs.getString("V4U001", null));

        OfflineTipsActivity screen = launch(OfflineTipsActivity.class, tips);
        assertEquals("您的账号已在其他设备登录", ((TextView) screen.findViewById(R.id.mTvContent)).getText().toString());
        screen.onBackPressed();
        // Back is swallowed and the screen stays open, so the confirm button is the only way out.
        assertFalse(screen.isFinishing());
        // Drains the intents already queued, so that the next nextStarted after the click returns
        // the one the button starts.
        while (nextStarted() != null) {
        }
        click(screen.findViewById(R.id.mTvSureBig));
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK makes the login screen replace the whole back stack rather than
        // sit on top of the home screen.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /** An HTTPS server on the stand-in's address that answers every request 401 with the given body. */
    private static HttpsServer refuseAll(String body) throws Exception {
        // The keystore path and password come from system properties, with built-in defaults when
        // unset; the same password unlocks both the PKCS12 store and its key.
        char[] password = System.getProperty("stub.server.password", "changeit").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.server.keystore", "target/tls/server.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        // Only key managers are given because the server presents its own certificate and checks
        // no client certificate; a null random source means the default one is used.
        context.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(context));
        // The root context catches every path, so each request the app makes gets the same 401 and
        // body. Closing the response stream ends the exchange.
        https.createContext("/", exchange -> {
            byte[] reply = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(401, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        https.start();
        return https;
    }
}
