/*
 * Carries a picker's result to EventBus subscribers: the id of the requesting target, a type flag
 * and the event's own copy of the chosen paths.
 */
package com.sylefen.saas_reconfiguration.commonUtils.mediaSelector.core;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName:ImageSelectEvent
 * ClassDescription:图片/相册选择事件
*/
public final class ImageSelectEvent 
{
    /** 标记由哪个地方触发该事件 */
    public String targetId;
    /** EventBus事件触发类型标记 */
    public int type;
    /** 选中的图片列表 */
    public List<String> paths = new ArrayList<String>(); 
    
    /**
     * 构造方法
     * @param targetId  触发事件的id
     * @param paths     选中的相片列表
     * @param type      触发事件类型标记  {@link EventType#TYPE_FIRST}  等
     */
    public ImageSelectEvent(String targetId, List<String> paths, int type)
    {
        this.targetId = targetId;
        this.type      = type;
        // Copies the caller's list rather than keeping a reference to it, so later changes to that
        // list do not alter the event.
        this.paths.clear();
        this.paths.addAll(paths);
    }
    
    /*
     * 各种Type值定义，从1开始
     */
    public static final class EventType
    {
        protected EventType() {}
        
        /** 事件触发的第一个类型标记 */
        public static final int TYPE_FIRST          = 1;
        /** 事件触发的第二个类型标记 */
        public static final int TYPE_SECOND         = 2;
        /** 事件触发的第三个类型标记 */
        public static final int TYPE_THIRD          = 3;
        
        /** 所有类型值的数组 */
        private static final int[] VALUES = 
        {
            TYPE_FIRST,                 TYPE_SECOND,                TYPE_THIRD
        };
    }
}
