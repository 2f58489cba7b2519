/*
 * Shows the current user's own comments as a paged, pull-to-refresh list and opens the topic of a
 * tapped comment. initViews wires up the list, its refresh and load-more listener and the item
 * click. After that, loadData or a pull calls loadComments. Its callback fills the shared comments
 * list, advances pageIndex and then calls onLoadFinished, which closes the dialog, stops the list
 * spinners and swaps the empty background. CommentAdapter renders each entry either as a plain
 * comment or, when it carries a related comment, as a reply line in two colours.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleTopicInfoActivity;
import com.sylefen.saas_reconfiguration.modules.circle.emoji.SmileUtils;
import com.sylefen.saas_reconfiguration.modules.comments.bean.CommentVo;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.DiscussCommentAndContextVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 我的评论Fragment
 */
public final class MyCommentFragment2 extends BaseRequestFragment
{
	private XListView					listView;
	/**
	 * Next page to request. It is reset to 1 on refresh and advanced only in onSuccess, after a
	 * full page arrives.
	 */
	private int							pageIndex	= 1;
	private int							pageSize	= 10;
	private CommentAdapter				adapter;
	private String						currentUserId;
	/**
	 * Filled in place and handed to the adapter once in initViews; notifyDataSetChanged is called
	 * after each change to it.
	 */
	private List<DiscussCommentAndContextVo> comments	= new ArrayList<DiscussCommentAndContextVo>();

	@Override
	protected int getLayoutId()
	{
		return R.layout.frg_my_comment_page;
	}

	@Override
	protected void initViews()
	{
		listView = (XListView) findView(R.id.mLvComments);
		// Id of the logged-in user, or empty when none is stored. It is compared with each
		// comment's author to decide between "me" and a name, and whether to show the like count.
		currentUserId = UserPrefs.getString4("V4U002", "");

		// Load-more stays off until a response returns a full page.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new XListView.XListViewListener()
		{
			@Override
			public void onRefresh()
			{
				pageIndex = 1;
				loadComments(false);
			}

			@Override
			public void onLoadMore()
			{
				// pageIndex is not incremented here. onSuccess already advanced it after the last
				// full page, and load-more is only enabled in that case.
				loadComments(false);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// The click position counts header views, so it is shifted to an index into
				// comments. For example, with one header, position 1 maps to comments[0].
				position = position - listView.getHeaderViewsCount();
				if ((position >= 0 && position < comments.size())
						&& comments.get(position) != null)
				{
					// 跳转到话题详情
					CommentVo comment = comments.get(position).getComment();
					if (comment != null)
					{
						Intent intent = new Intent(context,
								CircleTopicInfoActivity.class);
						intent.putExtra("SubjectId", comment.getSubjectId() + "");
						startActivity(intent);
					}
					else
					{
						showToast("跳转失败，请重试");
					}
				}
				else
				{
					showToast("跳转失败，请重试");
				}
			}
		});

		adapter = new CommentAdapter(getContext(), comments);
		listView.setAdapter(adapter);
	}

	@Override
	protected void loadData()
	{
		loadComments(true);
	}

	@Override
	public void tryLoadData()
	{
		super.tryLoadData();
		AppUtils.hideKeyboard(listView);
	}

	private void loadComments(final boolean showLoading)
	{
		// Only loadData passes true, so only the first load shows the modal dialog. Refresh and
		// load-more rely on the list's own indicators.
		if (showLoading)
		{
			showLoadingDialog();
		}
		ApiClient.queryMySubjectComments(pageIndex, pageSize,
				new JsonCallback()
				{
					@Override
					public void onSuccess(JSONArray response)
					{
						super.onSuccess(response);
						List<DiscussCommentAndContextVo> commentList = JsonUtils.fromJsonArray(response.toString(),
                                DiscussCommentAndContextVo[].class);

						// Page 1 replaces the list contents; later pages append to them.
						if (pageIndex == 1)
						{
							comments.clear();
						}
						comments.addAll(commentList);
						adapter.notifyDataSetChanged();
						// A page of at least pageSize (10) rows means more may exist. For example,
						// 10 rows move pageIndex from 1 to 2 and enable load-more, while 7 rows
						// leave pageIndex unchanged and disable it.
						if (commentList.size() >= pageSize)
						{
							pageIndex++;
							listView.setPullLoadEnable(true);
						}
						else
						{
							listView.setPullLoadEnable(false);
						}
						onLoadFinished();
					}

					@Override
					public void onFailure(int errorCode, String errorMessage)
					{
						super.onFailure(errorCode, errorMessage);
						showToast(errorMessage);
						onLoadFinished();
					}
				});
	}

	private void onLoadFinished()
	{
		MessageHelper.dismissLoadingDialog();

		listView.stopRefresh();
		listView.stopLoadMore();

		// With no data, a placeholder image is shown as the list background.
		if (comments.isEmpty())
		{
			listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
		}
		else
		{
			listView.setBackgroundResource(R.drawable.none);
		}
	}

	private final class CommentAdapter extends CommonAdapter
	{
		public CommentAdapter(Context context, List<DiscussCommentAndContextVo> data)
		{
			super(context, data, R.layout.my_comment_activity_item);
		}

		@Override
		protected void convert(final ViewHolder holder, Object item, int position)
		{
			// Entries whose comment is null are hidden with GONE instead of being removed, so
			// adapter positions still line up with comments for the click handler.
			DiscussCommentAndContextVo data = (DiscussCommentAndContextVo) item;
			LinearLayout mLayoutRoot = (LinearLayout) holder.findView(R.id.mLayoutRoot);

			// 为空，不显示
			if (data.getComment() == null)
			{
				mLayoutRoot.setVisibility(View.GONE);
			}
			else
			{
				mLayoutRoot.setVisibility(View.VISIBLE);

				// With no related comment, the user's comment is shown on its own.
				if (data.getRelComment() == null)
				{
					// 设置显示数据
					TextView mTvComment = (TextView) holder.findView(R.id.mTvComment);
					TextView mTvTitle = (TextView) holder.findView(R.id.mTvTitle);
					TextView mTvTime = (TextView) holder.findView(R.id.mTvTime);
					TextView mTvFrom = (TextView) holder.findView(R.id.mTvFrom);
					TextView mTvLike = (TextView) holder.findView(R.id.mTvLike);

					CommentVo cmt = data.getComment();
					mTvComment.setText(SmileUtils.getSmiledText(context,
							cmt.getCommentRemark()));
					mTvTitle.setText("话题：" + cmt.getSubjectTitle());
					mTvTime.setText(TimeUtils.formatTimeAgo(cmt.getCreateTime()));

					// The like count is shown only on comments written by the current user.
					if (AppUtils.equalsSafe(currentUserId, cmt.getUserId() + ""))
					{
						mTvLike.setText(cmt.getHits() + "");
						mTvLike.setVisibility(View.VISIBLE);		
					}
					else
					{
						mTvLike.setVisibility(View.GONE);
					}

					mTvFrom.setText("来自 · " + cmt.getGroupName());
					mTvFrom.setVisibility(View.VISIBLE);
				}
				else
				{
					TextView mTvComment = (TextView) holder.findView(R.id.mTvComment);
					TextView mTvTitle = (TextView) holder.findView(R.id.mTvTitle);
					TextView mTvTime = (TextView) holder.findView(R.id.mTvTime);
					TextView mTvFrom = (TextView) holder.findView(R.id.mTvFrom);
					TextView mTvLike = (TextView) holder.findView(R.id.mTvLike);
					
					CommentVo cmt = data.getComment();
					CommentVo relCmt = data.getRelComment();

					// 回复评论
					StringBuilder text = new StringBuilder();
					// Reply form is "author：text //@author：text", related comment first, with "我"
					// in place of the current user's name. Example: related author "ab" writing
					// "hi" gives text "ab：hi" (length 5) and a nick of length 3.
					String nick = AppUtils.equalsSafe(currentUserId, relCmt.getUserId() + "") ? "我：" : (relCmt.getUserName() + "：");
					text.append(nick).append(relCmt.getCommentRemark());

					StringBuilder text2 = new StringBuilder();
					text2.append(" //@");
					if (AppUtils.equalsSafe(currentUserId, cmt.getUserId() + ""))
					{
						text2.append("我").append("：");
					}
					else
					{
						text2.append(cmt.getUserName()).append("：");
					}
					text2.append(cmt.getCommentRemark());

					SpannableString spanData = new SpannableString(
							text.toString() + text2.toString());
					// The first span colours only the nick prefix, characters 0 to 3 in the
					// example, with the theme colour.
					spanData.setSpan(
							new ForegroundColorSpan(ContextCompat.getColor(
									MyCommentFragment2.this.context, R.color.v4_theme)), 0, nick.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					// The second span greys everything from the end of the related part (offset 5
					// in the example) to the end, which is the " //@…" segment.
					spanData.setSpan(new ForegroundColorSpan(
							ContextCompat.getColor(MyCommentFragment2.this.context,
									R.color.v4_text_666666)), text.length(),
							spanData.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

					mTvComment.setText(SmileUtils.getSmiledText(context, spanData));

					mTvTitle.setText("话题：" + cmt.getSubjectTitle());
					mTvTime.setText(TimeUtils.formatTimeAgo(cmt.getCreateTime()));

					if (AppUtils.equalsSafe(currentUserId, cmt.getUserId() + ""))
					{
						mTvLike.setText(cmt.getHits() + "");
						mTvLike.setVisibility(View.VISIBLE);
					}
					else
					{
						mTvLike.setVisibility(View.GONE);
					}

					mTvFrom.setText("来自 · " + cmt.getGroupName());
					mTvFrom.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
