/*
 * Shows a class's study completion figures: a header with overall compulsory and non-compulsory
 * rates as round gauges, and a list with one row of two line gauges per stage. loadData and
 * pull-to-refresh both call loadSummary, which parses the reply into summary and hands it to
 * showStatistics; that fills the header, copies the stages into the list StudyStatisticAdapter
 * shares, and ends in refreshListState. refreshListState reads the header's visibility to decide
 * on the divider, so the header must be shown or hidden before it runs. Every gauge multiplies its
 * rate by 100, truncates to an int and picks its color from the same five bands.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.fragment;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.StageStatisticVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.StageSummaryStatisticVo;
import com.sylefen.saas_reconfiguration.v4.view.V4_LineProgressView;
import com.sylefen.saas_reconfiguration.v4.view.V4_RoundProgressView;

import java.util.ArrayList;
import java.util.List;

public final class StudyStatisticFragment extends BaseRequestFragment
{
		private String					classId;
		private View					headerView, dividerView;
											
		private XListView				listView;
		private StudyStatisticAdapter	adapter;
		private StageSummaryStatisticVo	summary;
		private List<StageStatisticVo>	stages	= new ArrayList<StageStatisticVo>();
		private V4_RoundProgressView	compulsoryProgressView, noCompulsoryProgressView;
		private TextView				compulsoryPercentView, noCompulsoryPercentView;
		
		@Override
		protected final int getLayoutId()
		{
				return R.layout.personal_statistics_fragment_study;
		}
		
		@Override
		protected final void initViews()
		{
				listView = (XListView) findView(R.id.mXListView);
				// classId must be in the fragment's arguments under "classId" before initViews
				// runs; it is the only input to the request.
				classId = arguments.getString("classId");
				View _head = LayoutInflater.from(context).inflate(R.layout.personal_statistics_fragment_study_head, null);
				headerView = _head.findViewById(R.id.mLayoutHeader);
				dividerView = _head.findViewById(R.id.mViewDivider);
				compulsoryProgressView = (V4_RoundProgressView) _head.findViewById(R.id.mRoundProgressViewLeft);
				noCompulsoryProgressView = (V4_RoundProgressView) _head.findViewById(R.id.mRoundProgressViewRight);
				compulsoryPercentView = (TextView) _head.findViewById(R.id.mTvPercentLeft);
				noCompulsoryPercentView = (TextView) _head.findViewById(R.id.mTvPercentRight);
				// Added with isSelectable false, so the header row is not treated as a selectable
				// list item.
				listView.addHeaderView(_head, null, false);
				listView.setXListViewListener(new XListView.XListViewListener()
				{
						// Left empty because refreshListState calls setPullLoadEnable(false) after
						// every load, so load-more is never offered.
						@Override
						public void onLoadMore()
						{
						}
						
						@Override
						public void onRefresh()
						{
								loadSummary();
						}
				});
				// The adapter holds the same stages list object, so clearing and refilling stages
				// is what changes the rows.
				adapter = new StudyStatisticAdapter(context);
				listView.setAdapter(adapter);
		}
		
		@Override
		protected final void loadData()
		{
				loadSummary();
		}
		
		private void loadSummary()
		{
				ApiClient.queryClassMembers(classId, new PagedJsonCallback()
				{
						@Override
						public final void onSuccess(final String resultData, final int totalPages, final String currentPage)
						{
								// showStatistics copes with a null summary by clearing the rows
								// and leaving the header's visibility as it was.
								summary = JsonUtils.fromJson2(resultData, StageSummaryStatisticVo.class);
								showStatistics();
						}
						
						@Override
						public final void onFailure(int errorNo, String strMsg)
						{
								showToast(strMsg);
								// The header is hidden before refreshListState so that call leaves
								// the divider untouched; stages keep their previous contents on
								// failure.
								headerView.setVisibility(View.GONE);
								refreshListState();
						}
				});
		}
		
		// Fills the header with the overall rates and the list with the per-stage rates
		private void showStatistics()
		{
				// Cleared first so a refresh replaces the rows instead of appending; with a null
				// summary or null stage list the list ends up empty.
				stages.clear();
				if (summary != null)
				{
						StageStatisticVo total = summary.getSummary();
						if (total != null)
						{
								compulsoryPercentView.setText(total.getCompulsoryCompletePercent());
								noCompulsoryPercentView.setText(total.getNoCompulsoryCompletePercent());
								// Example: a rate of 0.657 gives (int) 65.7 = 65, which falls in
								// the 60 band; the cast truncates, so 0.999 shows as 99.
								setRoundProgress(compulsoryProgressView, (int) (total.getCompulsoryCompleteRate() * 100.0));
								setRoundProgress(noCompulsoryProgressView, (int) (total.getNoCompulsoryCompleteRate() * 100.0));
								headerView.setVisibility(View.VISIBLE);
						} else
						{
								headerView.setVisibility(View.GONE);
						}
						List<StageStatisticVo> stageList = summary.getStages();
						if (stageList != null)
						{
								stages.addAll(stageList);
						}
				}
				adapter.notifyDataSetChanged();
				refreshListState();
		}
		
		/**
		 * Takes the first threshold the percent reaches from the top: 80 and up, 60 to 79, 40 to
		 * 59, 20 to 39, and below 20, which includes negative values. Then it sets the progress
		 * and asks for a redraw with postInvalidate.
		 */
		private void setRoundProgress(V4_RoundProgressView progressView, int percent)
		{
				if (percent >= 80)
				{
						progressView.setRoundForegroundColor(ContextCompat.getColor(context, R.color.V3_00CC82));
				} else if (percent >= 60)
				{
						progressView.setRoundForegroundColor(ContextCompat.getColor(context, R.color.V3_4AB5F2));
				} else if (percent >= 40)
				{
						progressView.setRoundForegroundColor(ContextCompat.getColor(context, R.color.V3_FEB518));
				} else if (percent >= 20)
				{
						progressView.setRoundForegroundColor(ContextCompat.getColor(context, R.color.V3_FF8C38));
				} else
				{
						progressView.setRoundForegroundColor(ContextCompat.getColor(context, R.color.v4_sup_fb4e4e));
				}
				progressView.setRoundProgress(percent);
				progressView.postInvalidate();
		}
		
		private final class StudyStatisticAdapter extends CommonAdapter
		{
				public StudyStatisticAdapter(final Context context)
				{
						super(context, stages, R.layout.personal_statistics_fragment_study_item);
				}
				
				@Override
				protected final void convert(final CommonAdapter.ViewHolder holder, Object item, final int position)
				{
						StageStatisticVo vo = (StageStatisticVo) item;
						holder.setText2(R.id.mTvTitle, vo.getStageName());
						V4_LineProgressView progressView_0 = (V4_LineProgressView) holder.findView(R.id.mLineProgressViewTop);
						V4_LineProgressView progressView_1 = (V4_LineProgressView) holder.findView(R.id.mLineProgressViewBottom);
						{
								// The compulsory rate drives the top line gauge and mTvPercentTop;
								// the second block does the same for the non-compulsory rate with
								// the bottom pair, both using the header's bands.
								int percent = (int) (vo.getCompulsoryCompleteRate() * 100.0);
								if (percent >= 80)
								{
										progressView_0.setLineForegroundColor(ContextCompat.getColor(StudyStatisticFragment.this.context, R.color.V3_00CC82));
								} else if (percent >= 60)
								{
										progressView_0.setLineForegroundColor(ContextCompat.getColor(StudyStatisticFragment.this.context, R.color.V3_4AB5F2));
								} else if (percent >= 40)
								{
										progressView_0.setLineForegroundColor(ContextCompat.getColor(StudyStatisticFragment.this.context, R.color.V3_FEB518));
								} else if (percent >= 20)
								{
										progressView_0.setLineForegroundColor(ContextCompat.getColor(StudyStatisticFragment.this.context, R.color.V3_FF8C38));
								} else
								{
										progressView_0.setLineForegroundColor(ContextCompat.getColor(StudyStatisticFragment.this.context, R.color.v4_sup_fb4e4e));
								}
								progressView_0.setLineProgress(percent);
								progressView_0.postInvalidate();
						}
						{
								int percent = (int) (vo.getNoCompulsoryCompleteRate() * 100.0);
								if (percent >= 80)
								{
										progressView_1.setLineForegroundColor(ContextCompat.getColor(StudyStatisticFragment.this.context, R.color.V3_00CC82));
								} else if (percent >= 60)
								{
										progressView_1.setLineForegroundColor(ContextCompat.getColor(StudyStatisticFragment.this.context, R.color.V3_4AB5F2));
								} else if (percent >= 40)
								{
										progressView_1.setLineForegroundColor(ContextCompat.getColor(StudyStatisticFragment.this.context, R.color.V3_FEB518));
								} else if (percent >= 20)
								{
										progressView_1.setLineForegroundColor(ContextCompat.getColor(StudyStatisticFragment.this.context, R.color.V3_FF8C38));
								} else
								{
										progressView_1.setLineForegroundColor(ContextCompat.getColor(StudyStatisticFragment.this.context, R.color.v4_sup_fb4e4e));
								}
								progressView_1.setLineProgress(percent);
								progressView_1.postInvalidate();
						}
						holder.setText2(R.id.mTvPercentTop, vo.getCompulsoryCompletePercent());
						holder.setText2(R.id.mTvPercentBottom, vo.getNoCompulsoryCompletePercent());
				}
		}
		
		/**
		 * Ends any refresh or load-more in progress and keeps load-more disabled. The divider is
		 * only touched while the header is visible: shown when stages exist, hidden when there are
		 * none. An empty stages list also puts the placeholder drawable behind the list.
		 */
		private void refreshListState()
		{
				listView.stopLoadMore();
				listView.stopRefresh();
				listView.setPullLoadEnable(false);
				if (stages.isEmpty())
				{
						if (headerView.getVisibility() == View.VISIBLE)
						{
								dividerView.setVisibility(View.GONE);
						}
						listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
				} else
				{
						if (headerView.getVisibility() == View.VISIBLE)
						{
								dividerView.setVisibility(View.VISIBLE);
						}
						listView.setBackgroundResource(R.drawable.none);
				}
		}
}
