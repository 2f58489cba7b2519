package com.sylefen.saas_reconfiguration.modules.project.bean;

import java.io.Serializable;

/**
 * 班级相关资源实体类
 */
public class ClassResourceVo implements Serializable
{
    /**
     * 视频
     */
    public static final int RES_TYPE_VIDEO = 1;
    
    /**
     * 图片
     */
    public static final int RES_TYPE_IMAGE = 2;
    
    /**
     * pdf
     */
    public static final int RES_TYPE_PDF   = 3;
    
    /**
     * ppt
     */
    public static final int RES_TYPE_PPT   = 4;
    
    /**
     * word文档
     */
    public static final int RES_TYPE_WORD  = 5;
    
    /**
     * url资源
     */
    public static final int RES_TYPE_URL  = 6;
    
    /**
     * 文本资源
     */
    public static final int RES_TYPE_TEXT  = 7;
    
    /**
     * html5资源
     */
    public static final int RES_TYPE_HTML5  = 8;
    
    /**
     * 音频资源
     */
    public static final int RES_TYPE_AUDIO  = 9;
    
    /**
     * 资源id
     */
    private long resId;
    
    /**
     * 资源名称
     */
    private String originalName;
    
    /**
     * 资源连接地址
     */
    private String resUrl;
    
    /**
     * 资源名称
     */
    private String resName;
    
    /**
     * 页数
     */
    private long pages;
    
    /**
     * 资源类型 1:视频 | 2:图片 | 3:PDF
     */
    private int resTypeId;
    
    /**
     * 资源类型对应id(视频，图片、PDF或其关联id)
     */
    private long targetResTypeId;
    
    /**
     * 上传附件对应连接地址
     */
    private String downloadUrl;
    
    /**
     * 视频切片上传状态(0:启动转换/1:转换中/2:转换异常/3:可播放)
     */
    private int segmentState;
    
    /**
     * 视频切片链接
     */
    private String segmentUrl;
    
    /**
     * 音频时长
     */
    private int audioTime;

    /**
     * @return  resId
     */
    public long getResId() {
        // The RES_TYPE_* codes 1 to 9 used for resTypeId overlap in number with the codes in
        // ClassResVo and ClassSchemeResVo, but they mean different things. For example, 2 is an
        // image here and a file there.
        return resId;
    }

    /**
     * @param resId the resId to set
     */
    public void setResId(long resId) {
        this.resId = resId;
    }

    /**
     * @return  originalName
     */
    public String getOriginalName() {
        return originalName;
    }

    /**
     * @param originalName the originalName to set
     */
    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    /**
     * @return  resUrl
     */
    public String getResUrl() {
        return resUrl;
    }

    /**
     * @param resUrl the resUrl to set
     */
    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    /**
     * @return  resName
     */
    public String getResName() {
        return resName;
    }

    /**
     * @param resName the resName to set
     */
    public void setResName(String resName) {
        this.resName = resName;
    }

    /**
     * @return  pages
     */
    public long getPages() {
        return pages;
    }

    /**
     * @param pages the pages to set
     */
    public void setPages(long pages) {
        this.pages = pages;
    }

    /**
     * @return  resTypeId
     */
    public int getResTypeId() {
        // The field comment lists only 1 to 3, but the RES_TYPE_* constants run up to 9 (audio).
        return resTypeId;
    }

    /**
     * @param resTypeId the resTypeId to set
     */
    public void setResTypeId(int resTypeId) {
        this.resTypeId = resTypeId;
    }

    /**
     * @return  targetResTypeId
     */
    public long getTargetResTypeId() {
        return targetResTypeId;
    }

    /**
     * @param targetResTypeId the targetResTypeId to set
     */
    public void setTargetResTypeId(long targetResTypeId) {
        this.targetResTypeId = targetResTypeId;
    }

    /**
     * @return  downloadUrl
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * @param downloadUrl the downloadUrl to set
     */
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * @return  segmentState
     */
    public int getSegmentState() {
        // Values follow the field comment: 0 conversion started, 1 converting, 2 conversion error,
        // 3 playable. The default 0 therefore reads as "started".
        return segmentState;
    }

    /**
     * @param segmentState the segmentState to set
     */
    public void setSegmentState(int segmentState) {
        this.segmentState = segmentState;
    }
    
    /**
	 * @Description:segmentUrl
	 * @return segmentUrl
	 */
	public String getSegmentUrl() {
		// Likely meaningful only once segmentState is 3. This class does not enforce that.
		return segmentUrl;
	}

	/**
	 * @Description:segmentUrl
	 * @param segmentUrl
	 */
	public void setSegmentUrl(String segmentUrl) {
		this.segmentUrl = segmentUrl;
	}
	
	/**
	 * @Description:audioTime
	 * @return audioTime
	 */
	public int getAudioTime() {
		// The unit is not fixed here and must match the producer. It defaults to 0 for non-audio
		// resources.
		return audioTime;
	}

	/**
	 * @Description:audioTime
	 * @param audioTime
	 */
	public void setAudioTime(int audioTime) {
		this.audioTime = audioTime;
	}
}
