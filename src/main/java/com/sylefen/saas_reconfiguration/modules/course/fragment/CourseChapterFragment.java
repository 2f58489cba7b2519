/*
 * Shows a course's sections in a vertical list, filled from a paged request keyed by the course id
 * from the fragment arguments. initViews gives the adapter the sections list, and loadData changes
 * that same list in place before calling notifyDataSetChanged. When page 1 arrives with at least
 * one section, a second request fetches the first three items of the first section, stores them in
 * the adapter and expands that section. The list background switches between an empty-state
 * picture and none, chosen by updateEmptyState or by the size of the latest page.
 */
package com.sylefen.saas_reconfiguration.modules.course.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.course.adapter.CourseSectionAdapter;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseSectionItemVo;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseSectionVo;

import java.util.ArrayList;
import java.util.List;

public final class CourseChapterFragment extends BaseRequestFragment {
    CourseSectionAdapter chapterAdapter;
    RecyclerView recyclerView;
    long courseId = 0L;
    /**
     * Passed to the adapter in initViews; loadData only clears and appends to it and never assigns
     * a new list.
     */
    List<CourseSectionVo> sections = new ArrayList<>();
    /**
     * 当前加载的数据页
     */
    int pageNo = 1;
    /**
     * 分页加载的数据大小
     */
    private int pageSize = 10;

    @Override
    protected final int getLayoutId() {
        return R.layout.frg_course_package_chapter;
    }

    @Override
    protected final void initViews() {
        // Bundle.getLong yields 0 when the key is missing, so loadData's courseId > 0 check then
        // skips the request.
        courseId = arguments.getLong("courseId");
        recyclerView = (RecyclerView) findView(R.id.mRecyclerView);
        recyclerView.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        chapterAdapter = new CourseSectionAdapter(context, sections, courseId);
        recyclerView.setAdapter(chapterAdapter);
    }

    @Override
    protected final void loadData() {
        if (courseId > 0) {
            ApiClient.queryCourseComments(courseId, pageNo, pageSize, new PagedJsonCallback() {
                @Override
                public final void onSuccess(final String data, final int total, final String ext) {
                    MessageHelper.dismissLoadingDialog();
                    // Page 1 replaces the list; later pages append to it.
                    if (pageNo == 1) {
                        sections.clear();
                    }
                    final List<CourseSectionVo> sectionVos = JsonUtils.fromJsonArray(
                            data, CourseSectionVo[].class);
                    sections.addAll(sectionVos);
                    // total is the server's count over all pages, not the size of this page.
                    chapterAdapter.sectionCount = total;
                    chapterAdapter.notifyDataSetChanged();
                    if (pageNo == 1) {
                        if (sections != null && !sections.isEmpty()) {
                            final CourseSectionVo vo = sections.get(0);
                            // Only on page 1: asks for page 1 with size 3 of the first section's
                            // items. For a section whose id is 42, the items are stored under the
                            // key "42" before that section is expanded.
                            ApiClient.querySectionComments(courseId, vo.getSectionId(), 1, 3, new PagedJsonCallback() {
                                @Override
                                public final void onSuccess(final String data, final int total, final String ext) {
                                    List<CourseSectionItemVo> itemVos = JsonUtils.fromJsonArray(data, CourseSectionItemVo[].class);
                                    chapterAdapter.sectionCourses.put(String.valueOf(vo.getSectionId()), itemVos);
                                    chapterAdapter.setExpanded(vo, true);
                                    chapterAdapter.notifyDataSetChanged();
                                    if (itemVos.isEmpty()) {
                                        showToast("章节课程列表为空");
                                    }
                                    updateEmptyState();
                                }

                                @Override
                                public final void onFailure(final int code, final String message) {
                                    showToast(message);
                                    updateEmptyState();
                                }
                            });
                        } else {
                            updateEmptyState();
                        }
                    }
                    // Decided by this page's size alone, not the whole list; the nested section
                    // request may set it again later through updateEmptyState.
                    recyclerView.setBackgroundResource(sectionVos.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                }

                @Override
                public final void onFailure(final int code, final String message) {
                    MessageHelper.dismissLoadingDialog();
                    updateEmptyState();
                    showToast(message);
                    // Stepping back makes the next request repeat the failed page. On page 1 this
                    // leaves pageNo at 1.
                    if (pageNo > 1) {
                        pageNo--;
                    }
                }
            });
        }
    }

    /**
     * Shows the empty picture only while on the first page with an empty list. For example, pageNo
     * 1 with zero sections gets the picture, while pageNo 2 gets none whatever the list holds.
     */
    final void updateEmptyState() {
        if (pageNo < 2 && AppUtils.isCollectionEmpty(sections)) {
            recyclerView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
        } else {
            recyclerView.setBackgroundResource(R.drawable.none);
        }
    }
}
