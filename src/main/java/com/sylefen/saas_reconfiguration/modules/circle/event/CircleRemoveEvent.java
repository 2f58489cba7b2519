/*
 * Bus message with one MyCircleVo; MyCircleFragment deletes the matching circle, while
 * AllCircleFragment replaces it.
 */
package com.sylefen.saas_reconfiguration.modules.circle.event;

import com.sylefen.saas_reconfiguration.modules.circle.bean.MyCircleVo;

public final class CircleRemoveEvent {
	
	public MyCircleVo circle;

	public CircleRemoveEvent(MyCircleVo circle) {
		super();
		this.circle = circle;
	}

}
