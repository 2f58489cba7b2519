/*
 * Shares a web link to WeChat. fetchAndShare shows a loading dialog while it asks the server for
 * an object's share URL by type and id. shareWithImage downloads an optional icon to a temp file.
 * sendWebPage builds the message and opens ShareDialog, where the user picks a chat or Moments.
 * The API handle is a static field created on first use from the WX_APP_ID manifest metadata and
 * then reused. A failed icon download still shares, just without a thumbnail. An empty server
 * result only shows a toast.
 */
package com.sylefen.saas_reconfiguration.modules.base.dialog;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.v4.dialog.BaseDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

import org.joda.time.DateTime;

public final class WeChatShare {

    /**
     * Null until registerWeChat succeeds; failed registration leaves it null, so the next share
     * tries again.
     */
    static IWXAPI wxApi;

    /**
     * 通过接口请求内容（类型4）并分享网页链接
     *
     * @param context
     * @param title
     * @param message
     * @param objId
     * @param iconUrl
     */
    public static void shareWebPage(final Context context, final String title, final String message, final String objId,
                                    final String iconUrl) {
        // Type 4 is passed through unchanged as the object type for the server query.
        fetchAndShare(context, title, message, 4, objId, iconUrl);
    }

    /**
     * 从接口请求内容详情并分享内容
     *
     * @param context
     * @param title
     * @param message
     * @param type
     * @param mObjId
     * @param iconUrl
     */
    public static void fetchAndShare(final Context context, final String title, final String message, final int type, final String mObjId,
                                     final String iconUrl) {
        // The dialog is shown before the request, and both callbacks dismiss it.
        MessageHelper.showLoadingDialog(context, context.getString(R.string.loading_tips));
        ApiClient.queryObjectByType(type, mObjId, new JsonCallback() {
            @Override
            public void onSuccess(String rawResult, String raw) {
                super.onSuccess(rawResult, raw);
                MessageHelper.dismissLoadingDialog();
                // The raw response body is used directly as the URL to share.
                if (AppUtils.isNullOrEmpty(rawResult)) {
                    org.kymjs.kjframe.ui.f.a("分享链接为空");
                } else {
                    // An empty iconUrl is replaced by a fixed default icon address, so this path
                    // always downloads an icon.
                    shareWithImage(context, title, message, TextUtils.isEmpty(iconUrl)
                            ? "https://static.example/default_share_icon.jpg" : iconUrl, rawResult);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                org.kymjs.kjframe.ui.f.a(strMsg);
                MessageHelper.dismissLoadingDialog();
            }
        });
    }

    /**
     * 加载图片并分享网页链接
     *
     * @param context
     * @param iconUrl
     * @param shareUrl
     */
    public static void shareWithImage(final Context context, final String title, final String message, final String iconUrl,
                                      final String shareUrl) {
        if (TextUtils.isEmpty(iconUrl)) {
            sendWebPage(context, title, message, null, shareUrl);
        } else {
            // A fixed file name in the temp directory, so each share overwrites the previous
            // download.
            final String imagePath = StorageUtils2.getTempDir() + File.separator + "share_image.png";
            ApiClient.downloadFileWithCallback(iconUrl, imagePath, new RequestCallBack<File>() {

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    sendWebPage(context, title, message, imagePath, shareUrl);
                }

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    sendWebPage(context, title, message, null, shareUrl);
                }
            });
        }
    }


    /**
     * 分享网页链接消息
     *
     * @param context
     * @param title
     * @param message
     * @param iconPath
     * @param shareUrl
     */
    public static void sendWebPage(final Context context, final String title, final String message, final String iconPath,
                                   final String shareUrl) {
        // Registration happens here, just before the first send, and a failure aborts the share
        // after registerWeChat has shown its toast.
        if (wxApi == null) {
            if (!registerWeChat(context)) {
                return;
            }
        }
        WXWebpageObject webpage = new WXWebpageObject(shareUrl);
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        if (!TextUtils.isEmpty(title)) {
            msg.title = title;
        }
        // Description is never null, while title stays unset when empty.
        msg.description = TextUtils.isEmpty(message) ? "" : message;
        if (!TextUtils.isEmpty(iconPath)) {
            // decodeFile returns null for a missing or unreadable file, and then no thumbnail is
            // set; otherwise the image is scaled to 150 by 150 whatever its aspect ratio.
            Bitmap thumb = BitmapFactory.decodeFile(iconPath);
            if (thumb != null) {
                msg.setThumbImage(Bitmap.createScaledBitmap(thumb, 150, 150, true));
            }
        }

        // 构造一个Req
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // Current time in milliseconds gives each request its own transaction string.
        req.transaction = "" + new DateTime().getMillis();

        // Both buttons share one request object; each sets its scene just before sending, so
        // whichever button is tapped decides where the link goes.
        final ShareDialog dialog = new ShareDialog(context, new ShareDialog.ShareListener() {

            @Override
            public void onWeChat() {
                req.scene = SendMessageToWX.Req.WXSceneSession; // 微信好友
                wxApi.sendReq(req); // 向微信发送请求
            }

            @Override
            public void onMoments() {
                req.scene = SendMessageToWX.Req.WXSceneTimeline; // 朋友圈
                wxApi.sendReq(req); // 向微信发送请求
            }
        });
        dialog.show();
    }

    /**
     * 注册微信
     *
     * @return 是否注册成功
     */
    private static boolean registerWeChat(final Context context) {
        final boolean flag;
        try {
            // The app id comes from the manifest metadata; only NameNotFoundException is caught,
            // and it yields a toast and false.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String appId = appInfo.metaData.getString("WX_APP_ID");
            wxApi = WXAPIFactory.createWXAPI(context, appId);
            flag = true;
        } catch (PackageManager.NameNotFoundException e) {
            MessageHelper.showToast(context, "微信分享暂不可用");
            e.printStackTrace();
            return false;
        }
        return flag;
    }

    /**
     * 分享弹出框
     */
    private final static class ShareDialog extends BaseDialog<ShareDialog> {

        /**
         * Called after the dialog has handled the tap; may be null, in which case the buttons only
         * close the dialog.
         */
        private ShareListener listener;

        public interface ShareListener {
            void onWeChat();

            void onMoments();
        }

        public ShareDialog(final Context context, final ShareListener listener) {
            super(context);
            this.context = context;
            this.listener = listener;
        }

        @Override
        protected void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.share_dialog);
            // A full-screen window makes the root layout cover the screen, so a tap outside the
            // panel reaches mRlRoot and closes the dialog.
            getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            final RelativeLayout mRlRoot = (RelativeLayout) findView(R.id.mRlRoot);
            final LinearLayout mLayoutWechat = (LinearLayout) findView(R.id.mLayoutWechat);
            final LinearLayout mLayoutMoments = (LinearLayout) findView(R.id.mLayoutMoments);
            final TextView mTvCancel = (TextView) findView(R.id.mTvCancel);

            mRlRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (canDismissOnButton()) {
                        cancel();
                    }
                }
            });
            // The dialog closes first when allowed, but the listener fires either way, so the
            // share is sent even if the dialog stays open.
            mLayoutWechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (canDismissOnButton()) {
                        cancel();
                    }
                    if (listener != null) {
                        listener.onWeChat();
                    }
                }
            });
            mLayoutMoments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (canDismissOnButton()) {
                        cancel();
                    }
                    if (listener != null) {
                        listener.onMoments();
                    }
                }
            });
            mTvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (canDismissOnButton()) {
                        cancel();
                    }
                }
            });
            // The window animation is set after the views are bound, at the end of onCreate.
            getWindow().setWindowAnimations(R.style.MyDialogAnimation);
        }
    }
}
