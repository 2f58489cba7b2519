/*
 * Carries a page number; both constructors set enabled to true, and the empty one leaves page at
 * 0.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.event;

public final class PageParam {

	public int page;

	public boolean enabled = false;

	private int index = -1;

	public PageParam(int page) {
		enabled = true;
		this.page = page;
	}

	public PageParam() {
		enabled = true;
	}
}
