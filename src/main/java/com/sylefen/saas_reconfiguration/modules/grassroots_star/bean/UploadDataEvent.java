/*
 * Carries the result of an upload: the success flag is fixed by the constructor, and the code
 * stays -1 unless setCode is called.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.bean;

import java.io.Serializable;

public class UploadDataEvent implements Serializable {
    private boolean isSucceed = false;
    private int code = -1;

    public UploadDataEvent(boolean isSucceed) {
        this.isSucceed = isSucceed;
    }

    public boolean isSucceed() {
        return isSucceed;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
