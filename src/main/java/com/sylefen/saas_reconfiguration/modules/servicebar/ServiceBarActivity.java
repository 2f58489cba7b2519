/*
 * Shows the services page in a CustomWebView and handles the page's file-upload requests. The
 * chrome client's chooser hooks store the WebView's callback in filePathCallback and launch a
 * system content picker with request code 999. onActivityResult then resolves the picked content
 * URI to a local file and hands a file URI back through that callback. The callback is cleared
 * after every answer, so each chooser gets exactly one reply. onDestroy detaches the WebView's
 * layout from its container before destroying it.
 */
package com.sylefen.saas_reconfiguration.modules.servicebar;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ServerUrls;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.widget.CustomWebView;
import com.sylefen.saas_reconfiguration.modules.usercenter.widget.FilePathResolver;

import java.io.File;

import org.kymjs.kjframe.ui.BindView;

public class ServiceBarActivity extends BaseActivity {
	/**
	 * Raw type, because the legacy openFileChooser overloads pass a ValueCallback<Uri> while
	 * onShowFileChooser passes a ValueCallback<Uri[]>; onActivityResult picks the value shape by
	 * SDK level.
	 */
	public ValueCallback filePathCallback;
	/** webview类 */
	private CustomWebView webView;

	@BindView(id = R.id.webview_container)
	private android.widget.LinearLayout webContainer;

	@Override
	public final void initContentView() {
		setContentView(R.layout.act_service_bar);
	}

	@Override
	public final void initViews() {
		super.initViews();
		// The services URL gets the theme colour code appended, and the same string is used for
		// both the cookies and the load below.
		String url = ThemeUtils.appendColorCode(ServerUrls.getServicesPageUrl());

		webView = new CustomWebView(this);
		// The WebView is placed through its wrapper layout, which is what onDestroy removes again.
		webContainer.addView(webView.getLayout());

		webView.setWebChromeClient(new WebChromeClient(){

			public void openFileChooser(ValueCallback<Uri> valueCallback){
				Log.i("UPFILE", "in openFile Uri Callback");
				// A chooser still waiting for a result is answered with null first, so the WebView
				// is never left waiting on a callback that gets replaced.
				if(filePathCallback != null){
					filePathCallback.onReceiveValue(null);
				}
				filePathCallback = valueCallback;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				//todo 手机上的格式
				i.setType("*/*");
				// Request code 999 is the one onActivityResult checks before it answers
				// filePathCallback.
				startActivityForResult(Intent.createChooser(i,"File Chooser"), 999);
			}

			public void openFileChooser( ValueCallback valueCallback, String acceptType ){
				Log.i("UPFILE", "in openFile Uri Callback has accept Type"+acceptType);
				if(filePathCallback != null){
					filePathCallback.onReceiveValue(null);
				}
				filePathCallback = valueCallback;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				String type = TextUtils.isEmpty(acceptType) ? "*/*" : acceptType;
				//todo 根据accept处理文件格式
				i.setType(type);
				startActivityForResult(Intent.createChooser(i,"File Chooser"), 999);
			}

			public void openFileChooser( ValueCallback<Uri> valueCallback, String acceptType, String capture){
				Log.i("UPFILE", "in openFile Uri Callback has accept Type"+acceptType+"has capture"+capture);
				if(filePathCallback != null){
					filePathCallback.onReceiveValue(null);
				}
				filePathCallback = valueCallback;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				String type = TextUtils.isEmpty(acceptType) ? "*/*" : acceptType;
				//todo 处理capture，换成相机拍照
				//todo 处理文件格式
				i.setType(type);
				startActivityForResult(Intent.createChooser(i,"File Chooser"), 999);
			}


			//for Android 5.0+
			@SuppressLint("NewApi")
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
				// Uses the outer field explicitly, because the parameter of the same name shadows
				// it.
				if(ServiceBarActivity.this.filePathCallback != null){
					ServiceBarActivity.this.filePathCallback.onReceiveValue(null);
				}
				Log.i("UPFILE","file chooser params："+fileChooserParams.toString());
				ServiceBarActivity.this.filePathCallback = filePathCallback;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				//todo 根据accept处理文件格式
				if(fileChooserParams != null && fileChooserParams.getAcceptTypes() != null
						&& fileChooserParams.getAcceptTypes().length > 0){
					i.setType(TextUtils.isEmpty(fileChooserParams.getAcceptTypes()[0]) ? "*/*" : fileChooserParams.getAcceptTypes()[0]);
				}else{
					i.setType("*/*");
				}
				startActivityForResult(Intent.createChooser(i,"File Chooser"), 999);
				// Returning true tells the WebView that the chooser is handled here and that the
				// callback will be invoked later.
				return true;
			}
		});

		webView.setCookies(url);
		webView.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The layout is detached from its container before the WebView is destroyed.
		webContainer.removeView(webView.getLayout());
		webView.removeAllViews();
		webView.destroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		//如果是文件选择模式，需要把filePathCallback回传过去
		//从智能机返回文件选择回来，拿到文件后转集合回传给filePathCallback
		super.onActivityResult(requestCode, resultCode, data);
		// Results with any other request code, or arriving when no chooser is pending, are left
		// alone.
		if(requestCode == 999 && filePathCallback != null){
			Uri uri = null;
			if(data != null && resultCode == Activity.RESULT_OK){
				uri = data.getData();
			}
			// A cancelled pick, missing data or a null data URI all answer null and clear the
			// callback, so the page can open the chooser again.
			if(uri == null){
				filePathCallback.onReceiveValue(null);
				filePathCallback = null;
			}else{
				Log.i("UPFILE","onActivityResult"+uri.toString());
				String filePath = FilePathResolver.getFilePath(this,uri);
				// When the content URI cannot be resolved to a local path, the answer is null,
				// just as for a cancel.
				if(TextUtils.isEmpty(filePath)){
					filePathCallback.onReceiveValue(null);
					filePathCallback = null;
				}else{
					//todo 将文件转为集合
					Uri realUri = Uri.fromFile(new File(filePath));
					Log.i("UPFILE","onActivityResult after parser uri:"+realUri.toString());
					if (Build.VERSION.SDK_INT >= 21) {
						filePathCallback.onReceiveValue(new Uri[]{realUri});
					} else {
						filePathCallback.onReceiveValue(realUri);
					}
					filePathCallback = null;
				}
			}
		}
	}
}
