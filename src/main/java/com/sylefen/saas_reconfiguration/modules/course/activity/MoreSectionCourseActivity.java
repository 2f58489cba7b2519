/*
 * Lists the items of one section of a multi-course, fetched page by page from
 * ApiClient.querySectionComments into an XListView. start rejects a non-positive course id and
 * passes the ids plus the section's position within the course. initViews wires pull-to-refresh to
 * reload page 1 and load-more to fetch the next page, and loadSections merges each result into
 * sections, which the adapter displays. Tapping an item with objType 1 opens CourseInfoActivity
 * with first/last flags derived from the section position, the server total and the item's 1-based
 * position.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.course.adapter.CourseSectionItemAdapter;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseSectionItemVo;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 多课程中的Item
 */
public class MoreSectionCourseActivity extends BaseActivity {
    @BindView(id = R.id.mHeader)
    private V4_HeaderView header;
    @BindView(id = R.id.mLvCourse)
    private XListView listView;
    private long courseId = 0L;//多课程ID
    private String sectionName = "";//多课程名称
    private long sectionId = 0L;//多课程中的某一个课程的ID
    private int sectionTotal;//多课程中总共课程的数量
    private int sectionIndex;//多课程中的某一个课程的index;当前课程为索引的第几个
    private List<CourseSectionItemVo> sections = new ArrayList<CourseSectionItemVo>();
    /**
     * 1-based page requested by loadSections; onRefresh resets it, onLoadMore advances it and a
     * failure steps it back.
     */
    private int pageNo = 1;
    private int pageSize = 15;
    /**
     * Total item count reported by the server, passed on to CourseInfoActivity.
     */
    private int total;
    private CourseSectionItemAdapter adapter;

    /**
     * @param cId            多课程ID
     * @param tn            多课程名称
     * @param cfId        多课程中的某一个课程的ID
     * @param csize        多课程中总共课程的数量
     * @param cIndex        多课程中的某一个课程的index;当前课程为索引的第几个
     * */
    public static void start(Context context, long cId, String tn, long cfId, int csize, int cIndex) {
        // A non-positive id only shows a toast and opens nothing.
        if (cId > 0) {
            Intent it = new Intent(context, MoreSectionCourseActivity.class);
            it.putExtra("courseId", cId);
            it.putExtra("sectionName", tn);
            it.putExtra("sectionId", cfId);
            it.putExtra("sectionTotal", csize);
            it.putExtra("sectionIndex", cIndex);
            context.startActivity(it);
        } else {
            MessageHelper.showToast(context, "");
        }
    }

    @Override
    public final void initContentView() {
        setContentView(R.layout.act_more_section_course);
    }

    @Override
    public final void initData() {
        super.initData();
        courseId = getIntent().getLongExtra("courseId", 0);
        sectionName = getIntent().getStringExtra("sectionName");
        sectionId = getIntent().getLongExtra("sectionId", 0);
        sectionTotal = getIntent().getIntExtra("sectionTotal", 0);
        sectionIndex = getIntent().getIntExtra("sectionIndex", 0);

    }

    @Override
    public final void initViews() {
        super.initViews();
        header.setTitleAndListener(sectionName, new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
            @Override
            public void onTitleClick() {
                super.onTitleClick();
                AppUtils.scrollListToTop(listView);
            }
        });
        adapter = new CourseSectionItemAdapter(this, sections);
        // Load-more starts off and is turned on only after a full page arrives.
        listView.setPullLoadEnable(false);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                loadSections();
            }

            @Override
            public void onLoadMore() {
                pageNo++;
                loadSections();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shifts out XListView header rows; taps outside the loaded items are ignored.
                position = position - listView.getHeaderViewsCount();
                if (position < 0 || position >= sections.size()) {
                    return;
                }
                CourseSectionItemVo item = sections.get(position);
                if (item.getObjType() == 1) {
                    // sectionIndex is 0-based: with sectionTotal 3, index 0 sets isFirst and index
                    // 2 sets isLast.
                    boolean isFirst = sectionIndex == 0;
                    boolean isLast = sectionIndex + 1 == sectionTotal;
                    // ++position passes a 1-based position, so tapping the third item passes 3.
                    CourseInfoActivity.launch(context, isFirst, isLast, item.getSectionId(), item.getObjId(), total, ++position);
                } else {
                    MessageHelper.showToast(context, "");
                }
            }
        });
        if (courseId > 0) {
            showLoading();
            loadSections();
        } else {
            MessageHelper.showToast(MoreSectionCourseActivity.this, "");
        }
    }

    private void loadSections() {
        ApiClient.querySectionComments(courseId, sectionId, pageNo, pageSize, new PagedJsonCallback() {
            @Override
            public void onSuccess(String json, int count, String messages) {
                dismissLoading();
                total = count;
                List<CourseSectionItemVo> results = JsonUtils.fromJsonArray(json, CourseSectionItemVo[].class);
                // A full page suggests more data: with pageSize 15, 15 results enable load-more
                // and 7 disable it.
                listView.setPullLoadEnable(results.size() >= pageSize);
                // Page 1 replaces the list; later pages append to it.
                if (pageNo == 1) {
                    sections.clear();
                }
                sections.addAll(results);
                adapter.notifyDataSetChanged();
                listView.stopRefresh();
                listView.stopLoadMore();
                // 无数据时的显示效果
                if (pageNo < 2 && AppUtils.isCollectionEmpty(sections)) {
                    // The empty placeholder appears only when the first page leaves the list
                    // empty.
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                } else {
                    listView.setBackgroundResource(R.drawable.none);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                dismissLoading();
                MessageHelper.showToast(MoreSectionCourseActivity.this, strMsg);
                listView.stopRefresh();
                listView.stopLoadMore();
                // 无数据时的显示效果
                if (pageNo < 2 && AppUtils.isCollectionEmpty(sections)) {
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                } else {
                    listView.setBackgroundResource(R.drawable.none);
                }
                // Undoes the increment from onLoadMore, so the next load-more requests the same
                // page again.
                pageNo--;
            }
        });
    }

}
