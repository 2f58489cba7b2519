/*
 * Shows a course list for series, with a list header that holds a banner, a horizontal series
 * picker and a subtitle. initView fires two requests at once. The first fills the banner from
 * topical items. The second loads the series: with none it shows the subtitle and loads the
 * general course list, otherwise it fills the picker and selects the first entry. pageIndex,
 * courseList and adapter are shared by pull-to-refresh, load-more and picker clicks. Each
 * successful page replaces the list on page 1 and is appended after that, and a full page of 10
 * advances pageIndex and turns load-more on. Banner scrolling starts in onResume and stops in
 * onStop.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.study.adapter.CourseListAdapter;
import com.sylefen.saas_reconfiguration.modules.study.bean.ClassOrSeriesVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.NewSeriesVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.courestheme.NewTopicalVo;
import com.sylefen.saas_reconfiguration.statistics.EventReporter;
import com.sylefen.saas_reconfiguration.v4.view.HorizontalPickerView;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.V4_HorizontalPickerView_First;
import com.sylefen.saas_reconfiguration.v4.view.banner.BannerPager;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * [系列课页面]<br/>
 */
public class SeriesActivity extends BaseActivity {
    /**
     * Header bar: the left button finishes the screen, the right icon opens the search screen, and
     * tapping the title scrolls the list back to the top.
     */
    @BindView(id = R.id.mV4_HeaderView_Light)
    private V4_HeaderView         headerView;

    @BindView(id = R.id.mListView)
    XListView                     listView;

    /**
     * These header views come from the inflated list header in initView, not from the activity
     * layout, so they are null until initView has run.
     */
    RelativeLayout                bannerLayout;
    BannerPager                   banner;
    V4_HorizontalPickerView_First seriesPicker;
    View                          divider;
    TextView                      subTitleView;
    CourseListAdapter             adapter;

    /**
     * Next page to request. It starts at 1 and is reset to 1 by refresh and by picker clicks. It
     * rises only after a full page of 10 arrives, so load-more asks for the page after the last
     * full one.
     */
    int                           pageIndex   = 1;
    /**
     * Banner items. Each banner click handler reads this list by position when tapped, so it must
     * keep the same order and size as the banner views built from it.
     */
    List<NewTopicalVo>            bannerTopicals;

    /**
     * Empty means there are no series: requests then go to queryCourseList rather than
     * querySeriesPage. Index i matches picker item i.
     */
    List<NewSeriesVo>             seriesList;
    /**
     * Rows shown by the adapter. The adapter is given this same list, so change it in place and
     * call notifyDataSetChanged; never replace the reference.
     */
    List<NewTopicalVo>            courseList;

    /**
     * The lists are created here so they exist before initView hands courseList to the adapter.
     */
    public SeriesActivity() {
        bannerTopicals = new ArrayList<NewTopicalVo>();
        seriesList = new ArrayList<NewSeriesVo>();
        courseList = new ArrayList<NewTopicalVo>();
    }

    @Override
    public final void bindLayout() {
        setContentView(R.layout.series_activity);
    }

    @Override
    public final void initView() {
        super.initView();

        // The title comes from the "title" intent extra.
        headerView.setTitleWithRightImage(getIntent().getStringExtra("title"), R.drawable.v4_pic_theme_icon_search, new V4_HeaderView.OnHeaderClickListener() {

            @Override
            public final void onLeftClick() {
                finish();
            }

            @Override
            public final void onRightClick() {
                super.onRightClick();
                EventReporter.reportEvent(context, "");
                startActivity(new Intent(SeriesActivity.this, SeriesSearchActivity.class));
            }

            @Override
            public final void onTitleClick() {
                super.onTitleClick();
                AppUtils.scrollListToTop(listView);
            }
        });

        listView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public final void onRefresh() {
                // Refresh starts again from page 1. The success callback sees pageIndex == 1 and
                // clears the old rows before adding the new ones.
                pageIndex = 1;

                PagedJsonCallback callback = new PagedJsonCallback() {

                    @Override
                    public final void onSuccess(String json, int totalPages, String desc) {
                        List<NewTopicalVo> coursePage = JsonUtils.fromJsonArray(json, NewTopicalVo[].class);

                        // Page 1 replaces the list and later pages append. Example: pages 1 and 2
                        // of 10 items each leave 20 rows and pageIndex 3, and a refresh then
                        // resets to 1 so the next response clears those 20 rows first.
                        if (pageIndex == 1) {
                            courseList.clear();

                        }

                        courseList.addAll(coursePage);
                        adapter.notifyDataSetChanged();

                        // A page of exactly 10 items is read as "more may follow". For example, 10
                        // items move pageIndex from 2 to 3 and turn load-more on, while 7 items
                        // turn load-more off and leave pageIndex at 2.
                        if (coursePage.size() == 10) {
                            pageIndex++;
                            listView.setPullLoadEnable(true);

                        } else {
                            listView.setPullLoadEnable(false);
                        }

                        // Both stop calls run because the same callback shape serves a refresh or
                        // a load-more, and only one of them is in progress.
                        MessageHelper.dismissLoadingDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                    }

                    @Override
                    public final void onFailure(int errCode, String errDesc) {
                        MessageHelper.dismissLoadingDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        MessageHelper.showToast(SeriesActivity.this, errDesc);
                    }
                };

                // The current picker index must be a valid position in seriesList, since it picks
                // the series id to page through.
                if (seriesList.isEmpty()) {
                    ApiClient.queryCourseList(pageIndex, callback);

                } else {
                    long seriesId = seriesList.get(seriesPicker.getCurrentCheckIndex()).getSeriesId();
                    ApiClient.querySeriesPage(pageIndex, seriesId, callback);
                }
            }

            @Override
            public final void onLoadMore() {
                // No increment here: the last full page already advanced pageIndex to the next
                // page to fetch.
                PagedJsonCallback callback = new PagedJsonCallback() {

                    @Override
                    public final void onSuccess(String json, int totalPages, String desc) {
                        List<NewTopicalVo> coursePage = JsonUtils.fromJsonArray(json, NewTopicalVo[].class);

                        if (pageIndex == 1) {
                            courseList.clear();

                        }

                        courseList.addAll(coursePage);
                        adapter.notifyDataSetChanged();

                        if (coursePage.size() == 10) {
                            pageIndex++;
                            listView.setPullLoadEnable(true);

                        } else {
                            listView.setPullLoadEnable(false);
                        }

                        MessageHelper.dismissLoadingDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                    }

                    @Override
                    public final void onFailure(int errCode, String errDesc) {
                        MessageHelper.dismissLoadingDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        MessageHelper.showToast(SeriesActivity.this, errDesc);
                    }
                };

                if (seriesList.isEmpty()) {
                    ApiClient.queryCourseList(pageIndex, callback);

                } else {
                    long seriesId = seriesList.get(seriesPicker.getCurrentCheckIndex()).getSeriesId();
                    ApiClient.querySeriesPage(pageIndex, seriesId, callback);
                }
            }
        });
        // Load-more stays off until a full page has arrived.
        listView.setPullLoadEnable(false);

        View headView = getLayoutInflater().inflate(R.layout.act_series_header, null);
        // Added as a non-selectable header, so adapter positions are shifted by one relative to
        // list positions.
        listView.addHeaderView(headView, null, false);

        seriesPicker = (V4_HorizontalPickerView_First) headView.findViewById(R.id.mV4_HorizontalPickerView_First);
        bannerLayout = (RelativeLayout) headView.findViewById(R.id.mLayoutBanner);
        divider = headView.findViewById(R.id.mViewDivider);
        subTitleView = (TextView) headView.findViewById(R.id.mTvSubTitle);

        // The adapter shares courseList, so every list change in the callbacks shows after
        // notifyDataSetChanged.
        adapter = new CourseListAdapter(this, courseList);
        listView.setAdapter(adapter);

        // This loading dialog is closed by the series request's callbacks; the banner request
        // never dismisses it.
        showLoading();
        ApiClient.queryTopicalColumn("2", new PagedJsonCallback() {

            @Override
            public final void onSuccess(String json, int totalPages, String desc) {
                // Clearing first means a repeated response replaces the items instead of adding to
                // them.
                bannerTopicals.clear();
                bannerTopicals.addAll(JsonUtils.fromJsonArray(json, NewTopicalVo[].class));

                if (bannerTopicals.isEmpty()) {
                    bannerLayout.setVisibility(View.GONE);

                } else {
                    bannerLayout.setVisibility(View.VISIBLE);
                    // Runs before the views are built, so the views and click indexes follow the
                    // list exactly as makeLoopable leaves it.
                    BannerPager.makeLoopable(bannerTopicals);
                    List<View> views = new ArrayList<View>();

                    for (int i = 0; i < bannerTopicals.size(); i++) {
                        // The position is copied into a final local for the listener, which looks
                        // up bannerTopicals at click time.
                        final int index = i;
                        NewTopicalVo topical = bannerTopicals.get(i);

                        View view = getLayoutInflater().inflate(R.layout.layout_image, null);
                        ImageView image = (ImageView) view.findViewById(R.id.iv_auto_image);
                        ImageLoader.loadImage(image, topical.getSmallIconUrl());
                        image.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                CourseThemeActivity.start(context, bannerTopicals.get(index).getTopicalId().longValue());
                            }
                        });
                        views.add(view);
                    }

                    // The banner is built once from bannerLayout's children: the ViewPager must be
                    // child 0 and the indicator LinearLayout child 1. A later response stops the
                    // running scroll before the pages are swapped.
                    if (banner == null) {
                        banner = new BannerPager((ViewPager) bannerLayout.getChildAt(0), (LinearLayout) bannerLayout.getChildAt(1));

                    } else {
                        banner.stopAutoScroll();
                    }

                    banner.setPages(views);
                    banner.startAutoScroll();
                }
            }

            @Override
            public final void onFailure(int errCode, String errDesc) {
                MessageHelper.showToast(SeriesActivity.this, errDesc);
                // On failure the banner area is hidden, so the header shows no empty pager.
                bannerLayout.setVisibility(View.GONE);
            }
        });

        // The "requestCode" intent extra is passed on with this request.
        ApiClient.queryTopicalColumnReq("2", getIntent().getStringExtra("requestCode"), new PagedJsonCallback() {

            @Override
            public final void onSuccess(String json, int totalPages, String desc) {
                // The dialog is closed first so it goes away whichever branch follows; later page
                // callbacks also dismiss their own dialog.
                dismissLoading();
                ClassOrSeriesVo info = JsonUtils.fromJson2(json, ClassOrSeriesVo.class);
                seriesList.clear();
                // A null contentInfo is treated like an empty one, which sends control to the
                // no-series branch.
                List<NewSeriesVo> contentInfo = info.getContentInfo();

                if (contentInfo != null) {
                    seriesList.addAll(contentInfo);
                }

                // No series: the picker and divider are hidden and the subtitle is shown, then the
                // general course list loads page pageIndex.
                if (seriesList.isEmpty()) {
                    seriesPicker.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                    subTitleView.setVisibility(View.VISIBLE);

                    PagedJsonCallback callback = new PagedJsonCallback() {

                        @Override
                        public final void onSuccess(String json, int totalPages, String desc) {
                            List<NewTopicalVo> coursePage = JsonUtils.fromJsonArray(json, NewTopicalVo[].class);

                            if (pageIndex == 1) {
                                courseList.clear();

                            }

                            courseList.addAll(coursePage);
                            adapter.notifyDataSetChanged();

                            if (coursePage.size() == 10) {
                                pageIndex++;
                                listView.setPullLoadEnable(true);

                            } else {
                                listView.setPullLoadEnable(false);
                            }

                            MessageHelper.dismissLoadingDialog();
                            listView.stopRefresh();
                            listView.stopLoadMore();
                        }

                        @Override
                        public final void onFailure(int errCode, String errDesc) {
                            MessageHelper.dismissLoadingDialog();
                            listView.stopRefresh();
                            listView.stopLoadMore();
                            MessageHelper.showToast(SeriesActivity.this, errDesc);
                        }
                    };

                    if (seriesList.isEmpty()) {
                        ApiClient.queryCourseList(pageIndex, callback);

                    } else {
                        long seriesId = seriesList.get(seriesPicker.getCurrentCheckIndex()).getSeriesId();
                        ApiClient.querySeriesPage(pageIndex, seriesId, callback);
                    }

                } else {
                    seriesPicker.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                    subTitleView.setVisibility(View.GONE);

                    seriesPicker.setOnItemClickListener(new HorizontalPickerView.OnItemClickListener() {

                        @Override
                        public void onItemClick(int index) {
                            // Switching series clears the old rows at once and turns load-more
                            // off, so old-series rows are never mixed with the new page.
                            showLoading();
                            pageIndex = 1;
                            courseList.clear();
                            adapter.notifyDataSetChanged();
                            listView.setPullLoadEnable(false);

                            PagedJsonCallback callback = new PagedJsonCallback() {

                                @Override
                                public final void onSuccess(String json, int totalPages, String desc) {
                                    List<NewTopicalVo> coursePage = JsonUtils.fromJsonArray(json, NewTopicalVo[].class);

                                    if (pageIndex == 1) {
                                        courseList.clear();

                                    }

                                    courseList.addAll(coursePage);
                                    adapter.notifyDataSetChanged();

                                    if (coursePage.size() == 10) {
                                        pageIndex++;
                                        listView.setPullLoadEnable(true);

                                    } else {
                                        listView.setPullLoadEnable(false);
                                    }

                                    MessageHelper.dismissLoadingDialog();
                                    listView.stopRefresh();
                                    listView.stopLoadMore();
                                }

                                @Override
                                public final void onFailure(int errCode, String errDesc) {
                                    MessageHelper.dismissLoadingDialog();
                                    listView.stopRefresh();
                                    listView.stopLoadMore();
                                    MessageHelper.showToast(SeriesActivity.this, errDesc);
                                }
                            };

                            if (seriesList.isEmpty()) {
                                ApiClient.queryCourseList(pageIndex, callback);

                            } else {
                                // The series id comes from the picker's current check index, which
                                // must match a position in seriesList.
                                long seriesId = seriesList.get(seriesPicker.getCurrentCheckIndex()).getSeriesId();
                                ApiClient.querySeriesPage(pageIndex, seriesId, callback);
                            }
                        }
                    });

                    // Names are added in seriesList order, so picker index i maps to
                    // seriesList.get(i); every series id lookup depends on this.
                    for (NewSeriesVo vo : seriesList) {
                        seriesPicker.addItems(vo.getSeriesName());
                    }
                    seriesPicker.selectItem(0, true);
                }
            }

            @Override
            public final void onFailure(int errCode, String errDesc) {
                // On failure only the picker and divider are hidden, and the subtitle keeps its
                // layout visibility.
                seriesPicker.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                MessageHelper.showToast(SeriesActivity.this, errDesc);
                dismissLoading();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // banner stays null until a banner response has returned items, so resume must guard
        // against it.
        if (banner != null) {
            banner.startAutoScroll();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Scrolling stops when the screen is no longer visible and onResume restarts it.
        if (banner != null) {
            banner.stopAutoScroll();
        }
    }
}
