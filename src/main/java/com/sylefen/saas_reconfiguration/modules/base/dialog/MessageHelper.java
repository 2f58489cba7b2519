/*
 * Keeps at most one toast and one loading dialog through weak references in static fields, so a
 * new toast replaces the last one and a repeated show request does not stack a second dialog. Once
 * a reference has been collected, the helpers act as if nothing was shown. Each method prints and
 * swallows any Throwable instead of passing it on.
 */
package com.sylefen.saas_reconfiguration.modules.base.dialog;

import android.content.Context;
import android.widget.Toast;

import com.sylefen.saas_reconfiguration.v4.dialog.LoadingDialog;

import java.lang.ref.WeakReference;

/**
 * 提示信息帮助类
 */
public final class MessageHelper {

    /**
     * The last dialog created; dismissLoadingDialog cancels it.
     */
    private static WeakReference<LoadingDialog> loadingDialog;

    private static WeakReference<Toast> lastToast;

    /**
     * 弹出toast
     *
     * @param context 当前context
     */
    public static void showToast(final Context context, final String message) {
        try {
            // The previous toast is cancelled first, so quick successive messages replace each
            // other instead of queueing.
            Toast toast = lastToast != null ? lastToast.get() : null;
            if (toast != null) {
                toast.cancel();
            }
            // The application context is used, so the toast does not hold on to the calling
            // activity.
            toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
            toast.show();
            lastToast = new WeakReference<Toast>(toast);
        } catch (Throwable e) {
            System.out.println("FUCKING TOAST EXCEPTION");
            e.printStackTrace();
        }
    }

    /**
     * 显示loading dialog
     *
     * @param context 当前activity
     * @param message 提示信息
     */
    public static void showLoadingDialog(final Context context, final String message) {
        try {
            LoadingDialog dialog = loadingDialog != null ? loadingDialog.get() : null;
            if (dialog != null) {
                // A dialog that is still showing is kept as it is: a second call with a different
                // message returns without changing the text.
                if (dialog.isShowing()) {
                    return;
                } else {
                    dialog.cancel();
                }
            }
            dialog = new LoadingDialog(context, message);
            loadingDialog = new WeakReference<LoadingDialog>(dialog);
            dialog.canceledOnTouchOutside = false;
            dialog.show();
        } catch (Throwable e) {
            System.out.println("FUCKING LOADING DIALOG SHOW");
            e.printStackTrace();
        }
    }

    /**
     * 关闭loading dialog
     */
    public static void dismissLoadingDialog() {
        try {
            final LoadingDialog dialog = loadingDialog != null ? loadingDialog.get() : null;
            if (dialog != null) {
                // The reference is not cleared here, so the next showLoadingDialog finds this
                // non-showing dialog and cancels it again before creating a new one.
                dialog.cancel();
            }
        } catch (Throwable e) {
            System.out.println("FUCKING LOADING DIALOG DISMISS");
            e.printStackTrace();
        }
    }
}
