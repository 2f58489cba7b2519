package com.sylefen.saas_reconfiguration.modules.live.e;

/**
 * Lets the host of the banned-user lists lift a user's ban when the row's button is tapped.
 */
public interface LiveCallback {
    /**
     * 解除禁言
     *
     * @param position row of the user in the banned list
     */
    void onRemoveBanned(int position);
}
