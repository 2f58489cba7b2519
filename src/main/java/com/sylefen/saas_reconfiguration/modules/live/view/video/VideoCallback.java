/*
 * Interface the player calls when its back button is tapped, so the host screen can decide what
 * back does.
 */
package com.sylefen.saas_reconfiguration.modules.live.view.video;

public interface VideoCallback {
    //返回按钮点击回调
    void onBackClick();
}
