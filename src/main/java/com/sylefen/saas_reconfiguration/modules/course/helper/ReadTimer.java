/*
 * Reports reading progress for one course on a repeating 15-minute timer built on an Android
 * Handler. Nothing is scheduled until restart() is called. After that, each expiry schedules the
 * next one and then decides whether to call report(). The cycle runs until cancel() is called.
 */
package com.sylefen.saas_reconfiguration.modules.course.helper;

import android.os.Handler;
import android.os.Message;

import com.sylefen.saas_reconfiguration.commonUtils.DbUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.statistics.Behavior;

/**
 * 课程阅读定时上报
 */
public final class ReadTimer {
    private Handler handler;
    public String courseId;
    public long lastReportTime = 0;
    StopCondition stopCondition;

    public ReadTimer(String courseId) {
        this(courseId, null);
    }
    
    /**
     * @param courseId 课程ID
     * @param stopCondition 上报条件, 为空时每次到点都上报
     */
    public ReadTimer(String courseId, StopCondition stopCondition) {
    	this.courseId = courseId;
    	this.stopCondition = stopCondition;
        lastReportTime = System.currentTimeMillis();
        
        // The no-argument Handler binds to the Looper of the constructing thread, so the timer
        // must be created on a thread that has one, normally the main thread.
        handler = new Handler() {
        	
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 到点后重新计时, 满足条件时上报
                restart();
                // A report is sent when no condition was given or when shouldStop() returns true;
                // when it returns false, the timer keeps running without reporting.
                if(ReadTimer.this.stopCondition == null || ReadTimer.this.stopCondition.shouldStop()) {
                	report();
                }
            }
        };
    }

    /** 重新开始计时, 已有计时将被取消 */
    public void restart() {
        cancel();
        // The delay is 15 × 60 × 1000 = 900000 ms; cancelling first leaves at most one pending
        // expiry.
        handler.sendEmptyMessageDelayed(1001, 15 * 60 * 1000);
    }

    /** 上报阅读进度 */
    public void report() {
    	DbUtils2.saveBehavior(new Behavior("", ""));
    	ApiClient.checkReadCourse(courseId);
    }

    /** 取消计时 */
    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 判断当前是否应该上报
     */
    public static interface StopCondition {
    	boolean shouldStop();
    }
}
