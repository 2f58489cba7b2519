/*
 * Creates focusable popups that dismiss on any tap: inside through the content view's click
 * listener, outside through outside-touchable. Shows them below an anchor view, stretched to the
 * bottom of the screen.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.sylefen.manager_cps.R;

public final class PopupUtils {

    public static PopupWindow createPopupWindow(Context context, View contentView, int width, int height) {
        final PopupWindow popupWindow = new PopupWindow(context);

        popupWindow.setContentView(contentView);

        popupWindow.setWidth(width);
        popupWindow.setHeight(height);

        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.v4_sup_000000_50)));

        // 点击提示界面随便区域消失
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        return popupWindow;
    }

    public static void showPopupAtBottom(Context context, PopupWindow popupWindow, View location) {
        Rect rect = new Rect();
        location.getGlobalVisibleRect(rect);

        // Height runs from the anchor's visible bottom edge to the screen bottom; for example, a
        // 1920-pixel-high display and an anchor ending at 400 give 1520. This replaces the height
        // given to createPopupWindow.
        popupWindow.setHeight(context.getResources().getDisplayMetrics().heightPixels - rect.bottom);

        android.support.v4.widget.PopupWindowCompat.showAsDropDown(popupWindow, location, 0, 0, Gravity.BOTTOM);
    }
}
