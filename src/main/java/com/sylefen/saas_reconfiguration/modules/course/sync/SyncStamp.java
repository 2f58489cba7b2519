/*
 * Pairs a timestamp with a synced flag in two public, mutable fields.
 */
package com.sylefen.saas_reconfiguration.modules.course.sync;

public final class SyncStamp {
	public long timestamp;
	public boolean synced;

	public SyncStamp(long timestamp, boolean synced) {
		this.timestamp = timestamp;
		this.synced = synced;
	}
}
