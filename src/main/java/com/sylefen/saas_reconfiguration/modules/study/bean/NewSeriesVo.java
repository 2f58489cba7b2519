/*
 * Series with a numeric id, a name and its list of topicals, with serialVersionUID fixed at 1.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean;

import com.sylefen.saas_reconfiguration.modules.study.bean.courestheme.NewTopicalVo;
import java.io.Serializable;
import java.util.List;

/**
 * 课程系列（或课堂），下挂专题列表。
 */
public class NewSeriesVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long seriesId;
    private String seriesName;
    private List<NewTopicalVo> topicals;

    public long getSeriesId() {
        return seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's edits change this series; it is
     * null if never filled.
     */
    public List<NewTopicalVo> getTopicals() {
        return topicals;
    }
}
