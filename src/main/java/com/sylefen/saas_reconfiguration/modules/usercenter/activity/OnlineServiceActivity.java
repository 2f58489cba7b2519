/*
 * Hosts an online chat page in a CustomWebView that is created in code and placed inside a layout
 * container. The URL is the chat address from ServerUrls, with the user's id, name, mobile and
 * email appended when a UserInfoVo was passed in the intent. The web page's file-upload requests
 * reach the WebChromeClient hooks: each hook stores the page's callback in filePathCallback and
 * opens the system picker with request code 999. onActivityResult turns the picked content URI
 * into a file URI through FilePathResolver and returns it, or returns null on cancel or failure.
 * Only one upload is pending at a time, and onDestroy detaches and destroys the WebView.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.net.ServerUrls;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.UserInfoVo;
import com.sylefen.saas_reconfiguration.modules.usercenter.widget.CustomWebView;
import com.sylefen.saas_reconfiguration.modules.usercenter.widget.FilePathResolver;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import java.io.File;

import org.kymjs.kjframe.ui.BindView;

/**
 * 在线客服
 */
public class OnlineServiceActivity extends BaseActivity {

    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderView headerView;
    @BindView(id = R.id.webview_online)
    private LinearLayout webContainer;

    /**
     * Built in initView rather than from the layout; its getLayout view is what sits inside
     * webContainer.
     */
    private CustomWebView webView;

    /**
     * Null when the intent has no "userInfoVo" extra. initView reads it, so initData must have run
     * first.
     */
    private UserInfoVo userInfo;//获取上一个页面传过来的UserInfo，获取完整的个人信息

    /**
     * 上传文件监听
     */
    public ValueCallback filePathCallback;

    @Override
    public void initLayout() {
        setContentView(R.layout.act_online_service);
    }

    @Override
    public void initData() {
        super.initData();
        // getSerializableExtra returns null for a missing extra, which initView treats as an
        // anonymous visitor.
        userInfo = (UserInfoVo) getIntent().getSerializableExtra("userInfoVo");
    }

    @Override
    public void initView() {
        super.initView();
        headerView.setTitleAndListener("", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        // Created before the URL is built and before the chrome client is set, so the view exists
        // for every step below.
        webView = new CustomWebView(this);

        String webUrl = "";
        // Without user info, only the base chat URL is loaded. Otherwise the id, name, mobile and
        // email are concatenated onto it, and "uname" joins a CompanyPrefs string and the real
        // name with "---".
        if (userInfo == null)
            webUrl = ServerUrls.getSobotChatUrl() + webUrl;
        else
            webUrl = ServerUrls.getSobotChatUrl() + webUrl + "" + userInfo.getUserId() + "&uname=" + CompanyPrefs.getString2("", "") + "---" + userInfo.getRealName() + "" + userInfo.getMobile() + "&email=" + userInfo.getEmail();
        // The WebView's layout is added to the container before loadUrl, so the page renders
        // inside the screen.
        webContainer.addView(webView.getLayout());

        // The openFileChooser overloads carry no @Override because older WebView versions find
        // them by signature. onShowFileChooser is the API 21+ hook.
        webView.setWebChromeClient(new WebChromeClient() {

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                Log.i("UPFILE", "in openFile Uri Callback");

                // A previous request is completed with null before being replaced, so the page is
                // not left waiting on a callback that would never fire.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = uploadMsg;

                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                // The request code 999 is the one onActivityResult checks; any other code is
                // ignored there.
                startActivityForResult(Intent.createChooser(i, "File Chooser"), 999);

            }


            // For Lollipop 5.0+ Devices
            @Override
            @SuppressLint("NewApi")
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams fileChooserParams) {
                // Same handover as the other hooks: any pending callback is finished with null
                // before this one is stored.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                Log.i("UPFILE", "file chooser params：" + fileChooserParams.toString());
                filePathCallback = uploadMsg;

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
                    intent.setType(TextUtils.isEmpty(fileChooserParams.getAcceptTypes()[0]) ? "*/*" : fileChooserParams.getAcceptTypes()[0]);
                }else
                    intent.setType("*/*");

                startActivityForResult(Intent.createChooser(intent, "File Chooser"), 999);
                // Returning true tells the WebView that the activity now owns the callback and
                // will deliver a result.
                return true;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                Log.i("UPFILE", "in openFile Uri Callback has accept Type" + acceptType + "has capture" + capture);
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = uploadMsg;

                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
                startActivityForResult(Intent.createChooser(i, "File Chooser"), 999);

            }

            // Two-argument variant taking a raw ValueCallback; it keeps the same null-then-replace
            // order and type fallback.
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                Log.i("UPFILE", "in openFile Uri Callback has accept Type" + acceptType);
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = uploadMsg;

                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
                startActivityForResult(Intent.createChooser(i, "File Chooser"), 999);

            }

        });

        webView.loadUrl(webUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is detached from the container before destroy, so the layout no longer holds a
        // destroyed WebView.
        webContainer.removeView(webView.getLayout());
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results are ignored unless they answer a chooser request and a callback is still
        // waiting.
        if (requestCode == 999 && filePathCallback != null) {
            Uri uri = null;
            // A cancelled pick or a result without data leaves uri null.
            if (intent != null && resultCode == RESULT_OK) {
                uri = intent.getData();
            }
            // On no selection the page receives null and the field is cleared, so the next chooser
            // starts fresh.
            if(uri == null){
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
            else {
                Log.i("UPFILE", "onActivityResult" + uri.toString());
                // The content URI is resolved to a file path; an empty path is treated like a
                // cancelled pick.
                String filePath = FilePathResolver.getFilePath(this, uri);
                if (TextUtils.isEmpty(filePath)) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }else {
                    uri = Uri.fromFile(new File(filePath));
                    Log.i("UPFILE", "onActivityResult after parser uri:" + uri.toString());
                    // On API 21+ the stored callback came from onShowFileChooser and expects
                    // Uri[]; earlier hooks expect a single Uri. The raw field type lets both live
                    // in one field.
                    if (Build.VERSION.SDK_INT >= 21) {
                        filePathCallback.onReceiveValue(new Uri[]{uri});
                    } else {
                        filePathCallback.onReceiveValue(uri);
                    }
                    // Cleared after delivery so a later chooser does not try to complete an
                    // already answered callback.
                    filePathCallback = null;
                }
            }
        }

    }
}
