/*
 * Binds circles into rows of a shared list layout, showing the icon, the name with a highlighted
 * search term, and a count summary. Tapping a row opens the circle info screen with that circle as
 * an extra. When showJoinState is on, the join status picks between a join button (status 0) and a
 * status label (1 to 3). Tapping the join button sends a server request; the numeric reply updates
 * the circle in place and refreshes the list. On status 2 it also posts a CircleAddEvent on the
 * default EventBus.
 */
package com.sylefen.saas_reconfiguration.modules.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleCircleInfoActivity;
import com.sylefen.saas_reconfiguration.modules.circle.bean.MyCircleVo;
import com.sylefen.saas_reconfiguration.modules.circle.event.CircleAddEvent;
import com.sylefen.saas_reconfiguration.v4.view.color.ColorTextView;

import java.util.List;

import de.greenrobot.event.EventBus;

public final class MyCircleAdapter extends CommonAdapter {
    /**
     * Applied to the title on every bind, so a new value shows only after the list is refreshed.
     */
    public String highlightText;
    /**
     * When false, convert hides both the join button and the status label on every row.
     */
    public boolean showJoinState = false;

    public MyCircleAdapter(Context context, List<MyCircleVo> circles) {
        super(context, circles, R.layout.circle_fragment_item);
    }

    @Override
    protected final void convert(ViewHolder viewHolder, final Object t, int position) {
        // The adapter's list must hold MyCircleVo items; anything else fails this cast.
        final MyCircleVo vo = (MyCircleVo) t;
        ImageLoader.loadImageWithPlaceholder(viewHolder.<ImageView>findView(R.id.mIvIcon), vo.getIconURL(), R.drawable.pic_load_ing, R.drawable.circle_defaultpic);
        // The top divider is visible only on the first row and hidden on every recycled row at
        // other positions.
        viewHolder.setVisible(R.id.mViewDividerAtFirst, position == 0);

        TextView titleTextView = viewHolder.findView(R.id.mTvTitle);
        titleTextView.setText(vo.getName());
        AppUtils.highlightText(titleTextView, highlightText);

        // The subjects count is always included. The members count is appended only in the else
        // branch of the group-type check.
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(vo.getSubjectsCount());
        sb.append("");
        if ("".equals(vo.getGroupType())) {
            sb.append("");
        } else {
            sb.append("");
            sb.append(vo.getMembersCount());
        }
        viewHolder.setText(R.id.mTvDesc, sb.toString());

        // The listener is set again on every bind, so a recycled row opens the circle it now
        // shows, captured through the final vo.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CircleCircleInfoActivity.class);
                intent.putExtra("circle", vo);
                context.startActivity(intent);
            }
        });

        final ColorTextView joinView = viewHolder.findView(R.id.mTvJoin);
        TextView stateView = viewHolder.findView(R.id.mTvState);
        // The theme colour is reapplied on each bind, so the button matches the current theme even
        // if it is hidden below.
        joinView.setBackgroundColorAll(ThemeUtils.getThemeColor());
        if (showJoinState) {
            int joinStatus = vo.getJoinStatus();
            // Status 0 shows the join button. Its click listener is attached only here, and in the
            // other branches the button is hidden, so it cannot be clicked.
            if (joinStatus == 0) {
                joinView.setVisibility(View.VISIBLE);
                stateView.setVisibility(View.GONE);
                joinView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ApiClient.queryGroupWithUser(vo.getGroupId(), new PagedJsonCallback() {
                            @Override
                            public void onSuccess(String responseContent, int pageIndex, String isHaveNext) {
                                // The reply body is read as a bare integer status.
                                int joinStatus = Integer.parseInt(responseContent);
                                // Status 2 marks the circle joined and bumps its member count
                                // locally, for example 10 to 11. The refresh then rebinds the row
                                // into the status-2 label, and the same object is posted so other
                                // listeners see the change.
                                if (joinStatus == 2) {
                                    vo.setJoinStatus(2);
                                    vo.setMembersCount(vo.getMembersCount() + 1);
                                    notifyDataSetChanged();
                                    EventBus.getDefault().post(new CircleAddEvent(vo));
                                } else if (joinStatus == 1) {
                                    vo.setJoinStatus(1);
                                    notifyDataSetChanged();
                                } else {
                                    MessageHelper.showToast(context, "");
                                }
                            }
                            @Override
                            public void onFailure(int pageIndex, String errorMessage) {
                                // The server's error message is shown as a toast, and the circle
                                // is left unchanged.
                                MessageHelper.showToast(context, errorMessage);
                            }
                        });
                    }
                });
            } else if (joinStatus == 1) {
                joinView.setVisibility(View.GONE);
                stateView.setVisibility(View.VISIBLE);
                stateView.setText("");
            } else if (joinStatus == 2) {
                joinView.setVisibility(View.GONE);
                stateView.setVisibility(View.VISIBLE);
                stateView.setText("");
            } else if (joinStatus == 3) {
                joinView.setVisibility(View.GONE);
                stateView.setVisibility(View.VISIBLE);
                stateView.setText("");
            }
        } else {
            // Both views are hidden explicitly, so recycled rows do not keep join controls from an
            // earlier bind.
            stateView.setVisibility(View.GONE);
            joinView.setVisibility(View.GONE);
        }
    }
}
