/*
 * Carries a download's result code and task tag over the EventBus; message is kept privately with
 * no getter.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.download;

public final class DownloadEvent {
    private String message;
    public int status; // 0->完成，1->失败
    public String tag;

    public DownloadEvent(String message, int status, String tag) {
        this.message = message;
        this.status = status;
        this.tag = tag;
    }
}
