/*
 * A behaviour-log row: a page, an action and the moment it was created. The moment is kept as
 * epoch milliseconds, and formatTimeToString adds a readable copy before upload.
 */
package com.sylefen.saas_reconfiguration.statistics;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 行为日志：某页面上的一次动作及其时间，存于本地库，由“更多”页上传。
 */
@Table("behavior")
public class Behavior {

    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long id;
    private String page;
    private String action;
    private long _time;
    private String time;

    /**
     * Left empty for the ORM, which fills fields itself; a row built this way has a time of 0.
     */
    public Behavior() {
    }

    public Behavior(String page, String action) {
        this.page = page;
        this.action = action;
        this._time = System.currentTimeMillis();
    }

    public long getTime() {
        return _time;
    }

    /** 上传前把时间转成可读的文字 */
    public void formatTimeToString() {
        // Formats in the device's default time zone; the locale only fixes the formatting symbols.
        time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(_time));
    }
}
