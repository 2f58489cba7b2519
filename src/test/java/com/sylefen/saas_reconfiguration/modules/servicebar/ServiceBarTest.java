/*
 * Robolectric tests cover the service bar activity: the page its WebView loads, and how the page's
 * file input is answered. The tests call the WebView's chrome client onShowFileChooser directly
 * with hand-built FileChooserParams. They then read the chooser started for a result and feed a
 * result back through onActivityResult. A recording callback checks what the page receives.
 */
package com.sylefen.saas_reconfiguration.modules.servicebar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.login.FrontTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** SV1 service bar web page with file upload. */
public class ServiceBarTest extends FrontTest {

    /**
     * picked holds the last value given to the page's file callback, and answers counts the calls.
     * Together they tell a null result apart from no call at all.
     */
    private Uri[] picked;
    private int answers;

    private ServiceBarActivity open() {
        enter();
        return launch(ServiceBarActivity.class, new Intent().putExtra("title", "服务吧"));
    }

    /**
     * The WebView may sit inside wrapper layouts, so the first child is followed down until a
     * WebView is reached.
     */
    private static WebView web(ServiceBarActivity screen) {
        View page = ((ViewGroup) screen.findViewById(R.id.webview_container)).getChildAt(0);
        while (!(page instanceof WebView)) {
            page = ((ViewGroup) page).getChildAt(0);
        }
        return (WebView) page;
    }

    /**
     * Builds chooser parameters for a single-file open with the given accept types. There is no
     * capture, and there is no title, filename hint or prebuilt intent.
     */
    private static WebChromeClient.FileChooserParams accepting(final String... types) {
        return new WebChromeClient.FileChooserParams() {
            @Override
            public int getMode() {
                return MODE_OPEN;
            }

            @Override
            public String[] getAcceptTypes() {
                return types;
            }

            @Override
            public boolean isCaptureEnabled() {
                return false;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }

            @Override
            public Intent createIntent() {
                return null;
            }
        };
    }

    @Test
    public void serviceBarLoadsTheServicesPage() {
        ServiceBarActivity screen = open();
        assertTrue(shadowOf(web(screen)).getLastLoadedUrl().startsWith("https://portal.example/wx/services.html"));
    }

    @Test
    public void pageFileChooserGetsThePickedFileOrNothingWhenCancelled() {
        ServiceBarActivity screen = open();
        WebView page = web(screen);
        ValueCallback<Uri[]> callback = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                picked = value;
                answers++;
            }
        };
        // The page's chooser must become an ACTION_CHOOSER for request code 999 that wraps
        // ACTION_GET_CONTENT, with the page's single accept type as its MIME type.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, callback, accepting("application/pdf"));
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(999, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("application/pdf", pick.getType());
        // An OK result with a data URI must reach the page as a one-element array.
        screen.onActivityResult(999, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/report.pdf")));
        assertArrayEquals(new Uri[] {Uri.parse("file:///sdcard/report.pdf")}, picked);

        // A second chooser with no accept types is cancelled. The callback must receive null, and
        // answers reaching 2 shows each chooser was answered exactly once.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, callback, accepting());
        screen.onActivityResult(999, Activity.RESULT_CANCELED, null);
        assertNull(picked);
        assertEquals(2, answers);
    }

    @Test
    public void pageFileInputWithoutAcceptOffersEveryFile() {
        ServiceBarActivity screen = open();
        WebView page = web(screen);
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, null, accepting(""));
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("*/*", pick.getType());
    }
}
