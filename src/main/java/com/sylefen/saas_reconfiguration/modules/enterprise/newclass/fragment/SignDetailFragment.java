/*
 * Shows a paged list of sign-in records for one target, fetched from
 * ApiClient.queryClassSignRecords with the target id, target type and sign type given to the
 * constructor. loadData and the adapter's load-more listener both call loadSigns, which requests
 * page pageIndex and appends the parsed UserSignVo rows to signList. SignDetailAdapter is built
 * over that same signList object, so appending and calling notifyDataSetChanged is enough to
 * redraw the rows.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.fragment;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.UserSignVo;

import java.util.ArrayList;
import java.util.List;

public final class SignDetailFragment extends BaseRequestFragment
{
		private int				signType;
		private String			targetId, targetType;
		private RecyclerView	recyclerView;
		private SignDetailAdapter	adapter;
		/**
		 * 1-based page to request next; it only moves on after a full page arrives, so a load-more
		 * retried after loadMoreFail asks for the same page again.
		 */
		private int				pageIndex	= 1;
		private List<UserSignVo>	signList	= new ArrayList<UserSignVo>();
		
		public SignDetailFragment(final String targetId, final String targetType, final int signType)
		{
				this.targetId = targetId;
				this.targetType = targetType;
				this.signType = signType;
		}
		
		/**
		 * A fragment re-created through this constructor keeps targetId and targetType null and
		 * signType 0, and those values go into every request.
		 */
		public SignDetailFragment()
		{
		}
		
		@Override
		protected final int getLayoutId()
		{
				return R.layout.sign_detail_activity_page_fragment;
		}
		
		@Override
		protected final void initViews()
		{
				recyclerView = (RecyclerView) findView(R.id.mRecyclerView);
				recyclerView.setLayoutManager(new LinearLayoutManager(context));
				adapter = new SignDetailAdapter(signList);
				adapter.bindToRecyclerView(recyclerView);
				adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener()
				{
						@Override
						public void onLoadMoreRequested()
						{
								loadSigns();
						}
				}, recyclerView);
		}
		
		@Override
		protected final void loadData()
		{
				loadSigns();
		}
		
		private void loadSigns()
		{
				ApiClient.queryClassSignRecords(targetId, targetType, signType, pageIndex, new PagedJsonCallback()
				{
						@Override
						public final void onSuccess(final String resultData, final int totalPages, final String currentPage)
						{
								MessageHelper.dismissLoadingDialog();
								List<UserSignVo> list = JsonUtils.fromJsonArray(resultData, UserSignVo[].class);
								// a full page means there may be more to load
								if (list.size() >= 20)
								{
										// Example: 20 rows on page 1 move pageIndex to 2 and keep
										// load-more open, while 7 rows leave it at 1 and call
										// loadMoreEnd so no further page is requested.
										++pageIndex;
										adapter.loadMoreComplete();
								} else
								{
										adapter.loadMoreEnd();
								}
								if (pageIndex == 1)
								{
										signList.clear();
								}
								signList.addAll(list);
								adapter.notifyDataSetChanged();
								// If the list is still empty after the append, the placeholder
								// drawable is shown behind the list; any row switches it back to
								// the none drawable.
								recyclerView.setBackgroundResource(signList.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
						}
						
						@Override
						public final void onFailure(int errorNo, String strMsg)
						{
								showToast(strMsg);
								MessageHelper.dismissLoadingDialog();
								adapter.loadMoreFail();
						}
				});
		}
		
		private final class SignDetailAdapter extends BaseQuickAdapter
		{
				public SignDetailAdapter(@Nullable List<UserSignVo> data)
				{
						super(R.layout.sign_detail_activity_page_fragment_item, data);
				}
				
				@Override
				protected final void convert(BaseViewHolder helper, Object item)
				{
						UserSignVo vo = (UserSignVo) item;
						ImageLoader.loadAvatar((ImageView) helper.getView(R.id.mIvAvatar), vo.getAvatarUrl(), vo.getGender());
						helper.setText(R.id.mTvName, vo.getNickName());
						// For signType 2 the time column is left blank instead of formatting
						// getSignTime.
						String time = signType == 2 ? "" : TimeUtils.formatDateTime(vo.getSignTime());
						helper.setText(R.id.mTvTime, time);
				}
		}
}
