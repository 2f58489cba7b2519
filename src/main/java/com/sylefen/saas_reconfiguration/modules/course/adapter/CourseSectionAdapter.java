/*
 * A RecyclerView adapter for a course's sections. Each row shows the section name and item count,
 * and can expand to show up to three of the section's items and a "look more" link. Items load
 * lazily. The first click on a section header requests page 1 of 3 items, stores the result in
 * sectionCourses, marks the section expanded and refreshes the list. Later clicks only flip the
 * section's flag in expandedStates. Both maps are keyed by the section id as a string. Clicking an
 * item opens CourseInfoActivity for object type 1, passing first/last-section flags and the item's
 * 1-based position.
 */
package com.sylefen.saas_reconfiguration.modules.course.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.MoreSectionCourseActivity;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseSectionItemVo;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseSectionVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CourseSectionAdapter extends RecyclerView.Adapter {
	/**
	 * Sent with every section item query and passed to MoreSectionCourseActivity.
	 */
	long courseId = 0;
	Context context;
	/**
	 * Set true just before an item query and cleared in both callbacks; while it is true, header
	 * clicks are ignored, so only one query runs at a time.
	 */
	boolean loading = false;
	/**
	 * Nothing here assigns this field, so it stays 0 unless set from outside. It decides isLast
	 * (position + 1 == sectionCount) and is passed to MoreSectionCourseActivity.
	 */
	public int sectionCount = 0;
	/**
	 * A present key means the section's items were already fetched, even if the list is empty; an
	 * absent key makes the next header click query the server.
	 */
	public Map<String, List<CourseSectionItemVo>> sectionCourses = new HashMap<String, List<CourseSectionItemVo>>();
	/**
	 * A missing key counts as collapsed; a section is set expanded only after its items are in
	 * sectionCourses.
	 */
	private Map<String, Boolean> expandedStates = new HashMap<String, Boolean>();
	/**
	 * The adapter keeps the list reference it is given, so item count and positions follow that
	 * same list.
	 */
	private List<CourseSectionVo> sections;

	public CourseSectionAdapter(Context context, List<CourseSectionVo> dataList, long courseId) {
		this.courseId = courseId;
		this.context = context;
		this.sections = dataList;
	}

	/**
	 * Returns null for a negative or too-large position, or when AppUtils reports the list empty,
	 * instead of throwing.
	 */
	final CourseSectionVo getSection(int position) {
		if (position < 0 || AppUtils.isCollectionEmpty(sections) || position >= sections.size()) {
			return null;
		}

		return sections.get(position);
	}

	final boolean isExpanded(int position) {
		CourseSectionVo section = getSection(position);
		// A section with no stored flag reads as collapsed; the null check avoids unboxing a null
		// Boolean.
		return expandedStates.get(String.valueOf(section.getSectionId())) == null ? false : expandedStates.get(String.valueOf(section.getSectionId()));
	}

	public final void setExpanded(CourseSectionVo section, boolean value) {
		expandedStates.put(String.valueOf(section.getSectionId()), value);
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The view is inflated without a parent, so full-width, wrap-height layout params are set
		// on it explicitly.
		View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_course_section_item, null);
		convertView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		SectionViewHolder holder = new SectionViewHolder(convertView);
		return holder;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		final CourseSectionVo section = getSection(position);
		SectionViewHolder viewHolder = (SectionViewHolder) holder;
		viewHolder.position = position;
		// 获取控件
		RelativeLayout sectionLayout = ((SectionViewHolder) viewHolder).sectionLayout;
		TextView sectionTitle = ((SectionViewHolder) viewHolder).sectionTitle;
		TextView sectionCountView = ((SectionViewHolder) viewHolder).sectionCountView;
		ImageView showCourseIcon = ((SectionViewHolder) viewHolder).showCourseIcon;
		LinearLayout courseLayout = ((SectionViewHolder) viewHolder).courseLayout;

		// 设置大章节名称、信息
		sectionTitle.setText(section.getSectionName());
		sectionCountView.setText("(" + section.getTotalItem() + ")");
		// A new listener per bind captures this row's position, which it uses to look up the
		// section on click.
		sectionLayout.setOnClickListener(new SectionClickListener(position));// 章节点击事件监听器

		if (!isExpanded(position)) {
			// 如果该课程下的小课程列表折叠
			courseLayout.setVisibility(View.GONE);
			showCourseIcon.setImageResource(R.drawable.evaluation_icon_down);// 向下箭头
		} else {
			// 如果该课程下的小课程列表展开
			courseLayout.setVisibility(View.VISIBLE);
			showCourseIcon.setImageResource(R.drawable.evaluation_icon_up);// 向上箭头

			// 获取"课程章节下课程列表（小课程最多显示3个）"的控件
			LinearLayout course1Layout = ((SectionViewHolder) viewHolder).course1Layout;
			TextView course1Title = ((SectionViewHolder) viewHolder).course1Title;
			LinearLayout course2Layout = ((SectionViewHolder) viewHolder).course2Layout;
			TextView course2Title = ((SectionViewHolder) viewHolder).course2Title;
			LinearLayout course3Layout = ((SectionViewHolder) viewHolder).course3Layout;
			TextView course3Title = ((SectionViewHolder) viewHolder).course3Title;
			TextView lookMoreView = ((SectionViewHolder) viewHolder).lookMoreView;

			// The flags only mark whether this is the first or last section; they are passed
			// through to each item's click listener.
			final boolean isFirst = position == 0 ? true : false;// 判断小课程是否属于第一个大章节
			final boolean isLast = position + 1 == sectionCount ? true : false;// 判断小课程是否属于最后一个大章节

			// 设置课程展开小课程列表的点击事件，显示小课程的内容（调到小课程详情界面）
			List<CourseSectionItemVo> courses = sectionCourses.get(String.valueOf(section.getSectionId()));
			// The size picks which rows show. With 1 or 2 items, those rows show and the rest are
			// hidden. With exactly 3, all three rows and "look more" show. Any other size falls to
			// default and leaves the rows as they were last bound.
			switch (courses.size()) {
			case 1: {
				CourseSectionItemVo course1 = courses.get(0);
				course1Title.setText(course1.getObjName());
				course1Layout.setOnClickListener(new CourseItemClickListener(course1, section, isFirst, isLast, 0));
				course1Layout.setVisibility(View.VISIBLE);
				course2Layout.setVisibility(View.GONE);
				course3Layout.setVisibility(View.GONE);
				lookMoreView.setVisibility(View.GONE);
				break;
			}
			case 2: {
				CourseSectionItemVo course1 = courses.get(0);
				course1Title.setText(course1.getObjName());

				CourseSectionItemVo course2 = courses.get(1);
				course2Title.setText(course2.getObjName());

				course1Layout.setOnClickListener(new CourseItemClickListener(course1, section, isFirst, isLast, 0));
				course2Layout.setOnClickListener(new CourseItemClickListener(course2, section, isFirst, isLast, 1));

				course1Layout.setVisibility(View.VISIBLE);
				course2Layout.setVisibility(View.VISIBLE);
				course3Layout.setVisibility(View.GONE);
				lookMoreView.setVisibility(View.GONE);
				break;
			}
			case 3:
				CourseSectionItemVo course11 = courses.get(0);
				course1Title.setText(course11.getObjName());

				CourseSectionItemVo course22 = courses.get(1);
				course2Title.setText(course22.getObjName());

				CourseSectionItemVo course33 = courses.get(2);
				course3Title.setText(course33.getObjName());

				course1Layout.setOnClickListener(new CourseItemClickListener(course11, section, isFirst, isLast, 0));
				course2Layout.setOnClickListener(new CourseItemClickListener(course22, section, isFirst, isLast, 1));
				course3Layout.setOnClickListener(new CourseItemClickListener(course33, section, isFirst, isLast, 2));

				course1Layout.setVisibility(View.VISIBLE);
				course2Layout.setVisibility(View.VISIBLE);
				course3Layout.setVisibility(View.VISIBLE);
				lookMoreView.setVisibility(View.VISIBLE);
				// "Look more" shows only when 3 items came back, the page size of the query, and
				// opens the full item list for this section.
				lookMoreView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MoreSectionCourseActivity.start(context, courseId, section.getSectionName(), section.getSectionId(), sectionCount, position);
					}
				});
				break;
			default:
				break;
			}
		}
	}

	@Override
	public final int getItemCount() {
		// No sections, or a list AppUtils reports as empty, gives zero rows.
		return AppUtils.isCollectionEmpty(sections) ? 0 : sections.size();
	}

	/**
	 * 点击大章节展开/折叠小课程列表事件监听器
	 */
	private final class SectionClickListener implements View.OnClickListener {
		int position;

		public SectionClickListener(int p) {
			this.position = p;
		}

		@Override
		public final void onClick(View v) {
			// Clicks made while any item query is pending are dropped.
			if (loading)return;
			final CourseSectionVo vo = getSection(position);
			// A null entry means this section's items were never fetched, so this click loads them
			// instead of toggling.
			if (sectionCourses.get(String.valueOf(vo.getSectionId())) == null) {
				loading = true;
				final CourseSectionVo section = getSection(position);
				MessageHelper.showLoadingDialog(context, context.getString(R.string.loading_tips));
				// Page 1 with size 3 asks for just enough items to fill the three fixed rows.
				ApiClient.querySectionComments(courseId, section.getSectionId(), 1, 3, new PagedJsonCallback() {
					@Override
					public final void onSuccess(String json, int totalPage, String message) {
						List<CourseSectionItemVo> cs = JsonUtils.fromJsonArray(json, CourseSectionItemVo[].class);
						// An empty result is stored too, so later clicks toggle the section
						// instead of refetching; the toast tells the user there is nothing to
						// show.
						sectionCourses.put(String.valueOf(section.getSectionId()), cs);
						setExpanded(section, true);
						if (cs.isEmpty()) {
							MessageHelper.showToast(context, "章节课程列表为空");
						}
						// The whole list is refreshed rather than one row, so every visible row
						// rebinds.
						notifyDataSetChanged();
						loading = false;
						MessageHelper.dismissLoadingDialog();
					}

					@Override
					public final void onFailure(int errorType, String message) {
						MessageHelper.showToast(context, message);
						// On failure nothing is stored, so the next click on this section tries
						// the query again.
						loading = false;
						MessageHelper.dismissLoadingDialog();
					}
				});
			} else {
				// For a cached section, each click just flips the expanded flag; showing an empty
				// cached list repeats the empty-list toast.
				if (isExpanded(position)) {
					// 如果已经展开了
					setExpanded(vo, false);
				} else {
					// 如果还未展开
					setExpanded(vo, true);
					List<CourseSectionItemVo> courses = sectionCourses.get(String.valueOf(vo.getSectionId()));
					if (courses == null || courses.isEmpty()) {
						MessageHelper.showToast(context, "章节课程列表为空");
					}
				}
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * 大章节开展后点击小课程的事件监听器（跳到小课程详情界面）
	 */
	private final class CourseItemClickListener implements View.OnClickListener {
		/**
		 * The zero-based row (0 to 2); it is passed to CourseInfoActivity as index + 1.
		 */
		private int index;
		private CourseSectionVo section;
		public CourseSectionItemVo item;
		private boolean isFirst;// 判断小课程是否属于第一个大章节
		private boolean isLast;// 判断小课程是否属于最后一个大章节

		public CourseItemClickListener(CourseSectionItemVo item, CourseSectionVo section, boolean isFirst,
									   boolean isLast, int index) {
			this.item = item;
			this.section = section;
			this.index = index;
			this.isFirst = isFirst;
			this.isLast = isLast;
		}

		@Override
		public final void onClick(View v) {
			// Only items with object type 1 open CourseInfoActivity; any other type just shows a
			// toast.
			if (item.getObjType() == 1) {
				// 课程类型为1，进入课程详情
				CourseInfoActivity.launch(context, isFirst, isLast, section.getSectionId(), item.getObjId(), section.getTotalItem(), index + 1);
			} else {
				// 其他课程类型，仅弹出提示
				MessageHelper.showToast(context, "");
			}
		}
	}

	/**
	 * 大章节课程列表的ViewHolder
	 * （最外层大章节布局+小课程列表（最多展示3项）+底部布局：查看更多》）
	 */
	@SuppressWarnings("deprecation")
	private final class SectionViewHolder extends RecyclerView.ViewHolder {
		/**
		 * Set on every bind to the row's adapter position.
		 */
		public int position;
		public View itemView;
		public RelativeLayout sectionLayout;
		public TextView sectionTitle;
		public TextView sectionCountView;
		public ImageView showCourseIcon;
		public LinearLayout courseLayout;// 小课程列表布局

		public LinearLayout course1Layout;
		public TextView course1Title;

		public LinearLayout course2Layout;
		public TextView course2Title;

		public LinearLayout course3Layout;
		public TextView course3Title;

		public TextView lookMoreView;

		public SectionViewHolder(View view) {
			super(view);
			itemView = view;
			sectionLayout = (RelativeLayout) itemView.findViewById(R.id.mSectionLayout);
			sectionTitle = (TextView) itemView.findViewById(R.id.mSectionTitle);
			sectionCountView = (TextView) itemView.findViewById(R.id.mSectionCount);
			showCourseIcon = (ImageView) itemView.findViewById(R.id.mShowCourseIcon);
			courseLayout = (LinearLayout) itemView.findViewById(R.id.mSectionCourseLayout);

			course1Layout = (LinearLayout) courseLayout.findViewById(R.id.mCourse1Layout);
			course1Title = (TextView) courseLayout.findViewById(R.id.mCourse1Title);

			course2Layout = (LinearLayout) courseLayout.findViewById(R.id.mCourse2Layout);
			course2Title = (TextView) courseLayout.findViewById(R.id.mCourse2Title);

			course3Layout = (LinearLayout) courseLayout.findViewById(R.id.mCourse3Layout);
			course3Title = (TextView) courseLayout.findViewById(R.id.mCourse3Title);

			lookMoreView = (TextView) courseLayout.findViewById(R.id.mLookMoreCourse);
		}
	}
}
