/*
 * Exposes one method to scripts in a WebView so a web page can close the Activity that hosts it.
 */
package com.sylefen.saas_reconfiguration.modules.base;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * 网页中的脚本（对象名 SchoObj）调用宿主页面的桥。
 */
public final class JsActivityBridge {

    /**
     * The page the bridge closes, fixed at construction.
     */
    private final Activity activity;

    public JsActivityBridge(Activity activity) {
        this.activity = activity;
    }

    /** 网页要求关闭当前页面 */
    @JavascriptInterface
    public void finish() {
        activity.finish();
    }
}
