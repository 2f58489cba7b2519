/*
 * Lists, page by page, the people for one sign-in of a class, filtered by a sign state; all three
 * values come from the fragment arguments. Pull-to-refresh resets pageIndex to 1 and load-more
 * increments it, and both go through loadUsers, whose success callback clears users on page 1,
 * appends the page and enables load-more only after a full page. On failure a toast shows the
 * server text and pageIndex is stepped back. Each row shows the real name and, unless that row's
 * sign state is 3, the formatted sign time.
 */
package com.sylefen.saas_reconfiguration.modules.project.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassSignUserVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程签到人员列表
 */
public final class ClassSignUserFragment extends BaseRequestFragment {

    private XListView listView;
    private UserAdapter adapter;

    /**
     * Current 1-based page; the decrement in onFailure keeps it matched to the pages actually
     * shown.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    private List<ClassSignUserVo> users = new ArrayList<ClassSignUserVo>();

    // 课程id
    private long classId;

    // 课程签到id
    private long signId;

    // 签到状态
    private int signState;

    @Override
    protected int getLayoutId() {
        return R.layout.class_sign_user_statistics_fragment;
    }

    @Override
    protected void initViews() {
        if (arguments != null) {
            classId = arguments.getLong("classId");
            signId = arguments.getLong("signId");
            // All three default to 0 when arguments are missing; they are sent unchanged with
            // every query.
            signState = arguments.getInt("signState");
        }

        listView = (XListView) findView(R.id.mListView);
        adapter = new UserAdapter(context, users);
        listView.setAdapter(adapter);

        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadUsers();
            }

            @Override
            public void onLoadMore() {
                // pageIndex is bumped before the request, so onFailure undoes it for the next
                // load-more to request the same page again.
                pageIndex++;
                loadUsers();
            }
        });

    }

    @Override
    protected void loadData() {
        loadUsers();
    }

    private void loadUsers() {
        // pageIndex is read again inside the callback, so the page-1 check sees its value when the
        // reply arrives, not when the request was sent.
        ApiClient.queryClassSignUser(classId, signId, signState, pageIndex, pageSize, new PagedJsonCallback() {
            @Override
            public void onSuccess(String jsonRS, int totalCount, String desc) {
                if (pageIndex == 1) {
                    users.clear();
                }

                List<ClassSignUserVo> tempUsers = JsonUtils.fromJsonArray(jsonRS, ClassSignUserVo[].class);
                // With pageSize 10, a page of 4 users turns load-more off, and a page of 10 leaves
                // it on.
                if (tempUsers.size() < pageSize) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }

                users.addAll(tempUsers);
                adapter.notifyDataSetChanged();

                listView.stopLoadMore();
                listView.stopRefresh();

                MessageHelper.dismissLoadingDialog();

                // The empty-state picture appears only when the merged list has no users.
                if (AppUtils.isCollectionEmpty(users)) {
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                } else {
                    listView.setBackgroundResource(R.drawable.none);
                }
            }

            @Override
            public void onFailure(int errorCode, String desc) {
                showToast(desc);

                // Only load-more failures step back; a failed refresh keeps page 1 and the rows
                // already shown.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                listView.stopLoadMore();
                listView.stopRefresh();

                MessageHelper.dismissLoadingDialog();

                if (AppUtils.isCollectionEmpty(users)) {
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                } else {
                    listView.setBackgroundResource(R.drawable.none);
                }
            }
        });
    }

    private final class UserAdapter extends CommonAdapter {

        @Override
        protected void convert(ViewHolder holder, Object object, int position) {
            final ClassSignUserVo t = (ClassSignUserVo) object;

            TextView nameTv, timeTv;

            nameTv = (TextView) holder.findView(R.id.mTvUserName);
            timeTv = (TextView) holder.findView(R.id.mTvSignTime);

            nameTv.setText(t.getRealName());
            // Sign state 3 hides the time with INVISIBLE, which keeps its space in the row; any
            // other state shows the formatted sign time.
            if (t.getSignState() == 3) {
                timeTv.setVisibility(View.INVISIBLE);
            } else {
                timeTv.setText(TimeUtils.formatDateTime(t.getSignTime()));
                // Made visible again because a row view bound earlier with state 3 may still be
                // invisible.
                timeTv.setVisibility(View.VISIBLE);
            }
        }

        public UserAdapter(Context context, List<ClassSignUserVo> data) {
            super(context, data, R.layout.lv_class_sign_user_statistics_item);
        }

    }

}
