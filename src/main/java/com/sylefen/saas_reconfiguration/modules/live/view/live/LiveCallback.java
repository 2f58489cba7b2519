/*
 * Host hooks for LivePlayer: tap notification and permission to drag.
 */
package com.sylefen.saas_reconfiguration.modules.live.view.live;

public interface LiveCallback {
	/**
	 * 点击
	 */
	void onSingleTap();

	/**
	 * 能否滑动
	 */
	boolean canScroll();
}
