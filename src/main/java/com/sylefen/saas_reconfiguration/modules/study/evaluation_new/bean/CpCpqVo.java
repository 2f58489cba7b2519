/*
 * Evaluation entry with ids, name, description, image URLs, a tag name, counts of joined users and
 * of the user's own attempts, an attempt limit and a share flag. Only userJoinNum has a setter.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean;

/**
 * 测评（能力测评）列表项与详情；maxCount 为 -1 时不限次数。
 */
public class CpCpqVo {

    private long id;
    private long examId;
    private String name;
    private String description;
    private String imgUrl;
    private String descImgUrl;
    private String courseTagName;
    private int joinedUserCount;
    /**
     * The one mutable field, so the attempt count can be raised locally while the rest stays as
     * filled.
     */
    private int userJoinNum;
    /**
     * A plain check such as userJoinNum >= maxCount would treat -1 as already reached (3 >= -1),
     * so the -1 case needs its own test first.
     */
    private int maxCount;
    private boolean shareable;

    public long getId() {
        return id;
    }

    public long getExamId() {
        return examId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDescImgUrl() {
        return descImgUrl;
    }

    public String getCourseTagName() {
        return courseTagName;
    }

    public int getJoinedUserCount() {
        return joinedUserCount;
    }

    public int getUserJoinNum() {
        return userJoinNum;
    }

    public void setUserJoinNum(int userJoinNum) {
        this.userJoinNum = userJoinNum;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public boolean isShareable() {
        return shareable;
    }
}
