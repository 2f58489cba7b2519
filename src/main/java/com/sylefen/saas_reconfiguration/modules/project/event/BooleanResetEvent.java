/*
 * Serializable event object whose public refresh flag takes whatever boolean value the constructor
 * receives.
 */
package com.sylefen.saas_reconfiguration.modules.project.event;

import java.io.Serializable;

/**
 * 刷新列表事件
 */
public final class BooleanResetEvent implements Serializable {

    public boolean refresh = false;

    private int state = -1;

    public BooleanResetEvent(boolean refresh) {
        super();
        this.refresh = refresh;
    }
}
