package com.sylefen.saas_reconfiguration.modules.raffle.bean;

import java.io.Serializable;

/**
 * One award of a lottery group; type 3 is the "no prize" cell.
 */
public class AwardDetailVo implements Serializable {

    /** 奖项id */
    private Long awardId;

    /** 奖品名称 */
    private String productName;

    /** 奖品图片 */
    private String productSmallImg;

    /** 奖项类型：3 未中奖 */
    private int type;

    /** 奖品积分值 */
    private int productPrice;

    /**
     * Returns a boxed Long that may be null; unboxing it to long throws NullPointerException.
     */
    public Long getAwardId() {
        return awardId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductSmallImg() {
        return productSmallImg;
    }

    /**
     * Compare against 3 to detect the no-prize cell; the other codes are not defined here.
     */
    public int getType() {
        return type;
    }

    public int getProductPrice() {
        return productPrice;
    }
}
