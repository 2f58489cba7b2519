package com.sylefen.saas_reconfiguration.modules.course.bean;

/**
 * The previous/next entry of a chapter, with whether it is in the first/last chapter, the
 * chapter's entry count and the entry's 1-based index.
 */
public class CourseSectionItemExtendVo {
    private CourseSectionItemVo itemVo;
    /**
     * These flags describe the chapter's position among chapters, not the entry's position inside
     * its chapter.
     */
    private boolean beginFlag;
    private boolean endFlag;
    private int total;
    /**
     * 1-based: the first entry has index 1 and the last has index == total.
     */
    private int index;

    public CourseSectionItemVo getItemVo() {
        return itemVo;
    }

    public boolean isBeginFlag() {
        return beginFlag;
    }

    public boolean isEndFlag() {
        return endFlag;
    }

    public int getTotal() {
        return total;
    }

    public int getIndex() {
        return index;
    }
}
