/*
 * Shows a chat-room user's avatar, nickname and optional remark in a centered 270dp dialog, with
 * one button that mutes or unmutes that user. State 2 is treated as muted: the button then reads
 * unmute and calls removeChatRoomUser, and any other state reads mute and calls addChatRoomUser.
 * Each click first shows a loading dialog. On success the matching static callback restyles the
 * button, writes the new state into the ChatRoomUserVo and dismisses the dialog. On failure it
 * toasts the message. Its b() override closes the loading dialog.
 */
package com.sylefen.saas_reconfiguration.modules.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.BackgroundTinter;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.live.bean.ChatRoomUserVo;

import org.json.JSONObject;

/**
 * 类/接口描述: 直播间用户管理弹窗，可禁言或解禁
 */
public final class ManageUserDialog extends Dialog {
    
    /**
     * Package-private so the static callback classes can reach the context, the button and the
     * user through their dialog reference.
     */
    Context context;
    Button  muteButton;
    /**
     * The caller's object reference is stored, so the setState calls in the callbacks change the
     * caller's instance too.
     */
    ChatRoomUserVo user;
    
    public ManageUserDialog(Context context, ChatRoomUserVo user) {
        super(context, R.style.MyCustomDialog);
        this.context = context;
        this.user = user;
    }
    
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the anchor-info layout, and its mCheckUserInfo button serves as the mute toggle.
        setContentView(R.layout.dialog_live_anchor_info);
        
        Window dialogWindow = this.getWindow();
        if (null != dialogWindow) {
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams windowParams = dialogWindow.getAttributes();
            windowParams.width = AppUtils.dpToPx(context, 270);
            dialogWindow.setAttributes(windowParams);
        }
        this.setCanceledOnTouchOutside(true);
        
        ImageView closeButton = (ImageView) findViewById(R.id.mDialogClose);
        ImageView userHead = (ImageView) findViewById(R.id.mUserHead);
        TextView userName = (TextView) findViewById(R.id.mUserName);
        TextView userSignature = (TextView) findViewById(R.id.mUserSignature);
        muteButton = (Button) findViewById(R.id.mCheckUserInfo);
        if (user.getState() == 2) {
            muteButton.setText("解禁");
            muteButton.setBackgroundResource(R.drawable.dra_v2_base_grey_border_bg);
        } else {
            muteButton.setText("禁言");
            BackgroundTinter.setFillColor(muteButton, ThemeUtils.getThemeColor());
        }
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageHelper.showLoadingDialog(context, context.getString(R.string.loading_tips));
                // The state is read at click time, so a state already updated by a callback
                // decides the next request.
                if (user.getState() == 2) { // 当前是禁言状态，点击解禁
                    UnmuteCallback callback = new UnmuteCallback(ManageUserDialog.this);
                    // The chat room id is numeric here but is sent as a string.
                    ApiClient.removeChatRoomUser(String.valueOf(user.getChatRoomId()), user.getUserId(),
                            user.getUserUuid(), callback);
                } else { // 当前是正常状态，点击禁言
                    MuteCallback callback = new MuteCallback(ManageUserDialog.this);
                    ApiClient.addChatRoomUser(String.valueOf(user.getChatRoomId()), user.getUserId(),
                            user.getUserUuid(), callback);
                }
            }
        });
        muteButton.setVisibility(View.VISIBLE);
        
        ImageLoader.loadAvatar(userHead, user.getAvatarUrl(), user.getSex());
        userName.setText(user.getNickName());
        // A null or empty remark hides the signature line instead of showing it blank.
        if (AppUtils.isNullOrEmpty(user.getRemark())) {
            userSignature.setVisibility(View.GONE);
        } else {
            userSignature.setText(user.getRemark());
        }
        
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
            }
        });
    }
    
    /**
     * Restores the mute style after a successful unmute. Being static, it reaches the dialog only
     * through its field.
     */
    static final class UnmuteCallback extends JsonCallback {
        final ManageUserDialog dialog;
        
        UnmuteCallback(ManageUserDialog dialog) {
            this.dialog = dialog;
        }
        
        @Override
        public final void onSuccess(JSONObject response) {
            super.onSuccess(response);
            dialog.muteButton.setText("禁言");
            // The background drawable is reset before tinting because the muted style had replaced
            // it with the grey border drawable.
            dialog.muteButton.setBackgroundResource(R.drawable.dra_v2_basic_btn_square_round);
            BackgroundTinter.setFillColor(dialog.muteButton, ThemeUtils.getThemeColor());
            // State 1 makes the next click on this user send a mute request.
            dialog.user.setState(1);
            dialog.dismiss();
        }
    
        @Override
        public final void onFailure(int code, String msg) {
            super.onFailure(code, msg);
            // The dialog stays open and the state is unchanged, so the user can press the button
            // again to retry.
            MessageHelper.showToast(dialog.context, msg);
        }
    
        @Override
        public final void b() {
            super.b();
            // Only this override closes the loading dialog that the click handler opened.
            MessageHelper.dismissLoadingDialog();
        }
    }
    
    static final class MuteCallback extends JsonCallback {
        final ManageUserDialog dialog;
        
        MuteCallback(ManageUserDialog dialog) {
            this.dialog = dialog;
        }
        
        @Override
        public final void onSuccess(JSONObject response) {
            super.onSuccess(response);
            dialog.muteButton.setText("解禁");
            // The muted style uses the grey border drawable in place of the theme tint.
            dialog.muteButton.setBackgroundResource(R.drawable.dra_v2_base_grey_border_bg);
            // State 2 makes the next click send an unmute request.
            dialog.user.setState(2);
            dialog.dismiss();
        }
    
        @Override
        public final void onFailure(int code, String msg) {
            super.onFailure(code, msg);
            MessageHelper.showToast(dialog.context, msg);
        }
    
        @Override
        public final void b() {
            super.b();
            MessageHelper.dismissLoadingDialog();
        }
    }
}
