/*
 * Shows a paged list of news and notice items fetched with ApiClient.queryNotices, rendered by an
 * inner adapter and opened in one of two detail screens on tap. Every load goes through loadData2,
 * which requests the current page; page advances only after a successful full batch, so
 * pull-to-refresh resets it to 1 while load-more reuses the value already advanced. Success
 * replaces or extends the list, and both success and failure stop the spinners, dismiss the dialog
 * and choose between the empty-state image and a plain background.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.information.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.enterprise.information.activity.AnnDetailActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.information.activity.AnnounWebViewActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.information.bean.InformationVo;

import java.util.ArrayList;
import java.util.List;

public final class InformationListFragment extends BaseRequestFragment {

    private XListView listView;
    private InformationAdapter adapter;
    private List<InformationVo> informations;

    /**
     * Page to request next; loadData2's success callback bumps it only when a batch of at least 10
     * arrives.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.information_fragment;
    }

    @Override
    protected void initViews() {
        listView = (XListView) findView(R.id.mListView);
        informations = new ArrayList<>();
        adapter = new InformationAdapter(getContext(), informations);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData2();
            }

            @Override
            public void onLoadMore() {
                // No increment here: the previous successful full page already advanced page.
                loadData2();
            }
        });
    }

    @Override
    protected void loadData() {
        // Only the initial load shows the loading dialog; the pull actions rely on the list's own
        // spinners.
        showLoadingDialog();
        loadData2();
    }

    @Override
    public void tryLoadData() {
        super.tryLoadData();
        AppUtils.scrollListToTop(listView);
    }

    private void loadData2() {
        ApiClient.queryNotices(page, new PagedJsonCallback() {
            @Override
            public void onSuccess(String result, int total, String rows) {
                // result holds the item array; total and rows are not used here.
                List<InformationVo> results = JsonUtils.fromJsonArray(result, InformationVo[].class);
                // Clearing happens after the response arrives, so a refresh keeps the old items on
                // screen until the new ones are in.
                if (page == 1) {
                    informations.clear();
                }

                // Ten or more items count as a full page: page 1 returning 10 moves page to 2 and
                // enables load-more, while returning 4 leaves page at 1 and disables it.
                if (results.size() >= 10) {
                    page++;
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }
                informations.addAll(results);
                adapter.notifyDataSetChanged();
                MessageHelper.dismissLoadingDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setBackgroundResource(informations.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

            @Override
            public void onFailure(int code, String message) {
                MessageHelper.dismissLoadingDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setBackgroundResource(informations.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                showToast(message);
            }
        });
    }

    /**
     * Binds each InformationVo into an information_activity_item row and wires a tap on the row to
     * the matching detail screen.
     */
    final class InformationAdapter extends CommonAdapter {

        public InformationAdapter(Context context, List<InformationVo> list) {
            super(context, list, R.layout.information_activity_item);
        }

        @Override
        protected void convert(ViewHolder holder, Object itemData, int position) {
            final InformationVo vo = (InformationVo) itemData;
            // The divider is shown on the first row only.
            holder.setVisible(R.id.mViewDividerAtFirst, position == 0);
            holder.setText2(R.id.mTvTitle, vo.getTitle());
            // Relative publish time followed by a label: objType 1 gives 新闻 and any other value
            // gives 公告.
            holder.setText2(R.id.mTvTime, TimeUtils.formatTimeAgo(vo.getPublishTime()) + " · " + (vo.getObjType() == 1 ? "新闻" : "公告"));

            ImageView imageView = (ImageView) holder.findView(R.id.mIvIcon);
            String url = vo.getUrl();
            if (!TextUtils.isEmpty(url)) {
                // The url may hold several ';'-separated image addresses and only the first is
                // loaded, so "a.jpg;b.jpg" shows a.jpg.
                String[] arr = url.split(";", -1);
                if (arr.length > 0) {
                    imageView.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(imageView, arr[0]);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            } else {
                imageView.setVisibility(View.GONE);
            }


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 2 items carry their content, title and publish time (as a string) to
                    // AnnDetailActivity; every other type opens AnnounWebViewActivity with type
                    // and id instead of title and time.
                    if (vo.getType() == 2) {
                        Intent intent = new Intent(context, AnnDetailActivity.class);
                        intent.putExtra("objType", vo.getObjType());//类型 新闻或者公告
                        intent.putExtra("content", vo.getContent());//内容
                        intent.putExtra("title", vo.getTitle());
                        intent.putExtra("time", vo.getPublishTime() + "");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), AnnounWebViewActivity.class);
                        intent.putExtra("objType", vo.getObjType());//类型 新闻或者公告
                        intent.putExtra("type", vo.getType());
                        intent.putExtra("newId", vo.getId());
                        intent.putExtra("content", vo.getContent());
                        startActivity(intent);
                    }
                }
            });
        }

    }
}
