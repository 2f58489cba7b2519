/*
 * Shows a course theme page: a horizontal picker of series fetched for the column named by the
 * intent's request code, and a paged list of topicals for the picked series. The column request in
 * initData sets contentFlag, fills seriesList and then registers the picker listener. Picking an
 * item, pulling to refresh and loading more each read the picker's current index and request a
 * page for that series. In CLASS mode each page holds series groups whose topicals are flattened
 * into one list for a TopicalTypeAdapter; otherwise topicals arrive directly and a TopicalAdapter
 * is used. pageIndex, pageSize, topicals and adapter are shared by all three paths, and every page
 * callback and index guard ends in refreshView.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.content.Intent;
import android.view.View;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.study.adapter.SeriesAdapter;
import com.sylefen.saas_reconfiguration.modules.study.adapter.TopicalTypeAdapter;
import com.sylefen.saas_reconfiguration.modules.study.adapter.TopicalAdapter;
import com.sylefen.saas_reconfiguration.modules.study.bean.ClassOrSeriesVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.NewSeriesVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.courestheme.NewTopicalVo;
import com.sylefen.saas_reconfiguration.statistics.EventReporter;
import com.sylefen.saas_reconfiguration.v4.view.HorizontalPickerView;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.V4_HorizontalPickerView_First;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 课程专题页
 */
public class ThemeActivity extends BaseActivity {

    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderView headerView;

    /**
     * The picker lists series names in seriesList order, and its checked index selects the series
     * whose pages are requested.
     */
    @BindView(id = R.id.mV4_HorizontalPickerView_First)
    V4_HorizontalPickerView_First pickerView;
    @BindView(id = R.id.mViewDivider)
    View divider;
    @BindView(id = R.id.mListView)
    XListView listView;

    /**
     * Holds whichever list adapter is current. It starts as a TopicalTypeAdapter, and page
     * callbacks replace it when the mode needs the other type, so both adapter types are
     * assignable to SeriesAdapter.
     */
    SeriesAdapter adapter;
    //CLASS：课堂，SERIES：系列课程
    String contentFlag;
    /**
     * Rewritten before each request: 5 series groups per page in CLASS mode and 10 topicals
     * otherwise. It is also the threshold for deciding that a page came back full.
     */
    int pageSize = 10;
    /**
     * The 1-based page to request next. It is reset to 1 on refresh or picker click and advanced
     * only after a full page arrives, so a failed request retries the same page.
     */
    int pageIndex = 1;

    /**
     * Backing list shared with the current adapter; in CLASS mode it can hold null padding
     * entries.
     */
    List<NewTopicalVo> topicals = new ArrayList<NewTopicalVo>();

    /**
     * Series from the column response in picker order, so picker index i maps to
     * seriesList.get(i).
     */
    List<NewSeriesVo> seriesList = new ArrayList<NewSeriesVo>();

    @Override
    public void initLayout() {
        setContentView(R.layout.act_theme);
    }

    @Override
    public void initData() {
        // The right image reports an event and opens ThemeSearchActivity; tapping the title hides
        // the keyboard via the list view.
        headerView.setTitleWithRightImage(getIntent().getStringExtra("title"), R.drawable.v4_pic_theme_icon_search, new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                super.onRightClick();
                EventReporter.reportEvent(context, "");
                startActivity(new Intent(ThemeActivity.this, ThemeSearchActivity.class));
            }

            @Override
            public void onTitleClick() {
                super.onTitleClick();
                AppUtils.hideKeyboard(listView);
            }
        });

        // Installed before contentFlag is known. The series path swaps it for a TopicalAdapter on
        // its first successful page.
        adapter = new TopicalTypeAdapter(this, topicals);
        listView.setAdapter(adapter);
        // Load more stays off until a full page has been received.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts from page 1; the page-1 check in the callback then
                // clears the old rows.
                pageIndex = 1;

                if ("CLASS".equals(contentFlag)) {
                    pageSize = 5;
                    int curIdx = pickerView.getCurrentCheckIndex();
                    // Guards against an empty picker or no selection. For example, a column with
                    // no series leaves the size at 0, so every index fails; refreshView still
                    // resets the loading and pull indicators.
                    if (curIdx < 0 || curIdx >= seriesList.size()) {
                        MessageHelper.showToast(ThemeActivity.this, "");
                        refreshView();
                        return;
                    }
                    // Requests the child series of the picked series; each returned series carries
                    // its own topicals.
                    ApiClient.querySeriesPageByParent(seriesList.get(curIdx).getSeriesId(), pageIndex, pageSize, new PagedJsonCallback() {
                        @Override
                        public void onSuccess(String resultData, int dataCount, String desc) {
                            List<NewSeriesVo> group = JsonUtils.fromJsonArray(resultData, NewSeriesVo[].class);

                            // Clears only for page 1, so a refresh replaces the rows while later
                            // pages append.
                            if (pageIndex == 1) {
                                topicals.clear();
                            }

                            List<NewTopicalVo> temp = new ArrayList<NewTopicalVo>();

                            int size = group.size();
                            for (int i = 0; i < size; ++i) {
                                NewSeriesVo series = group.get(i);

                                List<NewTopicalVo> list = series.getTopicals();
                                if (list == null || list.isEmpty()) {
                                    continue;
                                }

                                // Tags each topical with its parent series id and name. showMore
                                // is set on every item of a group once that group has 10 or more
                                // topicals.
                                for (NewTopicalVo vo : list) {
                                    vo.set_parentSeriesId(series.getSeriesId());
                                    vo.set_parentSeriesName(series.getSeriesName());
                                    vo.set_showMore(list.size() >= 10);
                                }

                                // Pads odd-sized groups with a null so each group adds an even
                                // count. For example, 3 topicals become 4 entries, and the next
                                // group starts at an even position in topicals; the null is also
                                // added to the series' own list.
                                if (list.size() % 2 != 0) {
                                    list.add(null);
                                }

                                temp.addAll(list);
                            }

                            topicals.addAll(temp);

                            // Swaps in the group adapter if a series-path page last installed a
                            // TopicalAdapter; both adapters wrap the same topicals list.
                            if (!(adapter instanceof TopicalTypeAdapter)) {
                                adapter = new TopicalTypeAdapter(context, topicals);
                                listView.setAdapter(adapter);
                            }

                            adapter.notifyDataSetChanged();

                            // Fullness is judged by groups, not topicals. With pageSize 5, five
                            // groups move to page 2 and enable load more, while four groups
                            // disable it.
                            if (group.size() >= pageSize) {
                                pageIndex++;
                                listView.setPullLoadEnable(true);
                            } else {
                                listView.setPullLoadEnable(false);
                            }

                            refreshView();
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            MessageHelper.showToast(ThemeActivity.this, strMsg);
                            refreshView();
                        }
                    });
                    return;
                }

                // Series path: a flat page of up to 10 topicals for the picked series.
                pageSize = 10;
                int curIdx = pickerView.getCurrentCheckIndex();
                if (curIdx < 0 || curIdx >= seriesList.size()) {
                    MessageHelper.showToast(ThemeActivity.this, "");
                    refreshView();
                    return;
                }

                Long seriesId = seriesList.get(curIdx).getSeriesId();

                // The series id goes as text with an empty second argument, whereas
                // ThemeListActivity passes "1" there.
                ApiClient.querySeriesPageByType(seriesId + "", "", pageIndex, pageSize, new PagedJsonCallback() {
                    @Override
                    public void onSuccess(String resultData, int dataCount, String desc) {
                        List<NewTopicalVo> list = JsonUtils.fromJsonArray(resultData, NewTopicalVo[].class);

                        if (pageIndex == 1) {
                            topicals.clear();
                        }

                        topicals.addAll(list);

                        if (!(adapter instanceof TopicalAdapter)) {
                            adapter = new TopicalAdapter(context, topicals);
                            listView.setAdapter(adapter);
                        }

                        adapter.notifyDataSetChanged();

                        // For example, 10 topicals on page 1 advance to page 2, while 7 mark the
                        // last page and switch load more off.
                        if (list.size() >= pageSize) {
                            pageIndex++;
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }

                        refreshView();
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        MessageHelper.showToast(ThemeActivity.this, strMsg);
                        refreshView();
                    }
                });
            }

            // Runs the same steps as onRefresh without resetting pageIndex, so it asks for the
            // page that the last full response advanced to.
            @Override
            public void onLoadMore() {
                if ("CLASS".equals(contentFlag)) {
                    pageSize = 5;
                    int curIdx = pickerView.getCurrentCheckIndex();
                    if (curIdx < 0 || curIdx >= seriesList.size()) {
                        MessageHelper.showToast(ThemeActivity.this, "");
                        refreshView();
                        return;
                    }
                    ApiClient.querySeriesPageByParent(seriesList.get(curIdx).getSeriesId(), pageIndex, pageSize, new PagedJsonCallback() {
                        @Override
                        public void onSuccess(String resultData, int dataCount, String desc) {
                            List<NewSeriesVo> group = JsonUtils.fromJsonArray(resultData, NewSeriesVo[].class);

                            if (pageIndex == 1) {
                                topicals.clear();
                            }

                            List<NewTopicalVo> temp = new ArrayList<NewTopicalVo>();

                            int size = group.size();
                            for (int i = 0; i < size; ++i) {
                                NewSeriesVo series = group.get(i);

                                List<NewTopicalVo> list = series.getTopicals();
                                if (list == null || list.isEmpty()) {
                                    continue;
                                }

                                for (NewTopicalVo vo : list) {
                                    vo.set_parentSeriesId(series.getSeriesId());
                                    vo.set_parentSeriesName(series.getSeriesName());
                                    vo.set_showMore(list.size() >= 10);
                                }

                                if (list.size() % 2 != 0) {
                                    list.add(null);
                                }

                                temp.addAll(list);
                            }

                            topicals.addAll(temp);

                            if (!(adapter instanceof TopicalTypeAdapter)) {
                                adapter = new TopicalTypeAdapter(context, topicals);
                                listView.setAdapter(adapter);
                            }

                            adapter.notifyDataSetChanged();

                            if (group.size() >= pageSize) {
                                pageIndex++;
                                listView.setPullLoadEnable(true);
                            } else {
                                listView.setPullLoadEnable(false);
                            }

                            refreshView();
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            MessageHelper.showToast(ThemeActivity.this, strMsg);
                            refreshView();
                        }
                    });
                    return;
                }

                pageSize = 10;
                int curIdx = pickerView.getCurrentCheckIndex();
                if (curIdx < 0 || curIdx >= seriesList.size()) {
                    MessageHelper.showToast(ThemeActivity.this, "");
                    refreshView();
                    return;
                }

                Long seriesId = seriesList.get(curIdx).getSeriesId();

                ApiClient.querySeriesPageByType(seriesId + "", "", pageIndex, pageSize, new PagedJsonCallback() {
                    @Override
                    public void onSuccess(String resultData, int dataCount, String desc) {
                        List<NewTopicalVo> list = JsonUtils.fromJsonArray(resultData, NewTopicalVo[].class);

                        if (pageIndex == 1) {
                            topicals.clear();
                        }

                        topicals.addAll(list);

                        if (!(adapter instanceof TopicalAdapter)) {
                            adapter = new TopicalAdapter(context, topicals);
                            listView.setAdapter(adapter);
                        }

                        adapter.notifyDataSetChanged();

                        if (list.size() >= pageSize) {
                            pageIndex++;
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }

                        refreshView();
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        MessageHelper.showToast(ThemeActivity.this, strMsg);
                        refreshView();
                    }
                });
            }
        });

        // The loading indicator shown here is dismissed in both callbacks of the column request.
        showLoading();

        // Fetches the column for the intent's requestCode. Its contentFlag and contentInfo drive
        // the rest of the page.
        ApiClient.queryTopicalColumnReq("", getIntent().getStringExtra("requestCode"), new PagedJsonCallback() {
            @Override
            public void onSuccess(String resultData, int dataCount, String desc) {
                dismissLoading();
                ClassOrSeriesVo vo = JsonUtils.fromJson2(resultData, ClassOrSeriesVo.class);

                // Normalises the flag so that anything other than "CLASS", including null, becomes
                // "SERIES".
                contentFlag = "CLASS".equals(vo.getContentFlag()) ? "CLASS" : "SERIES";

                seriesList.clear();
                List<NewSeriesVo> list = vo.getContentInfo();
                // A missing content list leaves seriesList empty, so every later page request
                // stops at the index guard.
                if (list != null) {
                    seriesList.addAll(list);
                }

                // Registered inside the success callback, so the listener only runs once
                // seriesList and contentFlag are set.
                pickerView.setOnItemClickListener(new HorizontalPickerView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        // Resets the page and empties the list at once, so the previous series'
                        // rows disappear before the new ones arrive.
                        pageIndex = 1;
                        topicals.clear();
                        adapter.notifyDataSetChanged();
                        showLoading();

                        if ("CLASS".equals(contentFlag)) {
                            pageSize = 5;
                            // Reads the picker's current check index rather than the index
                            // argument passed to this listener.
                            int curIdx = pickerView.getCurrentCheckIndex();
                            if (curIdx < 0 || curIdx >= seriesList.size()) {
                                MessageHelper.showToast(ThemeActivity.this, "");
                                refreshView();
                                return;
                            }
                            ApiClient.querySeriesPageByParent(seriesList.get(curIdx).getSeriesId(), pageIndex, pageSize, new PagedJsonCallback() {
                                @Override
                                public void onSuccess(String resultData, int dataCount, String desc) {
                                    List<NewSeriesVo> group = JsonUtils.fromJsonArray(resultData, NewSeriesVo[].class);

                                    if (pageIndex == 1) {
                                        topicals.clear();
                                    }

                                    List<NewTopicalVo> temp = new ArrayList<NewTopicalVo>();

                                    int size = group.size();
                                    for (int i = 0; i < size; ++i) {
                                        NewSeriesVo series = group.get(i);

                                        List<NewTopicalVo> list = series.getTopicals();
                                        if (list == null || list.isEmpty()) {
                                            continue;
                                        }

                                        for (NewTopicalVo vo : list) {
                                            vo.set_parentSeriesId(series.getSeriesId());
                                            vo.set_parentSeriesName(series.getSeriesName());
                                            vo.set_showMore(list.size() >= 10);
                                        }

                                        if (list.size() % 2 != 0) {
                                            list.add(null);
                                        }

                                        temp.addAll(list);
                                    }

                                    topicals.addAll(temp);

                                    if (!(adapter instanceof TopicalTypeAdapter)) {
                                        adapter = new TopicalTypeAdapter(context, topicals);
                                        listView.setAdapter(adapter);
                                    }

                                    adapter.notifyDataSetChanged();

                                    if (group.size() >= pageSize) {
                                        pageIndex++;
                                        listView.setPullLoadEnable(true);
                                    } else {
                                        listView.setPullLoadEnable(false);
                                    }

                                    refreshView();
                                }

                                @Override
                                public void onFailure(int errorNo, String strMsg) {
                                    MessageHelper.showToast(ThemeActivity.this, strMsg);
                                    refreshView();
                                }
                            });
                            return;
                        }

                        pageSize = 10;
                        int curIdx = pickerView.getCurrentCheckIndex();
                        if (curIdx < 0 || curIdx >= seriesList.size()) {
                            MessageHelper.showToast(ThemeActivity.this, "");
                            refreshView();
                            return;
                        }

                        Long seriesId = seriesList.get(curIdx).getSeriesId();

                        ApiClient.querySeriesPageByType(seriesId + "", "", pageIndex, pageSize, new PagedJsonCallback() {
                            @Override
                            public void onSuccess(String resultData, int dataCount, String desc) {
                                List<NewTopicalVo> list = JsonUtils.fromJsonArray(resultData, NewTopicalVo[].class);

                                if (pageIndex == 1) {
                                    topicals.clear();
                                }

                                topicals.addAll(list);

                                if (!(adapter instanceof TopicalAdapter)) {
                                    adapter = new TopicalAdapter(context, topicals);
                                    listView.setAdapter(adapter);
                                }

                                adapter.notifyDataSetChanged();

                                if (list.size() >= pageSize) {
                                    pageIndex++;
                                    listView.setPullLoadEnable(true);
                                } else {
                                    listView.setPullLoadEnable(false);
                                }

                                refreshView();
                            }

                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                                MessageHelper.showToast(ThemeActivity.this, strMsg);
                                refreshView();
                            }
                        });
                    }
                });

                // Adds names in seriesList order so picker positions match list indexes, then
                // selects the first item. Pages are requested only from the picker listener or the
                // list's refresh and load-more callbacks.
                for (NewSeriesVo series : seriesList) {
                    pickerView.addItems(series.getSeriesName());
                }
                pickerView.selectItem(0, true);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // On failure the picker and divider are hidden, leaving only the header and the
                // list.
                dismissLoading();
                MessageHelper.showToast(ThemeActivity.this, strMsg);
                pickerView.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Common end of every page request: hides the loading dialog and stops both pull indicators.
     * It shows the empty-data background only when topicals has no entries; null padding entries
     * count as entries.
     */
    void refreshView() {
        MessageHelper.dismissLoadingDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setBackgroundResource(topicals.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
    }
}
