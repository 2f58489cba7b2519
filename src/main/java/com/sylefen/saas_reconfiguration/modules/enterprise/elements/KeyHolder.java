/*
 * Mutable holder for one String key, set at construction.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.elements;

public final class KeyHolder {
    public String key;

    public KeyHolder(String key) {
        this.key = key;
    }
}
