/*
 * EventBus message with a field key and its chosen items; chooser elements apply it only when the
 * key matches.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.elements;

import java.util.ArrayList;

public final class SelectionEvent {
    public String           key;
    public ArrayList<String> items;

    public SelectionEvent(String key, ArrayList<String> items) {
        this.key = key;
        this.items = items;
    }
}
