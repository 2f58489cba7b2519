/*
 * Wraps a public mutable boolean; the constructor overrides its false initializer to true.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.event;

import java.io.Serializable;

public final class EnabledFlag implements Serializable {
	public boolean enabled = false;
	public EnabledFlag() {
		enabled = true;
	}
}
