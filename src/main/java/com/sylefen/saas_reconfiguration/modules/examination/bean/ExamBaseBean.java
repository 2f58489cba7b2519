package com.sylefen.saas_reconfiguration.modules.examination.bean;

import java.util.List;

/**
 * The server envelope {flag, result, msg} of an exam paper reply.
 */
public class ExamBaseBean {
    /**
     * Check flag before reading result. result has no initializer, so it stays null when absent.
     */
    private boolean flag;
    private List<ExamPaperQuestionsVo> result;
    private String msg;

    public boolean isFlag() {
        return flag;
    }

    public List<ExamPaperQuestionsVo> getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
