/*
 * Feeds a circle's topic and vote items into a list, choosing one of four row layouts per item:
 * vote, text, single picture or picture grid. getView inflates a layout only when no recycled view
 * is passed in, then runs a chain of bind helpers for author, time, sticky mark, group tag, likes,
 * comments, voice bar, title and pictures. Most helpers reset their widgets first, so a recycled
 * row does not keep the previous item's state. Taps open the author profile, the picture viewer or
 * the topic or vote detail, or send a like request whose success updates the item in place. Voice
 * playback is shared adapter state: one AudioPlayer and one playingPosition, switched when another
 * row's play button is tapped and cleared by releaseVoice.
 */
package com.sylefen.saas_reconfiguration.modules.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.config.settings.ModulePrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtils;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CirclePictureViewerActivity;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleTopicInfoActivity;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleVoteInfoActivity;
import com.sylefen.saas_reconfiguration.modules.circle.bean.TopicVo;
import com.sylefen.saas_reconfiguration.modules.circle.event.TextHolder;
import com.sylefen.saas_reconfiguration.modules.circle.emoji.SmileUtils;
import com.sylefen.saas_reconfiguration.modules.circle.profile.CircleProfile;
import com.sylefen.saas_reconfiguration.modules.circle.profile.ProfileGenerator;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.PersonInfoActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.User;
import com.sylefen.saas_reconfiguration.modules.examination.AudioPlayer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public final class TopicListAdapter extends BaseListAdapter<TopicVo> {
	/**
	 * Rows at a position below this limit may show the sticky mark; the constructors overwrite the
	 * default 10 with a ModulePrefs value.
	 */
	private int stickyLimit = 10;
	/**
	 * Index of the single row whose voice bar is in playing mode; -1 means no row is.
	 */
	private int playingPosition = -1;
	/**
	 * One player shared by all rows; it is replaced each time a new row starts playback and nulled
	 * by releaseVoice.
	 */
	private AudioPlayer voicePlayer;
	/**
	 * Only the value 2 lets a row tap open the topic or vote detail; any other value shows a toast
	 * asking the user to join the circle first.
	 */
	public int joinState;
	/**
	 * Text highlighted in titles and contents through AppUtils.highlightText.
	 */
	public String keyword;

	/**
	 * Defaults joinState to 2, so every row tap opens the detail screen.
	 */
	public TopicListAdapter(Context context, List<TopicVo> dataList) {
		super(context, dataList);
		this.stickyLimit = ModulePrefs.getInt2("V4M032",
				10);
		this.joinState = 2;
	}

	/**
	 * Lets the caller pass the membership state that gates opening topics and votes.
	 */
	public TopicListAdapter(Context context, List<TopicVo> dataList,
			int joinState) {
		super(context, dataList);
		this.stickyLimit = ModulePrefs.getInt2("V4M032",
				10);
		this.joinState = joinState;
	}

	/**
	 * Only swaps the list reference; the caller must still call notifyDataSetChanged for the rows
	 * to redraw.
	 */
	@Override
	public final void setData(List<TopicVo> dataList) {
		this.dataList = dataList;
	}

	@Override
	public final int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType returns (0 to 3), so the list
		// recycles a view only into a row of the same layout.
		return 4;
	}

	/**
	 * Vote items ("VT03") get type 0. "UR01" items are split by picture count: none gives 1, one
	 * gives 2, two or more gives 3. Any other type falls back to the text layout 1. For example, a
	 * "UR01" item with three URLs yields 3.
	 */
	@Override
	public final int getItemViewType(int position) {
		TopicVo topicVo = getItem(position);
		int viewType;
		if ("VT03".equals(topicVo.getType())) {
			viewType = 0;
		} else if ("UR01".equals(topicVo.getType())) {
			List<String> imgURLs = topicVo.getImgURLs();
			if (imgURLs == null || imgURLs.isEmpty()) {
				viewType = 1;
			} else if (imgURLs.size() == 1) {
				viewType = 2;
			} else {
				viewType = 3;
			}
		} else {
			viewType = 1;
		}
		return viewType;
	}

	/**
	 * Each case reuses the passed view when it is not null, which is only correct because the list
	 * hands back views of the same item type.
	 */
	@Override
	public final View getView(final int position, View view, ViewGroup par) {
		switch (getItemViewType(position)) {
		case 0:
			// Vote rows skip the voice, divider and title/content helpers and fill their own
			// title, icon and date range instead.
			if (view == null) {
				view = inflater.inflate(R.layout.item_circle_vote, null);
			}
			bindUserInfo(view, position);
			bindTime(view, position);
			bindStickyFlag(view, position);
			bindGroupTag(view, position);
			bindLikeState(view, position);
			bindCommentCount(view, position);
			// 发布的投票的标题
			TopicVo topicVo = getItem(position);
			TextView viewTitle = ViewHolderUtils.findViewCached(view,
					R.id.tv_title);
			if (topicVo != null && !TextUtils.isEmpty(topicVo.getTitle())) {
				viewTitle.setVisibility(View.VISIBLE);
				viewTitle.setText(topicVo.getTitle());
				AppUtils.highlightText(viewTitle, keyword);
			} else {
				viewTitle.setVisibility(View.GONE);
			}
			// 投票的图标
	        TopicVo topicVo3 = getItem(position);
	        ImageView viewPic = ViewHolderUtils.findViewCached(view, R.id.iv_vote_icon);
	        // Resets to the default vote icon before the optional load, so a recycled row never
	        // shows another vote's image when this vote has none.
	        viewPic.setImageResource(R.drawable.v4_pic_circle_img_vote_default);
			// 加载投票标题图标
			if (topicVo3 != null
					&& !AppUtils.isCollectionEmpty(topicVo3.getImgURLs())) {
				ImageLoader.loadImage(viewPic, topicVo3.getImgURLs().get(0));
			}
	        // 投票的时间区间
	        TopicVo topicVo2 = getItem(position);
	        TextView tvTime = ViewHolderUtils.findViewCached(view, R.id.tv_vote_time);
	        if (topicVo2 == null) {
	            tvTime.setVisibility(8);
	        } else {
	            tvTime.setVisibility(0);
	        	// The range is built from the create and end dates; the start shows year, month,
	        	// day and time, while the end omits the year.
	        	DateTime createDateTime = new DateTime(topicVo2.getCreateDate());
		        DateTime endDateTime = new DateTime(topicVo2.getEndDate());

	            tvTime.setText("投票时间：" + createDateTime.toString("yyyy/MM/dd HH:mm") + " ~ " + endDateTime.toString("MM/dd HH:mm"));
	        }
			//声明一个final类型定义点击事件
			final TopicVo vote = (TopicVo) getItem(position);
			if (vote != null) {
				// A new listener replaces the previous one on each bind, so a recycled view always
				// opens the vote of its current position.
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (joinState != 2) {
							MessageHelper.showToast(context, "请先加入该圈子");
						} else {
							Intent intent = new Intent(context,
									CircleVoteInfoActivity.class);
							intent.putExtra("SubjectId", vote.getSubjectId());
							context.startActivity(intent);
						}
					}
				});
			}
			break;
		case 1:
			view = bindTextItem(view, position);
			break;
		case 2:
			if (view == null) {
				view = inflater.inflate(R.layout.item_circle_topic_pic_one,
						null);
			}
			bindUserInfo(view, position);
			bindTime(view, position);
			bindStickyFlag(view, position);
			bindGroupTag(view, position);
			bindLikeState(view, position);
			bindCommentCount(view, position);
			// From here the two picture layouts share the same helpers as the text layout, apart
			// from their own picture binding.
			bindVoice(view, position);
			bindDivider(view, position);
			bindTitleContent(view, position);

			final List<String> imgURLs = ((TopicVo) getItem(position))
					.getImgURLs();
			ImageView pic1 = ViewHolderUtils.findViewCached(view,
					R.id.iv_pic_01);
			// A single picture shows a loading placeholder until ImageLoader fills it; with no URL
			// the view is hidden.
			if (imgURLs != null && !imgURLs.isEmpty()) {
				pic1.setVisibility(View.VISIBLE);
				pic1.setImageResource(R.drawable.pic_load_ing);
				ImageLoader.loadImageWithDefaults(pic1, imgURLs.get(0));

				pic1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(context,
								CirclePictureViewerActivity.class);
						intent.putStringArrayListExtra("imgURLs",
								(ArrayList) imgURLs);
						// The viewer receives the whole URL list and the start index as a string,
						// here always the first picture.
						intent.putExtra("position", "0");
						context.startActivity(intent);
					}
				});
			} else {
				pic1.setVisibility(View.GONE);
			}

			bindOpenTopic(view, position);
			break;
		case 3:
			if (view == null) {
				// Grid rows add bindPictureGrid to the text row's helpers and then attach the row
				// click.
				view = inflater.inflate(R.layout.item_circle_topic_pic_nine,
						null);
			}
			bindUserInfo(view, position);
			bindTime(view, position);
			bindStickyFlag(view, position);
			bindGroupTag(view, position);
			bindLikeState(view, position);
			bindCommentCount(view, position);
			bindVoice(view, position);
			bindDivider(view, position);
			bindTitleContent(view, position);
			bindPictureGrid(view, position);

			bindOpenTopic(view, position);
			break;
		default:
			view = bindTextItem(view, position);
			break;
		}
		return view;
	}

	/**
	 * Fills the avatar and nickname, or a generated profile for anonymous posts. The clickable
	 * views carry the TopicVo in their tags, and the listeners read the item back from those tags
	 * at click time.
	 */
	private void bindUserInfo(View view, int posititon) {
		final TopicVo topicVo = getItem(posititon);

		TextView tvName = ViewHolderUtils.findViewCached(view, R.id.tv_name);
		ImageView ivAvatar = ViewHolderUtils
				.findViewCached(view, R.id.iv_avatar);

		// init default
		ivAvatar.setImageResource(R.drawable.head_person);
		tvName.setText("");

		// Without a user, the tags are cleared so listeners left on a recycled view find null and
		// do nothing.
		if (topicVo != null && topicVo.getUser() != null) {
			if (topicVo.isAnonymous()) {
				// anonymity
				CircleProfile circleProfile = ProfileGenerator
						.getOrCreateProfile(topicVo.getId());
				// Clearing both tags disables any profile listener left from a named user's row on
				// this recycled view, since the listeners are not removed.
				ivAvatar.setTag(R.id.circle_item_avatar_tag, null);
				tvName.setTag(null);
				ivAvatar.setImageResource(circleProfile.iconRes);
				tvName.setText(circleProfile.name);
			} else {
				// named user: nickname and avatar both open the profile
				final User user = topicVo.getUser();
				tvName.setTag(topicVo);
				tvName.setText(user.getNickName());
				ivAvatar.setTag(R.id.circle_item_avatar_tag, topicVo);
				ImageLoader.loadAvatar(ivAvatar, user.getAvasterURL(),
						user.getSex());

				ivAvatar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Repeats the null and anonymity checks on the tagged item, so a tap opens
						// a profile only for a named author.
						if (view.getTag(R.id.circle_item_avatar_tag) != null) {
							TopicVo item = (TopicVo) view
									.getTag(R.id.circle_item_avatar_tag);
							if (item != null && item.getUser() != null
									&& !item.isAnonymous()) {
								User user = item.getUser();
								Intent intent = new Intent(context,
										PersonInfoActivity.class);
								intent.putExtra("userId", user.getUserId());
								intent.putExtra("name", user.getNickName());
								context.startActivity(intent);
							}
						}
					}
				});

				tvName.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (view.getTag() != null) {
							TopicVo item = (TopicVo) view.getTag();
							if (item != null && item.getUser() != null
									&& !item.isAnonymous()) {
								User user = item.getUser();
								Intent intent = new Intent(context,
										PersonInfoActivity.class);
								intent.putExtra("userId", user.getUserId());
								intent.putExtra("name", user.getNickName());
								context.startActivity(intent);
							}
						}
					}
				});
			}
		} else {
			ivAvatar.setTag(R.id.circle_item_avatar_tag, null);
			tvName.setTag(null);
		}
	}

	/**
	 * Blank first, so a null item leaves no stale time from the recycled row.
	 */
	private void bindTime(View view, int position) {
		TopicVo topicVo = getItem(position);
		TextView tvTime = ViewHolderUtils.findViewCached(view, R.id.tv_time);
		tvTime.setText("");
		if (topicVo != null) {
			tvTime.setText(TimeUtils.formatTimeAgo(topicVo.getCreateDate()));
		}
	}

	/**
	 * Shows the sticky mark only when topFlag is non-zero and the row is within stickyLimit. With
	 * the default limit 10, a flagged item at position 12 shows no mark.
	 */
	private void bindStickyFlag(View view, int position) {
		TopicVo topicVo = getItem(position);
		View ivStick = ViewHolderUtils.findViewCached(view, R.id.iv_stick);
		ivStick.setVisibility(View.GONE);
		if (topicVo != null && topicVo.getTopFlag() != 0
				&& position < stickyLimit) {
			ivStick.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hidden for a null item; otherwise shows the group name after a fixed prefix.
	 */
	private void bindGroupTag(View view, int position) {
		TopicVo topicVo = getItem(position);
		TextView tvTag = ViewHolderUtils.findViewCached(view, R.id.tv_tag);
		tvTag.setVisibility(View.GONE);
		if (topicVo != null) {
			tvTag.setText("来自 · " + topicVo.getGroupName());
			tvTag.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the liked or plain heart and the count, and wires both icon and count to one listener.
	 * The listener takes the item from the tapped view's tag, so it always acts on the item last
	 * bound to that view.
	 */
	private void bindLikeState(View view, int position) {
		TopicVo topicVo = getItem(position);
		ImageView iv_like = ViewHolderUtils.findViewCached(view, R.id.iv_like);
		TextView tv_like = ViewHolderUtils.findViewCached(view, R.id.tv_like);
		tv_like.setText("0");
		if (topicVo == null) {
			tv_like.setTag(null);
		} else {
			iv_like.setImageResource(topicVo.isDoYouAwesomed() ? R.drawable.v4_pic_circle_icon_like_hl
					: R.drawable.v4_pic_circle_icon_like);
			iv_like.setTag(topicVo);
			tv_like.setTag(topicVo);
			// An empty count string leaves the "0" set above.
			if (!TextUtils.isEmpty(topicVo.getAwasomCount()))
				tv_like.setText(topicVo.getAwasomCount());

			View.OnClickListener onClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v.getTag() != null) {
						final TopicVo vo = (TopicVo) v.getTag();
						// The like is sent through ApiClient.queryCommentByUser with the subject
						// id; the server response decides which toast is shown.
						ApiClient.queryCommentByUser(vo.getSubjectId(),
								new JsonCallback() {
									@Override
									public void onSuccess(String responseJson) {
										MessageHelper
												.showToast(
														context,
														context.getString(R.string.circle_topicInfo_praiseSucceed));
										try
										{
											// On success the count is parsed and raised by one, so
											// "7" becomes "8". If it is not a number, the
											// exception is caught before the liked flag is set,
											// and the item stays unchanged.
											int likeCount = TextUtils.isEmpty(vo.getAwasomCount()) ? 0
													: Integer.parseInt(vo.getAwasomCount());
											vo.setDoYouAwesomed(true);
											vo.setAwasomCount((likeCount + 1) + "");
											notifyDataSetChanged();
											// After the redraw, a TextHolder event carrying the
											// topic id is posted on the default EventBus for other
											// subscribers.
											EventBus.getDefault().post(new TextHolder(vo.getId()));
										}
										catch (NumberFormatException e)
										{
											e.printStackTrace();
										}
									}

									// Any failure code shows the same toast and leaves the item
									// untouched.
									@Override
									public void onFailure(int errorCode,
											String message) {

										MessageHelper
												.showToast(
														context,
														context.getString(R.string.circle_topicInfo_praiseNoNeed));
									}
								});
					}

				}
			};

			iv_like.setOnClickListener(onClickListener);
			tv_like.setOnClickListener(onClickListener);
		}
	}

	/**
	 * Starts at "0" and uses the item's comment count only when it is not empty.
	 */
	private void bindCommentCount(View view, int position) {
		TopicVo topicVo = getItem(position);
		TextView tvComment = ViewHolderUtils.findViewCached(view,
				R.id.tv_comment);
		tvComment.setText("0");
		if (topicVo != null && !TextUtils.isEmpty(topicVo.getCountOfComments())) {
			tvComment.setText(topicVo.getCountOfComments());
		}
	}

	/**
	 * Each voice row holds two bars: the play bar, used only by the row at playingPosition, and a
	 * grey bar shown otherwise. The grey bar's tap starts playback by building a new shared
	 * AudioPlayer for this row's play widgets.
	 */
	private void bindVoice(View v, final int position) {
		final TopicVo item = getItem(position);
		final View voiceViewPlay = ViewHolderUtils.findViewCached(v,
				R.id.mVoiceView1);
		final View voiceViewPause = ViewHolderUtils.findViewCached(v,
				R.id.mVoiceView2);

		// Rows without an audio URL hide both bars.
		if (!AppUtils.isNullOrEmpty(item.getAudioUrl())) {
			// styles for playing
			ImageView mVoicePlayImg = (ImageView) voiceViewPlay
					.findViewById(R.id.mVoicePlay);
			SeekBar mVoiceSeekBar = (SeekBar) voiceViewPlay
					.findViewById(R.id.mVoiceSeekBar);
			TextView mHasPlayTimeTv = (TextView) voiceViewPlay
					.findViewById(R.id.mHasPlayTime);
			TextView mAllPlayTimeTv = (TextView) voiceViewPlay
					.findViewById(R.id.mAllPlayTime);

			// styles for pause
			ImageView mVoicePlayImgGray = (ImageView) voiceViewPause
					.findViewById(R.id.mVoicePlay);
			TextView mAllPlayTimeTvGray = (TextView) voiceViewPause
					.findViewById(R.id.mAllPlayTime);
			SeekBar mVoiceSeekBarGray = (SeekBar) voiceViewPause
					.findViewById(R.id.mVoiceSeekBar);
			// The grey bar is display only: its seek bar stays at 0 and disabled.
			mVoiceSeekBarGray.setProgress(0);
			mVoiceSeekBarGray.setEnabled(false);
			// Total length is written only for a positive duration; otherwise the labels keep
			// whatever text they already had.
			if (item.getAudioDuration() > 0) {
				mAllPlayTimeTv.setText(TimeUtils.formatPlaybackPosition(item
						.getAudioDuration()));
				mAllPlayTimeTvGray.setText(TimeUtils.formatPlaybackPosition(item
						.getAudioDuration()));
			}

			if (playingPosition == position) {
				voiceViewPlay.setVisibility(View.VISIBLE);
				voiceViewPause.setVisibility(View.GONE);

				mVoicePlayImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Rechecks at click time, because by then the view may have been rebound
						// to another position.
						if (playingPosition == position) {
							if (voicePlayer.isPlaying()) {
								voicePlayer.pause();
							} else {
								voicePlayer.play();
							}
						}
					}
				});
			} else {
				voiceViewPlay.setVisibility(View.GONE);
				voiceViewPause.setVisibility(View.VISIBLE);

				mVoicePlayImgGray.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Audio state 2 shows an upload-failed toast and states 3 and 4 show a
						// still-processing toast; any other state starts playback.
						switch (item.getAudioState()) {
						case 2:
							MessageHelper.showToast(context, "文件上传失败");
							break;
						case 3:
						case 4:
							MessageHelper.showToast(context, "文件处理中，请稍后再试");
							break;
						default:
							// Stops the previous row's playback and resets its widgets before the
							// shared player is replaced.
							if (voicePlayer != null) {
								voicePlayer.pause();
								voicePlayer.resetUi();
							}

							// The new player is bound to this row's play-bar widgets, so it
							// updates that row's seek bar, time labels and button.
							voicePlayer = new AudioPlayer(mVoiceSeekBar,
									mAllPlayTimeTv, mHasPlayTimeTv, mVoicePlayImg);
							mVoiceSeekBar
									.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
										@Override
										public void onProgressChanged(
												SeekBar seekBar, int progress,
												boolean fromUser) {
										}

										@Override
										public void onStartTrackingTouch(
												SeekBar seekBar) {
										}

										@Override
										public void onStopTrackingTouch(
												SeekBar seekBar) {
											// Seeking happens only when the user releases the
											// thumb, using the seek bar's progress at that moment.
											voicePlayer.seekTo(seekBar
													.getProgress());
										}
									});

							voicePlayer.showLoading();
							voicePlayer.load(item.getAudioUrl());

							// Marks this row as playing and redraws the list, so this row switches
							// to the play bar and the previously playing row returns to the grey
							// bar.
							playingPosition = position;
							notifyDataSetChanged();
							break;
						}
					}
				});
			}
		} else {
			voiceViewPlay.setVisibility(View.GONE);
			voiceViewPause.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the end divider only on the last row: with 5 items, only position 4.
	 */
	private void bindDivider(View view, int position) {
		boolean lastItem = position == getCount() - 1;
		ViewHolderUtils.findViewCached(view, R.id.mViewDividerAtEnd)
				.setVisibility((lastItem ? View.VISIBLE : View.GONE));
	}

	/**
	 * Shared by the text case and the default branch; it inflates the text layout only when no
	 * recycled view is given.
	 */
	private View bindTextItem(View view, int position) {
		if (view == null) {
			view = inflater.inflate(R.layout.item_circle_topic_text, null);
		}
		bindUserInfo(view, position);
		bindTime(view, position);
		bindStickyFlag(view, position);
		bindGroupTag(view, position);
		bindLikeState(view, position);
		bindCommentCount(view, position);
		bindVoice(view, position);
		bindDivider(view, position);
		bindTitleContent(view, position);

		bindOpenTopic(view, position);
		return view;
	}

	/**
	 * The first non-empty of title and content goes in the title view and the second, if any, in
	 * the content view. For example, an empty title with content "hi" puts "hi" in the title view
	 * and hides the content view.
	 */
	private void bindTitleContent(View view, int position) {
		TopicVo topicVo = getItem(position);
		TextView viewT = ViewHolderUtils.findViewCached(view, R.id.tv_title);
		TextView viewC = ViewHolderUtils.findViewCached(view, R.id.tv_content);
		viewT.setVisibility(View.GONE);
		viewC.setVisibility(View.GONE);

		if (topicVo != null) {
			String title = topicVo.getTitle();
			String content = topicVo.getContent();
			List<String> showList = new ArrayList<String>();
			if (!TextUtils.isEmpty(title))
				showList.add(title);
			if (!TextUtils.isEmpty(content))
				showList.add(content);
			if (showList.size() > 0) {
				viewT.setVisibility(View.VISIBLE);
				// For invitees a blue "[@我] " prefix goes before the first text, and the
				// emoji-converted text is appended after it.
				if (topicVo.isInvitee()) {
					SpannableString invite = new SpannableString("[@我] ");
					int color = context.getResources().getColor(R.color.blue);
					invite.setSpan(new ForegroundColorSpan(color), 0,
							invite.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					viewT.setText(invite);
					viewT.append(SmileUtils.getSmiledText(context,
							showList.get(0)));
				} else {
					viewT.setText(SmileUtils.getSmiledText(context,
							showList.get(0)));
				}
			}
			if (showList.size() > 1) {
				viewC.setVisibility(View.VISIBLE);
				viewC.setText(SmileUtils.getSmiledText(context,
						showList.get(1)));
			}
			// Highlighting runs after the text is set, so it applies to the final emoji-converted
			// text.
			AppUtils.highlightText(viewT, keyword);
			AppUtils.highlightText(viewC, keyword);
		}
	}

	/**
	 * Chooses which of the nine grid slots to use from the picture count, then loads the pictures
	 * in order into the chosen slots. Every slot's visibility is set on each call, so a recycled
	 * grid keeps nothing from its last item.
	 */
	private void bindPictureGrid(View view, final int position) {
		TopicVo topicVo = getItem(position);
		View llPicContainer = ViewHolderUtils.findViewCached(view,
				R.id.ll_pic_container);

		// A null item or an empty URL list hides the whole picture container.
		if (topicVo == null || topicVo.getImgURLs() == null
				|| topicVo.getImgURLs().isEmpty()) {
			llPicContainer.setVisibility(View.GONE);
		} else {
			llPicContainer.setVisibility(View.VISIBLE);

			final List<String> imgURLs = topicVo.getImgURLs();
			List<ImageView> picLoad = new ArrayList<ImageView>();

			ImageView iv1 = (ImageView) ViewHolderUtils.findViewCached(view,
					R.id.iv_pic_01);
			ImageView iv2 = (ImageView) ViewHolderUtils.findViewCached(view,
					R.id.iv_pic_02);
			ImageView iv3 = (ImageView) ViewHolderUtils.findViewCached(view,
					R.id.iv_pic_03);
			ImageView iv4 = (ImageView) ViewHolderUtils.findViewCached(view,
					R.id.iv_pic_04);
			ImageView iv5 = (ImageView) ViewHolderUtils.findViewCached(view,
					R.id.iv_pic_05);
			ImageView iv6 = (ImageView) ViewHolderUtils.findViewCached(view,
					R.id.iv_pic_06);
			ImageView iv7 = (ImageView) ViewHolderUtils.findViewCached(view,
					R.id.iv_pic_07);
			ImageView iv8 = (ImageView) ViewHolderUtils.findViewCached(view,
					R.id.iv_pic_08);
			ImageView iv9 = (ImageView) ViewHolderUtils.findViewCached(view,
					R.id.iv_pic_09);

			// 根据数据重置grid
			if (imgURLs.size() <= 3) {
				picLoad.add(iv1);
				picLoad.add(iv2);
				picLoad.add(iv3);
				iv4.setVisibility(View.GONE);
				iv5.setVisibility(View.GONE);
				iv6.setVisibility(View.GONE);
				iv7.setVisibility(View.GONE);
				iv8.setVisibility(View.GONE);
				iv9.setVisibility(View.GONE);
			} else if (imgURLs.size() < 5) {
				picLoad.add(iv1);
				picLoad.add(iv2);
				iv3.setVisibility(View.INVISIBLE);
				picLoad.add(iv4);
				picLoad.add(iv5);
				iv6.setVisibility(View.INVISIBLE);
				iv7.setVisibility(View.GONE);
				iv8.setVisibility(View.GONE);
				iv9.setVisibility(View.GONE);
			} else if (imgURLs.size() < 7) {
				picLoad.add(iv1);
				picLoad.add(iv2);
				picLoad.add(iv3);
				picLoad.add(iv4);
				picLoad.add(iv5);
				picLoad.add(iv6);
				iv7.setVisibility(View.GONE);
				iv8.setVisibility(View.GONE);
				iv9.setVisibility(View.GONE);
			} else {
				picLoad.add(iv1);
				picLoad.add(iv2);
				picLoad.add(iv3);
				picLoad.add(iv4);
				picLoad.add(iv5);
				picLoad.add(iv6);
				picLoad.add(iv7);
				picLoad.add(iv8);
				picLoad.add(iv9);
			}

			// Slots beyond the URL count become INVISIBLE, so two pictures in the three-slot row
			// keep the third cell's space.
			for (int i = 0; i < picLoad.size(); i++) {
				if (i >= imgURLs.size()) {
					picLoad.get(i).setVisibility(View.INVISIBLE);
				} else {
					picLoad.get(i).setImageResource(R.drawable.pic_load_ing);
					picLoad.get(i).setVisibility(View.VISIBLE);
					// The index is captured so each picture opens the viewer at its own position,
					// passed as a string.
					final int index = i;
					ImageLoader.loadImage(picLoad.get(i), imgURLs.get(index));
					picLoad.get(i).setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									Intent intent = new Intent(context,
											CirclePictureViewerActivity.class);
									intent.putStringArrayListExtra("imgURLs",
											(ArrayList) imgURLs);
									intent.putExtra("position", index + "");
									context.startActivity(intent);
								}
							});
				}
			}
		}
	}

	/**
	 * Row tap for topic layouts: without membership state 2 it shows a toast; otherwise it opens
	 * the topic detail by subject id.
	 */
	private void bindOpenTopic(final View view, int position) {
		final TopicVo topicVo = getItem(position);
		if (topicVo != null) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (joinState != 2) {
						MessageHelper.showToast(context, "请先加入该圈子");
					} else {
						Intent intent = new Intent(context,
								CircleTopicInfoActivity.class);
						intent.putExtra("SubjectId", topicVo.getSubjectId());
						context.startActivity(intent);
					}
				}
			});
		}
	}

	/**
	 * Pauses only while audio is playing; playingPosition stays unchanged, so the same row keeps
	 * its play bar.
	 */
	public final void pauseVoice() {
		if (voicePlayer != null && voicePlayer.isPlaying()) {
			voicePlayer.pause();
		}
	}

	/**
	 * Clears the playing row and drops the player after pausing and resetting its widgets. Rows
	 * already on screen switch back to the grey bar only when they are next bound.
	 */
	public final void releaseVoice() {
		this.playingPosition = -1;
		if (voicePlayer != null) {
			voicePlayer.pause();
			voicePlayer.resetUi();
			voicePlayer = null;
		}
	}
}
