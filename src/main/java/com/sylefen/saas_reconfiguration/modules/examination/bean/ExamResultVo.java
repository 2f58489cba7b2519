package com.sylefen.saas_reconfiguration.modules.examination.bean;

import java.io.Serializable;

/**
 * A user's result of an exam/survey activity. state 2: ready; markState 1: being marked;
 * analFlag 2 with analSymbol 1 (score >= analScore) or 2 (score <= analScore) gates the analysis;
 * usedTime in seconds.
 */
public class ExamResultVo implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after fields are added or
     * removed.
     */
    private static final long serialVersionUID = 1L;
    private int score;
    /**
     * Seconds, e.g. 125 is 2 min 5 s.
     */
    private int usedTime;
    private int state;
    private boolean passed;
    /**
     * 1 while marking is still in progress, so the score may not be final yet.
     */
    private int markState;
    private boolean allowShowScore;
    /**
     * Analysis is shown only when this is 2. Example with analScore 60: symbol 1 shows it for a
     * score of 60 or more, symbol 2 for 60 or less.
     */
    private int analFlag;
    private int analSymbol;
    private int analScore;
    private int finishedUserCount;

    public int getScore() {
        return score;
    }

    public int getUsedTime() {
        return usedTime;
    }

    public int getState() {
        return state;
    }

    public boolean isPassed() {
        return passed;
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

    public int getFinishedUserCount() {
        return finishedUserCount;
    }

    /**
     * Not a bean-style getter name, so code that looks up "isAllowShowScore" by convention will
     * not find it.
     */
    public boolean _isAllowShowScore() {
        return allowShowScore;
    }
}
