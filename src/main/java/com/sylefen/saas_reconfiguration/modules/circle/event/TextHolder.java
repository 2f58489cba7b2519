/*
 * Wraps one private String, set once by the constructor.
 */
package com.sylefen.saas_reconfiguration.modules.circle.event;

public final class TextHolder {
	
	private String text;

	public TextHolder(String text) {
		super();
		this.text = text;
	}
}
