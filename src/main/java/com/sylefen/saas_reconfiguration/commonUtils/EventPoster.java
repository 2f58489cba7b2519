/*
 * Each method builds a new event object of one fixed type and posts it on the default EventBus, so
 * subscribers are selected by that type. Only postNoticeEvent carries data, wrapping the given
 * list in a NoticeListEvent.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import com.sylefen.saas_reconfiguration.JPush.bean.MyNoticeMessageVo;
import com.sylefen.saas_reconfiguration.JPush.event.NoticeListEvent;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.event.RefreshEvent;
import com.sylefen.saas_reconfiguration.modules.examination.ExamFlag;
import com.sylefen.saas_reconfiguration.modules.live.flag.LiveFlag;
import com.sylefen.saas_reconfiguration.modules.login.event.FinishEvent;
import com.sylefen.saas_reconfiguration.modules.study.model.StudyConstants;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 事件集中发布类
 */
public final class EventPoster {

	public static void postLoginEvent() {
		EventBus.getDefault().post(new FinishEvent());

	}

	public static void postExaminationEvent() {
		EventBus.getDefault().post(new ExamFlag());

	}

	public static void postLiveEvent() {
		EventBus.getDefault().post(new LiveFlag());

	}

	public static void postEnterpriseClassEvent() {
		EventBus.getDefault().post(new RefreshEvent());

	}

	public static void postNoticeEvent(List<MyNoticeMessageVo> list) {
		EventBus.getDefault().post(new NoticeListEvent(list));

	}

	public static void postStudyEvent() {
		// A fresh StudyConstants instance is itself the event, so subscribers must accept that
		// type.
		EventBus.getDefault().post(new StudyConstants());

	}
}
