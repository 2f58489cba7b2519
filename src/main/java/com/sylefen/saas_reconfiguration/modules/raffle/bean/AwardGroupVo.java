package com.sylefen.saas_reconfiguration.modules.raffle.bean;

import java.util.List;

/**
 * A lottery group of an activity and its awards (the cells of the draw board).
 */
public class AwardGroupVo {

    /** 奖项组id */
    private long groupId;

    /** 奖项列表 */
    private List<AwardDetailVo> awardList;

    public long getGroupId() {
        return groupId;
    }

    /**
     * The list may be null. This class, unlike AwardDetailVo, is not Serializable.
     */
    public List<AwardDetailVo> getAwardList() {
        return awardList;
    }
}
