/*
 * Stores one user's cached exam progress as a LiteOrm table row: the exam id, an order number, the
 * time spent and a linked ExamSubmitBean. Both constructors fill userId from UserPrefs, so a row
 * is tagged with whatever user value is stored there when it is built.
 */
package com.sylefen.saas_reconfiguration.modules.examination.bean;

import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.Mapping;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.litesuits.orm.db.enums.Relation;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;

@Table("scho_user_exam_cache")
public class UserExamCacheBean {
    @Ignore
    public static String COLUMN_ID = "id";
    @Ignore
    public static String COLUMN_USERID = "userId";
    @Ignore
    public static String COLUMN_EXAMID = "examId";
    @Ignore
    public static String COLUMN_ORDERNO = "orderNo";

    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long id;
    private String userId;
    private long examId;
    private int orderNo;
    /**
     * The OneToOne mapping makes LiteOrm relate this row to a row of the ExamSubmitBean table
     * instead of storing the answer inline.
     */
    @Mapping(Relation.OneToOne)
    private ExamSubmitBean examSubmitBean;
    private int costTime;

    public UserExamCacheBean(long examId, ExamSubmitBean examSubmitBean, int orderNo, int costTime) {
        this.examSubmitBean = examSubmitBean;
        this.examId = examId;
        this.orderNo = orderNo;
        // Falls back to an empty userId when the preference is absent.
        this.userId = UserPrefs.getString4("V4U002", "");
        this.costTime = costTime;

    }

    /**
     * This form leaves examSubmitBean null, and orderNo and costTime at 0.
     */
    public UserExamCacheBean(long examId) {
        this.userId = UserPrefs.getString4("V4U002", "");
        this.examId = examId;
    }
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getExamId() {
        return examId;
    }

    public void setExamId(long examId) {
        this.examId = examId;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public ExamSubmitBean getExamSubmitBean() {
        return examSubmitBean;
    }

    public void setExamSubmitBean(ExamSubmitBean examSubmitBean) {
        this.examSubmitBean = examSubmitBean;
    }

    public int getCostTime() {
        return costTime;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }
}
