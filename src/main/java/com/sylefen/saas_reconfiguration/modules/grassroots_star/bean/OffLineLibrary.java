/*
 * Holds the reading time and send state of one library item as a row that xUtils can store in the
 * data_offline table, with libraryId as the key column; UserOffLineLibrarys groups these records
 * into an array.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 离线资料库实体
 *
 */
@Table(name = "data_offline")
public class OffLineLibrary implements Serializable {

    private static final long serialVersionUID = 2409785006927193133L;

    /**
     * The key is a boxed Long, so it stays null until setLibraryId is called; readTime is also
     * boxed, while sendState is a primitive int that defaults to 0.
     */
    @Id(column = "libraryId")
    private Long libraryId;

    /**
     * 阅读时长
     */
    private Long readTime;

    /**
     * 发送状态
     */
    private int sendState;

    public Long getLibraryId() {
        return libraryId;
    }

    public void setLibraryId(Long libraryId) {
        this.libraryId = libraryId;
    }

    public Long getReadTime() {
        return readTime;
    }

    public void setReadTime(Long readTime) {
        this.readTime = readTime;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }


}
