/*
 * Binds to-do tasks into rows with a title, a time range, a status badge and a round progress
 * view, and opens a task screen on tap. convert styles each row from the task state: state 1 rows
 * take their badge, colors and progress from taskExecuteState 1, 2 or 3, while all other states
 * show full progress and, for 2 or 3, a completion label before the time. Each bind gives the row
 * a TaskClickListener holding that row's task. On a tap, execute state 1 opens
 * TaskDetailInfoActivity, an expired task with doAfterExpire 0 only shows a toast, and everything
 * else opens TaskDetailActivity with extras.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.task;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.TaskDetailActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.TaskDetailInfoActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.ToDoTaskVo;
import com.sylefen.saas_reconfiguration.v4.view.V4_RoundProgressView;

import java.util.List;

public final class ToDoTaskAdapter extends CommonAdapter {

    @Override
    protected final void convert(ViewHolder holder, Object item, int position) {
        ToDoTaskVo toTask = (ToDoTaskVo) item;
        View mLayoutItem = holder.findView(R.id.mLayoutItem);
        TextView tvTaskTitle = holder.findView(R.id.mTvTitle);
        TextView tvStatus = holder.findView(R.id.mTvState);
        TextView tvTaskTime = holder.findView(R.id.mTvTime);
        TextView tvPercent = holder.findView(R.id.mTvPercent);
        TextView tvPercentMark = holder.findView(R.id.mTvPercentMark);
        V4_RoundProgressView mRoundProgressView = holder.findView(R.id.mV4_RoundProgressView);

        tvTaskTitle.setText(toTask.getTitle());
        // A new listener on each bind ties the tap to this position's task, replacing the one the
        // recycled row had.
        mLayoutItem.setOnClickListener(new TaskClickListener(toTask));

        // Only the first row shows the top divider.
        holder.setVisible(R.id.mViewDividerAtFirst, position == 0);
        //任务时间
        String taskTimeStr = TimeUtils.formatDateTime(toTask.getBeginTime()) + " - " + TimeUtils.formatDateTime(toTask.getEndTime());

        if (toTask.getState() == 1) {
            // 代办任务
            tvStatus.setVisibility(View.VISIBLE);
            tvTaskTime.setText(taskTimeStr);
            // Each execute state sets its own badge text and background and one color shared by
            // title, percent, mark and ring; a value outside 1 to 3 leaves these as the recycled
            // row had them.
            if (toTask.getTaskExecuteState() == 1) {
                // 任务未开始
                tvStatus.setText("未开始");
                tvStatus.setTextColor(ContextCompat.getColor(context, R.color.v4_theme));
                tvStatus.setBackgroundResource(R.drawable.v3_dra_bd_ffb300_2dp);

                tvTaskTitle.setTextColor(ContextCompat.getColor(context, R.color.v4_text_111111));

                tvPercent.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_bdc3d3));
                tvPercentMark.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_bdc3d3));
                mRoundProgressView.setRoundForegroundColor(ContextCompat.getColor(context, R.color.v4_sup_bdc3d3));
            } else if (toTask.getTaskExecuteState() == 2) {
                // 任务进行中
                tvStatus.setText("进行中");
                tvStatus.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_25c97c));
                tvStatus.setBackgroundResource(R.drawable.v3_dra_bd_25c97c_2dp);

                tvTaskTitle.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_25c97c));

                tvPercent.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_25c97c));
                tvPercentMark.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_25c97c));
                mRoundProgressView.setRoundForegroundColor(ContextCompat.getColor(context, R.color.v4_sup_25c97c));
            } else if (toTask.getTaskExecuteState() == 3) {
                // 任务已逾期
                tvStatus.setText("已过期");
                tvStatus.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_9b9ea4));
                tvStatus.setBackgroundResource(R.drawable.v3_dra_bd_9b9ea4_2dp);

                tvTaskTitle.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_9b9ea4));

                tvPercent.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_9b9ea4));
                tvPercentMark.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_9b9ea4));
                mRoundProgressView.setRoundForegroundColor(ContextCompat.getColor(context, R.color.v4_sup_9b9ea4));
            }
            // Finished items over all items, rounded to the nearest percent. Example: 2 of 3 gives
            // 66.67, shown as 67. With zero items the float division gives NaN, rounded to 0, or
            // infinity, rounded to Integer.MAX_VALUE.
            int percent = Math.round(toTask.getTaskItemFinishedCount() * 100f / toTask.getTaskItemCount());
            tvPercent.setText(String.valueOf(percent));
            mRoundProgressView.setRoundProgress(percent);

        } else {
            // 非代办任务
            tvStatus.setVisibility(View.GONE);
            // Tasks that are not in state 1 always show a full ring at 100 in the green progress
            // color.
            tvPercent.setText("100");
            mRoundProgressView.setRoundProgress(100);

            tvTaskTitle.setTextColor(ContextCompat.getColor(context, R.color.v4_text_111111));

            tvPercent.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_25c97c));
            tvPercentMark.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_25c97c));
            mRoundProgressView.setRoundForegroundColor(ContextCompat.getColor(context, R.color.v4_sup_25c97c));

            // Only states 2 and 3 set the time text; any other state keeps what the recycled row
            // showed.
            if (toTask.getState() == 2) {
                // 按时完成
                tvTaskTime.setText("已完成　" + taskTimeStr);
            } else if (toTask.getState() == 3) {
                // 逾期完成
                tvTaskTime.setText("超时完成　" + taskTimeStr);
            }
        }
    }

    /**
     * Every row uses the lv_todotask_item layout.
     */
    public ToDoTaskAdapter(Context context, List<ToDoTaskVo> toDoTaskList) {
        super(context, toDoTaskList, R.layout.lv_todotask_item);
    }

    /**
     * Holds one task and picks on each tap which screen to open, or whether to refuse.
     */
    private final class TaskClickListener implements View.OnClickListener {
        private ToDoTaskVo task;

        public TaskClickListener(ToDoTaskVo task) {
            this.task = task;
        }

        @Override
        public final void onClick(View v) {
            if (task != null) {
                // Execute state 1 goes to TaskDetailInfoActivity with the id as a string; every
                // other state goes to TaskDetailActivity unless blocked below.
                if (task.getTaskExecuteState() == 1) {
                    // 进入任务内容详情
                    TaskDetailInfoActivity.start(context, "" + task.getTaskId(), true);
                } else {
                    // Only an expired task, execute state 3, whose doAfterExpire is 0 is blocked;
                    // a nonzero value lets it open like any other.
                    if (task.getTaskExecuteState() == 3 && task.getDoAfterExpire() == 0) {
                        MessageHelper.showToast(context, "该任务过期后不可以继续进行");
                    } else {
                        Intent intent = new Intent(context, TaskDetailActivity.class);
                        intent.putExtra("taskid", task.getTaskId());// 任务id
                        // tasktype is 0 for state 1 tasks and 1 for all others, e.g. a state 3
                        // task sends 1.
                        intent.putExtra("tasktype", task.getState() == 1 ? 0 : 1);// 任务类型
                        intent.putExtra("taskName", task.getTitle());// 任务名称
                        intent.putExtra("expiredTime", task.getEndTime());// 过期时间
                        context.startActivity(intent);
                    }
                }
            }
        }
    }
}
