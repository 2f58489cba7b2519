/*
 * Read-only user card: the same layout and centered 270dp window as ManageUserDialog, showing the
 * avatar, nickname and remark, with only the close button wired up. It makes no requests and
 * changes no state.
 */
package com.sylefen.saas_reconfiguration.modules.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.modules.live.bean.ChatRoomUserVo;

/**
 * 类/接口描述: 用户个人信息弹窗
 */
public final class UserInfoDialog extends Dialog {
    /**
     * Used only to convert the 270dp width to pixels.
     */
    private Context context;
    private ChatRoomUserVo user;
    
    public UserInfoDialog(Context context, ChatRoomUserVo user) {
        super(context, R.style.MyCustomDialog);
        this.context = context;
        this.user = user;
    }
    
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the layout with ManageUserDialog, but its mCheckUserInfo button is never looked
        // up or changed here.
        setContentView(R.layout.dialog_live_anchor_info);
        
        Window dialogWindow = this.getWindow();
        if (null != dialogWindow) {
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams windowParams = dialogWindow.getAttributes();
            windowParams.width = AppUtils.dpToPx(context, 270);
            dialogWindow.setAttributes(windowParams);
        }
        // Touching outside the window dismisses the card, as does the close button.
        this.setCanceledOnTouchOutside(true);
        
        ImageView closeButton = (ImageView) findViewById(R.id.mDialogClose);
        ImageView userHead = (ImageView) findViewById(R.id.mUserHead);
        TextView userName = (TextView) findViewById(R.id.mUserName);
        TextView userSignature = (TextView) findViewById(R.id.mUserSignature);
        
        ImageLoader.loadAvatar(userHead, user.getAvatarUrl(), user.getSex());
        userName.setText(user.getNickName());
        // A null or empty remark hides the signature view entirely.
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
}
