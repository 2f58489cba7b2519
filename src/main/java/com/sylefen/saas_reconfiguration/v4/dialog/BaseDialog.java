/*
 * Base for the app's dialogs. It applies the Scho_Dialog style and decides cancel behaviour once,
 * in onCreate, from the public flags persistent, cancelable and canceledOnTouchOutside. Those
 * flags must therefore be set before the dialog is created. The public setCancelable and
 * setCanceledOnTouchOutside overrides do nothing, so only the flags change this behaviour. It also
 * offers a toast helper and a typed view lookup.
 */
package com.sylefen.saas_reconfiguration.v4.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;

/**
 * 对话框基类<BR>
 */
public abstract class BaseDialog<T> extends Dialog {

    // ================ 配置属性 ================

    /* 是否可以按返回键取消 */
    public boolean cancelable = true;
    /* 是否允许点击按钮关闭（默认为允许） */
    private boolean dismissOnClick = true;
    /* 是否允许点击dialog以外的区域取消 */
    public boolean canceledOnTouchOutside = true;
    /*是否常驻，不允许取消*/
    public boolean persistent = false;

    // ================ 变量 ================

    protected Context context;

    public BaseDialog(Context context) {
        super(context, R.style.Scho_Dialog);
        this.context = getContext();
    }

    /**
     * 是否可以通过点击按钮关闭
     *
     * @return
     */
    public final boolean canDismissOnButton() {
        // Example: persistent true gives true even when cancelable is false; otherwise both
        // cancelable and dismissOnClick must be true.
        return persistent || (cancelable && dismissOnClick);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // persistent wins over cancelable, and super is called directly because this class's own
        // setters ignore their argument.
        if (persistent) {
            super.setCancelable(false);
        } else {
            if (cancelable) {
                super.setCancelable(true);
                super.setCanceledOnTouchOutside(canceledOnTouchOutside);
            } else {
                super.setCancelable(false);
                super.setCanceledOnTouchOutside(false);
            }
        }
    }

    @Override
    public void setCancelable(boolean flag) {
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
    }

    protected final void showToast(String message) {
        MessageHelper.showToast(this.context, message);
    }

    /**
     * 查找View
     * <p/>
     * {@link #findViewById(int)} 会出现 ClassCastException 异常
     *
     */
    @SuppressWarnings("unchecked")
    public final <E extends View> E findView(int id) {
        E view;
        try {
            view = (E) findViewById(id);
        } catch (ClassCastException ex) {
            ex.printStackTrace();
            throw ex;
        }
        return view;
    }

}
