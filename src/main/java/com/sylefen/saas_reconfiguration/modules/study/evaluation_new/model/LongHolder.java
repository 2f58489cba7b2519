/*
 * Mutable holder for one long, so a value can be changed through a shared reference.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.model;

public final class LongHolder {
    public long value;

    public LongHolder(long value) {
        this.value = value;
    }
}
