/*
 * Carries one MyCircleVo on the event bus; both circle list fragments handle it on the main
 * thread.
 */
package com.sylefen.saas_reconfiguration.modules.circle.event;

import com.sylefen.saas_reconfiguration.modules.circle.bean.MyCircleVo;

public final class CircleAddEvent {
	
	public MyCircleVo circle;

	public CircleAddEvent(MyCircleVo circle) {
		super();
		this.circle = circle;
	}
	
}
