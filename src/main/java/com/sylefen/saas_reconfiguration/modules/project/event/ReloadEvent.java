/*
 * Serializable event object created with refresh already true by its only, argument-free
 * constructor.
 */
package com.sylefen.saas_reconfiguration.modules.project.event;

import java.io.Serializable;

/**
 * 刷新列表事件
 */
public final class ReloadEvent implements Serializable {

    public boolean refresh = false;

    private int state = -1;

    public ReloadEvent() {
        super();
        this.refresh = true;
    }

}
