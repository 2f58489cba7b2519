/*
 * Binds the user's own UserLibraryVo items to lv_my_data_item rows and adds a per-row operation
 * menu that shares, cancels sharing of, or deletes an item through ApiClient. A row tap opens
 * DataInfoActivity with fromWhere set to 1. The operation icon builds a ListPopupMenu from one of
 * two string arrays, chosen by the item's state. It shows a loading dialog and sends the request.
 * On success it asks whichever host was passed to the constructor, MyDataFragment or
 * SearchDataActivity, to reload. A toast reports success or failure, and the dialog is dismissed
 * in onFinish.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtils;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.ListPopupMenu;
import com.sylefen.saas_reconfiguration.modules.course.helper.CourseLabelStyler;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.activity.DataInfoActivity;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.activity.SearchDataActivity;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserLibraryVo;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.star_students.MyDataFragment;

import java.util.Arrays;
import java.util.List;

/**
 * 类描述：我的数据列表适配器
 */

public final class MyDataAdapter extends BaseListAdapter<UserLibraryVo> {
	
    /**
     * Rebuilt on every operation-icon tap; the inner listeners reach it through this field to
     * dismiss it.
     */
    ListPopupMenu actionMenu;
    /**
     * Set only by the MyDataFragment constructor and null otherwise, so success callbacks check it
     * before calling refresh().
     */
    MyDataFragment refreshListener;
    /**
     * Set only by the SearchDataActivity constructor and null otherwise, so success callbacks
     * check it before calling reload().
     */
    SearchDataActivity searchActivity;

    public MyDataAdapter(Context context, List<UserLibraryVo> list, SearchDataActivity activity) {
        super(context, list);
        this.searchActivity = activity;
    }

    public MyDataAdapter(Context context, List<UserLibraryVo> list,
                         MyDataFragment listener) {
        super(context, list);
        this.refreshListener = listener;
    }

    @Override
    public final void setData(List<UserLibraryVo> data) {
        // Keeps the caller's list reference, so later taps index into whatever list was set most
        // recently.
        dataList = data;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        // Only a null view is inflated; a recycled row is rebound in place, and with a null parent
        // the layout root's params are ignored.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.lv_my_data_item, null);
        }

        ImageView imageIcon = ViewHolderUtils.findViewCached(view, R.id.iv_icon_left);
        TextView title = ViewHolderUtils.findViewCached(view,R.id.item_title);
        TextView tvTime = ViewHolderUtils.findViewCached(view, R.id.tv_time);
        TextView tvComments = ViewHolderUtils.findViewCached(view, R.id.tv_comments);
        TextView tvBrowse = ViewHolderUtils.findViewCached(view, R.id.tv_browse);
        TextView tvUp = ViewHolderUtils.findViewCached(view, R.id.tv_up);
        TextView tvAward = ViewHolderUtils.findViewCached(view, R.id.tv_award);

        ImageView ivOperation = ViewHolderUtils.findViewCached(view, R.id.iv_operation);

        selectedItem = dataList.get(i);

        ImageLoader.loadImage(imageIcon, selectedItem.getSmallIcon());

        title.setText(selectedItem.getTitle());
        // Unlike the other list adapters, the time shown here comes from the creation date rather
        // than the publish time.
        tvTime.setText(TimeUtils.formatTimeAgo(selectedItem.getCreateDate()));
        CourseLabelStyler.style(context, tvComments, selectedItem.getResTypeName());
        tvBrowse.setText(AppUtils.formatCount(selectedItem.getViewNum(), 1));
        tvUp.setText(AppUtils.formatCount(selectedItem.getAppraiseNum(), 1));
        tvAward.setText(AppUtils.formatCount(selectedItem.getCoinNum(), 1));

        // The icon and the whole row get separate listeners, so a tap on the icon opens the menu
        // and a tap elsewhere opens the detail screen; new listeners on each bind keep a recycled
        // row's position current.
        ivOperation.setOnClickListener(new OperationClickListener(i));
        view.setOnClickListener(new MyDataClickListener(i));
        return view;
    }

    private final class MyDataClickListener implements View.OnClickListener {
        private int position;

        public MyDataClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, DataInfoActivity.class);
            // The id is read from dataList by position at click time and turned into a String by
            // concatenation.
            intent.putExtra("libraryId", ""+dataList.get(position).getLibraryId());
            intent.putExtra("fromWhere",1);
            context.startActivity(intent);
        }
    }

    /**
     * Opens the share, cancel-share and delete menu for one row; it uses the shared context, which
     * the cast below requires to be an Activity.
     */
    private final class OperationClickListener implements View.OnClickListener {
        private int position;

        public OperationClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            UserLibraryVo userLibraryVo = dataList.get(position);

            // State 1 selects data_operation1 and any other value, for example 0 or 2, selects
            // data_operation2; the same test in onItemClick decides which request the first entry
            // sends.
            int arrayRes = (userLibraryVo.getState() != 1 ? R.array.data_operation2 : R.array.data_operation1);
            // Throws ClassCastException if the adapter was built with a non-Activity context.
            actionMenu = new ListPopupMenu((Activity) context,
                    Arrays.asList(context.getResources().getStringArray(arrayRes)));

            // Two colors are passed in menu order, matching the two entries the click handler acts
            // on.
            int[] colors = new int[]{
                    context.getResources().getColor(R.color.txt_blue),
                    context.getResources().getColor(R.color.v4_sup_fb4e4e)
            };
            actionMenu.setItemColors(colors);
            actionMenu.setItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                    // Read again at selection time, so a list swapped in by setData while the menu
                    // is open is indexed by the same position.
                    final UserLibraryVo userLibraryVo = dataList.get(position);

                    // Shown before the branch; each request's onFinish dismisses it.
                    MessageHelper.showLoadingDialog(context, context.getString(R.string.data_operation_ongoing));
                    // Entry 0 depends on state: when state is not 1 it sends queryLibraryTypeB
                    // with the cancel-share toasts, and when state is 1 it sends queryLibraryTypeA
                    // with the share toasts.
                    if (i == 0) {
                        if (userLibraryVo.getState() != 1) {

                            //请求取消分享
                            ApiClient.queryLibraryTypeB(userLibraryVo.getLibraryId(), new JsonCallback() {
                                @Override
                                public void onSuccess(String result) {
                                    super.onSuccess(result);
                                    // Only one of the two hosts is non-null, depending on which
                                    // constructor built this adapter.
                                    if (refreshListener != null) {
                                        refreshListener.refresh();
                                    }
                                    if (searchActivity != null) {
                                        searchActivity.reload();
                                    }
                                    MessageHelper.showToast(context, context.getString(R.string.cancel_share_success));
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    super.onFailure(code, msg);
                                    MessageHelper.showToast(context, context.getString(R.string.cancel_share_failure));
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    MessageHelper.dismissLoadingDialog();
                                }
                            });

                        } else {

                            //请求分享
                            ApiClient.queryLibraryTypeA(userLibraryVo.getLibraryId(), new JsonCallback() {
                                @Override
                                public void onSuccess(String result) {
                                    super.onSuccess(result);
                                    if (refreshListener != null) {
                                        refreshListener.refresh();
                                    }
                                    if (searchActivity != null) {
                                        searchActivity.reload();
                                    }
                                    MessageHelper.showToast(context, context.getString(R.string.share_success));
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    super.onFailure(code, msg);
                                    MessageHelper.showToast(context, context.getString(R.string.share_failure));
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    MessageHelper.dismissLoadingDialog();
                                }
                            });
                        }

                    } else if (i == 1) {

                        //请求删除
                        ApiClient.queryLibraryTypeC(userLibraryVo.getLibraryId(), new JsonCallback() {
                            @Override
                            public void onSuccess(String result) {
                                super.onSuccess(result);
                                if (refreshListener != null) {
                                    refreshListener.refresh();
                                }
                                if (searchActivity != null) {
                                    searchActivity.reload();
                                }
                                MessageHelper.showToast(context, context.getString(R.string.delete_success));
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                super.onFailure(code, msg);
                                MessageHelper.showToast(context, context.getString(R.string.delete_failure));
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                MessageHelper.dismissLoadingDialog();
                            }
                        });
                    }

                    // The menu closes as soon as the request is sent; the result arrives later
                    // through the callback while the loading dialog stays up.
                    actionMenu.dismiss();
                }
            });
            actionMenu.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionMenu.dismiss();
                }
            });
            // Shown anchored to the bottom of the tapped view's root, so it spans the window
            // rather than the row.
            if (!actionMenu.isShowing()) {
                actionMenu.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
            }
        }
    }
}
