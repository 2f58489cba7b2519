/*
 * Wraps a list of notice messages so EventPoster.postNoticeEvent can post it on EventBus.
 */
package com.sylefen.saas_reconfiguration.JPush.event;

import com.sylefen.saas_reconfiguration.JPush.bean.MyNoticeMessageVo;

import java.util.List;

/**
 * 通知消息列表事件
 */
public final class NoticeListEvent {

	public NoticeListEvent(List<MyNoticeMessageVo> list) {
		this.notices = list;
	}

	public List<MyNoticeMessageVo> notices;
}
