/*
 * Event object carrying a caller-chosen refresh flag; the question list fragment reloads from page
 * one only when it is true.
 */
package com.sylefen.saas_reconfiguration.modules.project.event;

import java.io.Serializable;

/**
 * 刷新列表事件
 */
public final class BooleanRefreshEvent implements Serializable {

    public boolean refresh = false;

    private int state = -1;

    public BooleanRefreshEvent(boolean refresh) {
        super();
        this.refresh = refresh;
    }
}
