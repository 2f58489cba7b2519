/*
 * Shows a paged list of games, each with an icon, a name and a description; tapping a row opens
 * CompanyActivity for that game. initViews creates gameList and the adapter, and loadData plus the
 * refresh and load-more callbacks all call loadPage with the shared pageIndex. The success handler
 * replaces or extends gameList and sets whether pull-up stays enabled; both handlers close the
 * dialog and stop the list indicators.
 */
package com.sylefen.saas_reconfiguration.modules.study.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.study.activity.CompanyActivity;
import com.sylefen.saas_reconfiguration.modules.study.bean.GameVo;

import java.util.ArrayList;
import java.util.List;

public final class CompanyListFragment extends BaseRequestFragment {

    private XListView listView;
    private CompanyAdapter adapter;
    private List<GameVo> gameList;
    /**
     * The next page to fetch: reset to 1 by refresh and raised only after a reply of 10 or more
     * games.
     */
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.company_list_fragment;
    }

    @Override
    protected void initViews() {
        listView = (XListView) findView(R.id.mListView);
        gameList = new ArrayList<>();
        // Uses the fragment's context field, not getActivity(), as the adapter's context.
        adapter = new CompanyAdapter(context, gameList);

        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // With page 1 set, the success handler clears gameList before adding the new rows.
                pageIndex = 1;
                loadPage();
            }

            @Override
            public void onLoadMore() {
                loadPage();
            }
        });
    }

    @Override
    protected void loadData() {
        showLoadingDialog();
        loadPage();
    }

    @Override
    public void tryLoadData() {
        super.tryLoadData();

        AppUtils.scrollListToTop(listView);
    }

    private void loadPage() {
        ApiClient.queryPagedSubjects(pageIndex, new PagedJsonCallback() {
            @Override
            public void onSuccess(String obj, int code, String msg) {
                List<GameVo> temp = JsonUtils.fromJsonArray(obj, GameVo[].class);
                // gameList is cleared only after the reply arrives, so a failed refresh keeps the
                // old rows.
                if (pageIndex == 1) {
                    gameList.clear();
                }
                // For example, 10 games on page 2 move pageIndex to 3 and keep pull-up on; 6 games
                // leave it at 2 and turn pull-up off.
                if (temp.size() >= 10) {
                    pageIndex++;
                    listView.setPullLoadEnable(true);// 允许上拉加载
                } else {
                    listView.setPullLoadEnable(false);// 关闭上拉加载
                }

                gameList.addAll(temp);
                adapter.notifyDataSetChanged();
                MessageHelper.dismissLoadingDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                // The no-data background shows only when gameList is empty after the merge.
                listView.setBackgroundResource(gameList.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
                MessageHelper.dismissLoadingDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setBackgroundResource(gameList.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }
        });
    }


    final class CompanyAdapter extends CommonAdapter<GameVo> {

        @Override
        protected void convert(ViewHolder holder, GameVo item, int position) {
            // Kept in a final local so that the click listener below can capture this row's game.
            final GameVo vo = item;
            ImageLoader.loadImage((ImageView) holder.findView(R.id.mIvIcon), vo.getImage());
            holder.setText2(R.id.mTvTitle, vo.getName());
            holder.setText2(R.id.mTvDesc, vo.getDescription());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // TextUtils.isEmpty is true for both null and "", so either case shows the
                    // error toast instead of starting the activity.
                    if (!TextUtils.isEmpty(vo.getGameId())) {
                        CompanyActivity.start(context, vo.getGameId(), vo.getName());
                    } else {
                        MessageHelper.showToast(context, "获取闯关信息失败，请重试");
                    }

                }
            });
        }

        /**
         * The row layout passed here is the one convert fills through the holder.
         */
        public CompanyAdapter(Context context, List<GameVo> items) {
            super(context, items, R.layout.company_list_fragment_item);
        }
    }
}
