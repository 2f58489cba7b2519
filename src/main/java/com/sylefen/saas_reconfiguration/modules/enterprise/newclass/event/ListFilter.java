/*
 * Serializable holder for one public enabled flag, set by the constructor.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.event;

import java.io.Serializable;

public final class ListFilter implements Serializable {
	
	public boolean enabled = false;

	private int index = -1;

	public ListFilter(boolean enable) {
		this.enabled = enable;
	}

}
