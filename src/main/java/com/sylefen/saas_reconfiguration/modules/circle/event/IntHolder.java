/*
 * Mutable public int box; the no-argument constructor leaves value at -1.
 */
package com.sylefen.saas_reconfiguration.modules.circle.event;

public final class IntHolder {
	public int value = -1;

	public IntHolder(int value) {
		this.value = value;
	}
	
	public IntHolder() {
		super();
	}
}
