/*
 * Event whose only constructor sets refresh to true; the question list fragment reloads from page
 * one on receiving it.
 */
package com.sylefen.saas_reconfiguration.modules.project.event;

import java.io.Serializable;

/**
 * 刷新列表事件
 */
public final class ResetEvent implements Serializable {

    public boolean refresh = false;

    private int state = -1;

    public ResetEvent() {
        super();
        this.refresh = true;
    }

}
