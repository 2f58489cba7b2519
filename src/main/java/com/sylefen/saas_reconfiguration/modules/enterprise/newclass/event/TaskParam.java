/*
 * Wraps one TaskBean in a public field that the constructor sets and that stays reassignable.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.event;

import com.sylefen.saas_reconfiguration.modules.enterprise.bean.TaskBean;

/**
 * 任务对象
 *
 */
public final class TaskParam {

	public TaskBean task;

	private int index = -1;

	public TaskParam(TaskBean task) {
		this.task = task;
	}
}
