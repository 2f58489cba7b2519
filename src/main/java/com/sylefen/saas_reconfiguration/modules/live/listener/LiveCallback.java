/*
 * Single-method listener that receives an integer video status.
 */
package com.sylefen.saas_reconfiguration.modules.live.listener;

public interface LiveCallback {
    void onStateChanged(int videoStatus);
}
