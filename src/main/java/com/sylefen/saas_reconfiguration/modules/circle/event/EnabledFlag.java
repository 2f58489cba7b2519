/*
 * Serializable marker; its only constructor sets the private enabled field to true.
 */
package com.sylefen.saas_reconfiguration.modules.circle.event;

import java.io.Serializable;

public final class EnabledFlag implements Serializable {

	private boolean enabled = false;

	public EnabledFlag() {
		super();
		 enabled = true;
	}
}
