/*
 * Read-only settings and counts of an exam, exercise or survey activity, which can be stored with
 * Java serialization. Its fields are exposed only through getters, two of which break the usual
 * naming.
 */
package com.sylefen.saas_reconfiguration.modules.examination.bean;

import java.io.Serializable;

/**
 * An exam/exercise/survey activity: its paper settings and counts. exam: an exam (not an
 * exercise); totalTime in seconds; needRandomOption 2 shuffles options; markState 1: being marked;
 * analFlag/analSymbol/analScore gate the analysis as in ExamResultVo.
 */
public class ExamActivityBean implements Serializable {
    /**
     * A fixed id keeps serialized copies readable after compatible class changes. Without it, the
     * runtime computes an id from the class shape, and that id changes whenever the class changes.
     */
    private static final long serialVersionUID = 1L;
    private long id;
    private String name;
    private String description;
    private String descImg;
    private boolean exam;
    /**
     * In seconds, per the class comment, so 5400 means 90 minutes.
     */
    private int totalTime;
    private int totalScore;
    /**
     * passScore and totalScore are ints on the same scale, for example 60 out of 100.
     */
    private int passScore;
    private int needRandomOption;
    private boolean allowShowAnswerOnError;
    private boolean allowShowScore;
    private int markState;
    private int analFlag;
    private int analSymbol;
    private int analScore;
    /**
     * userJoinedCount and finishedUserCount are separate counts, for example 40 joined with 25
     * finished.
     */
    private int userJoinedCount;
    private int finishedUserCount;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getDescImg() {
        return descImg;
    }

    public boolean isExam() {
        return exam;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public int getPassScore() {
        return passScore;
    }

    public int getNeedRandomOption() {
        return needRandomOption;
    }

    public int getMarkState() {
        return markState;
    }

    public int getAnalFlag() {
        return analFlag;
    }

    public int getAnalSymbol() {
        return analSymbol;
    }

    public int getAnalScore() {
        return analScore;
    }

    public int getUserJoinedCount() {
        return userJoinedCount;
    }

    public int getFinishedUserCount() {
        return finishedUserCount;
    }

    /**
     * The underscore prefix breaks the usual isX naming, so code must call _isAllowShowScore and
     * _isAllowShowAnswerOnError by these exact names.
     */
    public boolean _isAllowShowScore() {
        return allowShowScore;
    }

    public boolean _isAllowShowAnswerOnError() {
        return allowShowAnswerOnError;
    }
}
