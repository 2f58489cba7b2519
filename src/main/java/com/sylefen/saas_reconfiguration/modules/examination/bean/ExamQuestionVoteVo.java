package com.sylefen.saas_reconfiguration.modules.examination.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A vote/survey question with its per-option statistics (ExamQuestionVoteResultVo). url is the
 * question's image or audio (quesType), audioTime in seconds; result is the text answer of
 * question types 4 and 5.
 */
public class ExamQuestionVoteVo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String content;
    private String description;
    private String questionTypeId;
    private String quesType;
    private String result;
    private String url;
    /**
     * audioTime is an Integer and may be null. Unboxing a null value throws NullPointerException.
     */
    private Integer audioTime;
    /**
     * Elements are QuestionVo, not ExamQuestionOptionVo. No initializer, so the list stays null
     * when absent.
     */
    private ArrayList<QuestionVo> examQuestionOptionVos;

    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }

    public String getQuestionTypeId() {
        return questionTypeId;
    }

    public String getQuesType() {
        return quesType;
    }

    public String getResult() {
        return result;
    }

    public String getUrl() {
        return url;
    }

    public Integer getAudioTime() {
        return audioTime;
    }

    public ArrayList<QuestionVo> getExamQuestionOptionVos() {
        return examQuestionOptionVos;
    }
}
