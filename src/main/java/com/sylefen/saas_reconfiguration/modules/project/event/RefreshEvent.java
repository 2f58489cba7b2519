/*
 * Serializable event object whose public refresh flag is set to true by its only constructor.
 */
package com.sylefen.saas_reconfiguration.modules.project.event;

import java.io.Serializable;

/**
 * 刷新列表事件
 */
public final class RefreshEvent implements Serializable {

    public boolean refresh = false;

    private int state = -1;

    public RefreshEvent() {
        super();
        this.refresh = true;
    }

}
