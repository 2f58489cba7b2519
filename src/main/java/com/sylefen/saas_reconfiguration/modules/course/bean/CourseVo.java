/*
 * Describes one course: its content, resource, column, comment, rating and exam-status fields,
 * mapped by xUtils annotations to a local table so a course can be stored and read back. Most
 * String fields start as empty strings, so their getters return "" rather than null until a setter
 * passes null. The shared-company data has two forms: a transient CompyVo list that is not stored,
 * and the stored compyStr, which the getter and setter derive from the list as JSON whenever the
 * list is set. Constants give the known share-flag and resource-type codes, but no setter checks
 * its input against them.
 */
package com.sylefen.saas_reconfiguration.modules.course.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.modules.study.bean.CompyVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.RecommendCourseVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The table name is used exactly as written; renaming it would make the mapping look for a
 * different table than the one already holding saved rows.
 */
@Table(name = "coures_detail")
public class CourseVo implements Serializable {

    /**
     * Fixed serial version: changing it makes instances serialized before the change fail to
     * deserialize.
     */
    private static final long serialVersionUID  = -77790647948003705L;

    /** 共享标识：1-公共课程 */
    public static final int SHARE_FLAG_PUBLIC = 1;
    /** 共享标识：2-非共享课程 */
    public static final int SHARE_FLAG_NO_SHARE = 2;
    /** 共享标识：3-企业课程 */
    public static final int SHARE_FLAG_COMPANY = 3;
    /** 共享标识：4-供游客可见的课程 */
    public static final int SHARE_FLAG_TOURIST = 4;

    /** 资源类型:1-[视频] */
    public static final int COURSE_TYPE_VIDEO = 1;
    /** 资源类型:2-[图片] */
    public static final int COURSE_TYPE_IMAGE = 2;
    /** 资源类型:3-[PDF] */
    public static final int COURSE_TYPE_PDF = 3;
    /** 资源类型:4-[PPT] */
    public static final int COURSE_TYPE_PPT = 4;
    /** 资源类型:5-[WORD] */
    public static final int COURSE_TYPE_WORD = 5;
    /** 资源类型:6-[URL] */
    public static final int COURSE_TYPE_URL = 6;
    /** 资源类型:7-[TEXT] */
    public static final int COURSE_TYPE_TEXT = 7;
    /** 资源类型:8-[HTML5] */
    public static final int COURSE_TYPE_HTML5 = 8;
    /** 资源类型:9-[AUDIO] */
    public static final int COURSE_TYPE_AUDIO = 9;
    /**
     * Key column "id" maps to _id, which is exposed through getId and setId; it starts at 0 for a
     * new course.
     */
    @Id(column = "id")
    private int         _id     = 0;
    /** 课程ID */
    private String      courseId;
    /** 视频时间长度*/
    private String mediaTime;
    /** 标题 */
    private String      title    = "";
    /** 课程内容 */
    private String      contents = "";
    /** 描述 */
    private String description  = "";
    /** 共享标识，取值见SHARE_FLAG_*常量 */
    private int         shareFlag;
    /** 资源类型名称 */
    private String resTypeName = "";
    /** 中图地址 */
    private String      middleIcon = "";
    /** 所属栏目ID */
    private String      columnId   = "";
    /** 所属栏目名称 */
    private String      columnName = "";
    /** 下载地址:源文件地址 */
    private String      downloadUrl = "";
    /** 评论内容 */
    private String      courseComment = "";
    /** 评论数 */
    private String      commentNum = "";
    /** 评价数 */
    private String      appraiseNum = "";
    /** 标签 */
    private String          tags  = "";
    /** 共享企业，设置了compyVoLs时由其转换得到 */
  private String compyStr;
    /** 资源名称 */
    private String      resName = "";
    /** 资源路径 */
    private String      resUrl = "";
    /** 发布时间 */
    private long   pubTime;

    /**资源类型ID: 1-[视频] 2-[图片] 3-[PDF] 4-[PPT] 5-[WORD] 6-[URL] 7-[TEXT] 8-HTML5 9-[AUDIO]*/
    private String resTypeId   = "";
    /**
     * pdf、ppt文件的页数
     */
    private String pages       = "";
    /**校验课程是否收藏*/

    private boolean hasFavrited;
    /**校验课程是否点评*/
    private boolean hasAppraised;
    /**校验课程是否阅读*/
    private boolean hasReaded;
    /**
     * Transient, so the list itself is never written to the table; its content is kept only
     * through the JSON that getCompyStr produces.
     */
    @Transient
    private ArrayList<CompyVo> compyVoLs;
    /**
     * Unlike resTypeId, its getter does not turn null into an empty string.
     */
    private String targetResTypeId = "";
  private long modTime;
    /**价格(String型)*/
    private String    price2Str;
    private int audioTime;
    
    /**
     * 公司id
     */
    private long userOrgId ;
    
    /**
     * Also transient: recommended courses live only in memory and are not present when a course is
     * read back from the table.
     */
    @Transient
    private List<RecommendCourseVo> recommendCourseList;
    /**
     * 总星级
     */
    private int       starTotal;
    /**
     * 评星用户总数
     */
    private int       starUserTotal;
    /**
     * 评星人数
     */
    private int       markStarNum;
    /**
     * 平均星级
     */
    private double    avgStar;
    /** 是否有考试 */
    private int hasExamFlag;
    /** 课程考试ID */
    private long courseExamId;
    /** 考试ID */
    private long examId;
    /** 是否参加过考试 */
    private int joinFlag;
    /** 完成考试状态 */
    private int finishState;
    /**
     * No default value, so it stays null until set, unlike most String fields here.
     */
    private String courseShowFlag; 

	/**
	 * A non-null compyVoLs wins: the result is freshly serialized from the list on each call, so
	 * later edits to the list show up; for example, a list of two CompyVo gives a two-element JSON
	 * array. With a null list, the stored compyStr is returned as is.
	 */
	public String getCompyStr() {
        return compyVoLs == null ? compyStr : JsonUtils.listToJson(compyVoLs);
    }

    /**
     * While compyVoLs is set, the argument is ignored and the field takes the list's current JSON
     * instead; the argument is kept only when the list is null, so reading back a stored value
     * with the list unset restores it.
     */
    public void setCompyStr(String compyStr) {
        this.compyStr = compyVoLs != null ? JsonUtils.listToJson(compyVoLs) : compyStr;
    }

    public int getId() {
        return _id;
    }

    public void setId(int _id) {
        this._id = _id;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getResTypeName() {
        return resTypeName;
    }

    public void setResTypeName(String resType) {
        this.resTypeName = resType;
    }

    public String getMiddleIcon() {
        return middleIcon;
    }

    public void setMiddleIcon(String middleIcon) {
        this.middleIcon = middleIcon;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getCourseComment() {
        return courseComment;
    }

    public void setCourseComment(String courseComment) {
        this.courseComment = courseComment;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getAppraiseNum() {
        return appraiseNum;
    }

    public void setAppraiseNum(String appraiseNum) {
        this.appraiseNum = appraiseNum;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    /**
     * pubTime and modTime are plain longs that start at 0; this class does not fix their unit.
     */
    public long getPubTime() {
        return pubTime;
    }

    public void setPubTime(long pubTime) {
        this.pubTime = pubTime;
    }

    /**
     * Null is returned as "" so callers can compare or parse the result without a null check; the
     * field itself can still hold null through the setter. It is a String, while the COURSE_TYPE_*
     * codes are ints, so matching the two needs a conversion.
     */
    public String getResTypeId() {
        return resTypeId == null ? "" : resTypeId;
    }

    public void setResTypeId(String resTypeId) {
        this.resTypeId = resTypeId;
    }

    public String getPages() {
        return pages;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    /**
     * The has* booleans start false and are only set from outside; nothing here computes them.
     */
    public boolean isHasFavrited() {
        return hasFavrited;
    }

    public void setHasFavrited(boolean hasFavrited) {
        this.hasFavrited = hasFavrited;
    }

    public boolean isHasAppraised() {
        return hasAppraised;
    }

    public void setHasAppraised(boolean hasAppraised) {
        this.hasAppraised = hasAppraised;
    }

    public boolean isHasReaded() {
        return hasReaded;
    }

    public void setHasReaded(boolean hasReaded) {
        this.hasReaded = hasReaded;
    }

    public ArrayList<CompyVo> getCompyVoLs() {
        return compyVoLs;
    }

    /**
     * Setting a non-null list switches getCompyStr and setCompyStr over to the list's JSON;
     * setting null brings back whatever compyStr last stored.
     */
    public void setCompyVoLs(ArrayList<CompyVo> compyVoLs) {
        this.compyVoLs = compyVoLs;
    }

    public String getTargetResTypeId() {
        return targetResTypeId;
    }

    public void setTargetResTypeId(String targetResTypeId) {
        this.targetResTypeId = targetResTypeId;
    }

    public long getModTime() {
		return modTime;
	}

	public void setModTime(long modTime) {
		this.modTime = modTime;
	}

	/**
	 * Codes follow the SHARE_FLAG_* constants (1 to 4), yet any int is stored, and a new course
	 * holds 0, which none of the constants use.
	 */
	public int getShareFlag() {
        return shareFlag;
    }

    public void setShareFlag(int shareFlag) {
        this.shareFlag = shareFlag;
    }

    public String getCourseShowFlag() {
        return courseShowFlag;
    }

    public void setCourseShowFlag(String courseShowFlag) {
        this.courseShowFlag = courseShowFlag;
    }

    public String getPrice2Str() {
        return price2Str;
    }

    public void setPrice2Str(String price2Str) {
        this.price2Str = price2Str;
    }

	public int getAudioTime() {
		return audioTime;
	}

	public void setAudioTime(int audioTime) {
		this.audioTime = audioTime;
	}

	public long getUserOrgId() {
		return userOrgId;
	}

	public void setUserOrgId(long userOrgId) {
		this.userOrgId = userOrgId;
	}
	
	 /**
	  * Returns the same list reference the setter stored, without copying it.
	  */
	 public List<RecommendCourseVo> getRecommendCourseList() {
			return recommendCourseList;
		}

		public void setRecommendCourseList(List<RecommendCourseVo> recommendCourseList) {
			this.recommendCourseList = recommendCourseList;
		}

    public int getStarTotal() {
        return starTotal;
    }

    public void setStarTotal(int starTotal) {
        this.starTotal = starTotal;
    }

    public int getStarUserTotal() {
        return starUserTotal;
    }

    public void setStarUserTotal(int starUserTotal) {
        this.starUserTotal = starUserTotal;
    }

    public int getMarkStarNum() {
        return markStarNum;
    }

    public void setMarkStarNum(int markStarNum) {
        this.markStarNum = markStarNum;
    }

    /**
     * avgStar is stored as given; nothing here derives it from starTotal and starUserTotal, so
     * setting those does not update it.
     */
    public double getAvgStar() {
        return avgStar;
    }

    public void setAvgStar(double avgStar) {
        this.avgStar = avgStar;
    }

    public String getMediaTime() {
        return mediaTime;
    }

    public void setMediaTime(String mediaTime) {
        this.mediaTime = mediaTime;
    }

    /**
     * The five exam fields from here on mirror CourseExamResultVo by name and type; the flags are
     * plain ints with no defined values in this class.
     */
    public int getHasExamFlag() {
        return hasExamFlag;
    }

    public void setHasExamFlag(int hasExamFlag) {
        this.hasExamFlag = hasExamFlag;
    }

    public long getCourseExamId() {
        return courseExamId;
    }

    public void setCourseExamId(long courseExamId) {
        this.courseExamId = courseExamId;
    }

    public long getExamId() {
        return examId;
    }

    public void setExamId(long examId) {
        this.examId = examId;
    }

    public int getJoinFlag() {
        return joinFlag;
    }

    public void setJoinFlag(int joinFlag) {
        this.joinFlag = joinFlag;
    }

    public int getFinishState() {
        return finishState;
    }

    public void setFinishState(int finishState) {
        this.finishState = finishState;
    }
}
