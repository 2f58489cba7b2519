/*
 * List adapter for in-progress downloads that renders each item's course data, a round progress
 * ring with percent text, and a status icon, and lets the user act on the download through those
 * icons. Each bind looks up the item's controller in DownloadService.downloadControllers by tag
 * and, when its callback is a DownloadCallback, installs a progress listener that updates this row
 * on the UI thread. When no controller is known, icon taps send a message with what 2 and the item
 * to the activity's serviceMessenger, with replyTo set to this adapter's messenger; its
 * main-thread handler redraws the list on what 3. Edit mode keeps flags per position and selected
 * items matched by id.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseVo;
import com.sylefen.saas_reconfiguration.modules.course.helper.CourseUtils;
import com.sylefen.saas_reconfiguration.modules.study.bean.CompyVo;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.DownloadMainActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.download.DownloadCallback;
import com.sylefen.saas_reconfiguration.modules.usercenter.download.DownloadInfo;
import com.sylefen.saas_reconfiguration.modules.usercenter.download.DownloadService;
import com.sylefen.saas_reconfiguration.v4.view.V4_RoundProgressView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.b.g;
import org.kymjs.kjframe.b.l;

public final class DownloadingAdapter extends CommonAdapter {

	public interface DownloadingSelectionListener {
		void onSelectionChanged();
	}

	/**
	 * Supplies serviceMessenger, the target of every message this adapter sends.
	 */
	DownloadMainActivity activity;
	/**
	 * Wraps handler and is set as replyTo on outgoing messages, so replies reach handler.
	 */
	Messenger messenger;
	public boolean editMode = false;
	/**
	 * One flag per row position, padded with false by initCheckStates and never shortened.
	 */
	public List<Boolean> checkedStates = new ArrayList<Boolean>();
	public List<DownloadInfo> selectedItems = new ArrayList<DownloadInfo>();
	public DownloadingSelectionListener listener;

	@Override
	protected final void convert(final ViewHolder holder, Object item, final int position) {
		final DownloadInfo info = (DownloadInfo) item;
		final ImageView selectIcon = (ImageView) holder.findView(R.id.mSelectIcon);
		final ImageView courseImage = (ImageView) holder.findView(R.id.mCourseImage);
		final TextView courseTitle = (TextView) holder.findView(R.id.mCourseTitle);
		final TextView descView = (TextView) holder.findView(R.id.mTvDesc);
		final RelativeLayout progressLayout = (RelativeLayout) holder.findView(R.id.mProgressLayout);
		final V4_RoundProgressView roundProgressView = (V4_RoundProgressView) holder.findView(R.id.mRoundProgressView);
		// Tags the ring with the item it now shows before any listener is attached, so the
		// progress callbacks can tell whether the row still belongs to this item.
		roundProgressView.setTag(R.id.mRoundProgressView, info);
		final ImageView waitIcon = (ImageView) holder.findView(R.id.mWaitIcon);
		final ImageView pauseIcon = (ImageView) holder.findView(R.id.mPauseIcon);
		final ImageView errorIcon = (ImageView) holder.findView(R.id.mErrorIcon);
		final TextView progressText = (TextView) holder.findView(R.id.mProgressText);
		final CourseVo course = info.getCourse();

		if (course != null) {
			ImageLoader.loadImage(courseImage, course.getMiddleIcon());
			courseTitle.setText(course.getTitle());
			// 需要课程的竞争力信息
			if (!TextUtils.isEmpty(course.getCompyStr())) {
				course.setCompyVoLs((ArrayList<CompyVo>) JsonUtils.fromJsonArray(course.getCompyStr(), CompyVo[].class));
			}
			CourseUtils.showCompetencies(descView, course);
			if (editMode) {
				// Items can outnumber the flags, so the flags are padded up to the list size
				// before position is read.
				if (position >= checkedStates.size()) {
					initCheckStates();
				}
				if (checkedStates.get(position)) {
					selectIcon.setImageResource(R.drawable.v4_pic_course_icon_selected);
				} else {
					selectIcon.setImageResource(R.drawable.v4_pic_course_icon_unselected);
				}
				selectIcon.setVisibility(View.VISIBLE);
			} else {
				selectIcon.setVisibility(View.GONE);
				selectIcon.setImageResource(R.drawable.v4_pic_course_icon_unselected);
			}
			// Looked up once per bind and captured by the listeners below; a controller registered
			// later is seen only after the row rebinds, for example when handler receives what 3.
			final g downloadController = DownloadService.downloadControllers.get(info.getTag());
			// Only logs the controller keys; nothing on screen changes.
			for (String key : DownloadService.downloadControllers.keySet()) {
				Log.i("dcs", key);
			}
			// 根据status设置状态图标
			switch (info.getStatus()) {
			// Status 0 shows the pause icon and 2 the wait icon, which the click logs call
			// downloading and paused; every other status hides the progress area and shows the
			// error icon.
			case 0:
				progressLayout.setVisibility(View.VISIBLE);
				waitIcon.setVisibility(View.GONE);
				pauseIcon.setVisibility(View.VISIBLE);
				errorIcon.setVisibility(View.GONE);
				break;
			case 2:
				progressLayout.setVisibility(View.VISIBLE);
				waitIcon.setVisibility(View.VISIBLE);
				pauseIcon.setVisibility(View.GONE);
				errorIcon.setVisibility(View.GONE);
				break;
			default:
				progressLayout.setVisibility(View.GONE);
				errorIcon.setVisibility(View.VISIBLE);
				break;
			}
			roundProgressView.setRoundProgress((int) info.getProgress());
			// Float division then rounding, so 512 of 2048 bytes gives 25%; with both sizes 0 the
			// result is NaN, which Math.round turns into 0.
			progressText.setText(Math.round(info.getCurrSize() * 100f / info.getFileSize()) + "%");
			if (downloadController != null) {
				l callback = downloadController.a.g();
				// Any other callback type leaves the row with the values read at bind time.
				final DownloadCallback dCallback = callback instanceof DownloadCallback ? (DownloadCallback)callback : null;
				if (dCallback != null) {
					Log.d("dCallback is not null", "!!!");
					// Replaces the callback's listener each bind, so only the last bound row gets
					// updates; a row rebound to another item ignores this item's callback.
					dCallback.progressListener = new DownloadCallback.ProgressListener() {
						@Override
						public void onProgress(final long fileSize, final long currSize) {
							((Activity)context).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (roundProgressView.getTag(R.id.mRoundProgressView) != info) return;
									// The ring uses the callback's sizes with integer division,
									// while the text uses info's stored sizes rounded: 999 of 2000
									// gives a ring of 49 and text of 50% when both hold the same
									// sizes.
									roundProgressView.setRoundProgress((int)(currSize * 100 / fileSize));
									int progress = Math.round(info.getCurrSize() * 100f / info.getFileSize());
									progressText.setText(progress + "%");
									Log.d("run on ui", (currSize * 100 / fileSize) + "????");
									// Any progress event forces the downloading look, whatever
									// icon was showing before.
									progressLayout.setVisibility(View.VISIBLE);
									waitIcon.setVisibility(View.GONE);
									pauseIcon.setVisibility(View.VISIBLE);
									errorIcon.setVisibility(View.GONE);
								}
							});
						}

						@Override
						public void onFinish() {
							if (roundProgressView.getTag(R.id.mRoundProgressView) != info) return;
							// Finishing gives the row the same look as the default status branch.
							progressLayout.setVisibility(View.GONE);
							errorIcon.setVisibility(View.VISIBLE);
						}
					};
				}
			}
			pauseIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!editMode) {
						try {
							//下载情况未知
							if (downloadController == null) {
								Log.d("onclick", "dc is null!!!!!!");
								Message msg = Message.obtain(null, 2, info);
								msg.replyTo = messenger;
								activity.serviceMessenger.send(msg);
							} else {
								// Only status 0 pauses: the icons switch first, then the item is
								// saved as status 2 so the stored record matches the wait icon.
								if (info.getStatus() == 0) {
									Log.d("onclick", "downloading -> pause !!!!!!");
									progressLayout.setVisibility(View.VISIBLE);
									waitIcon.setVisibility(View.VISIBLE);
									pauseIcon.setVisibility(View.GONE);
									errorIcon.setVisibility(View.GONE);
									downloadController.a();
									info.setStatus(2);
									DbHelper.save(info);
								}
							}
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				}
			});
			waitIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!editMode) {
						try {
							//下载情况未知
							if (downloadController == null) {
								Log.d("onclick", "dc is null!!!!!!");
								Message msg = Message.obtain(null, 2, info);
								msg.replyTo = messenger;
								activity.serviceMessenger.send(msg);
							} else {
								// Only status 2 resumes; the controller is restarted only when its
								// c is 2 and b is set, but the item is saved as status 0 either
								// way.
								if (info.getStatus() == 2) {
									Log.d("onclick", "pause -> downloading !!!!!!");
									progressLayout.setVisibility(View.VISIBLE);
									pauseIcon.setVisibility(View.VISIBLE);
									waitIcon.setVisibility(View.GONE);
									errorIcon.setVisibility(View.GONE);
									// 恢复暂停的下载
									g controller = downloadController;
									if (controller.c == 2 && controller.b != null) {
										controller.c = 0;
										controller.b.a();
									}
									info.setStatus(0);
									DbHelper.save(info);
								}
							}
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				}
			});
			errorIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!editMode) {
						try {
							//下载情况未知
							if (downloadController == null) {
								Log.d("onclick", "dc is null!!!!!!");
								Message msg = Message.obtain(null, 2, info);
								msg.replyTo = messenger;
								activity.serviceMessenger.send(msg);
							} else {
								// The error icon acts only on status 3, handing the item to the
								// service as what 2 and showing the downloading look at once.
								if (info.getStatus() == 3) {
									progressLayout.setVisibility(View.VISIBLE);
									pauseIcon.setVisibility(View.VISIBLE);
									waitIcon.setVisibility(View.GONE);
									errorIcon.setVisibility(View.GONE);
									Message msg = Message.obtain(null, 2, info);
									msg.replyTo = messenger;
									activity.serviceMessenger.send(msg);
								}
							}
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				}
			});
            // 点击事件
			holder.itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (editMode) {
                        // Relies on the padding done when the row was bound in edit mode.
                        if (checkedStates.get(position)) {
                            checkedStates.set(position, false);
                            // Breaking right after remove ends the loop before the iterator steps
                            // over the changed list, which would otherwise throw
                            // ConcurrentModificationException.
                            for (DownloadInfo selected: selectedItems) {
                                if (selected.getId() == info.getId()) {
                                    selectedItems.remove(selected);
                                    break;
                                }
                            }
                            selectIcon.setImageResource(R.drawable.v4_pic_course_icon_unselected);
                            if (listener != null) {
                                listener.onSelectionChanged();
                            }
                        } else {
                            checkedStates.set(position, true);
                            boolean addOrFailed = false;
                            // Scans by id so checking the same item again does not add it a second
                            // time.
                            for (DownloadInfo selected: selectedItems) {
                                if (selected.getId() == info.getId()) {
                                    addOrFailed = true;
                                    break;
                                }
                            }
                            if (!addOrFailed) {
                                selectedItems.add(info);
                            }
                            selectIcon.setImageResource(R.drawable.v4_pic_course_icon_selected);
                            if (listener != null) {
                                listener.onSelectionChanged();
                            }
                        }
					}
				}
				
			});
		}
	}

	public final int getSelectedCount() {
		return selectedItems.size();
	}

	public DownloadingAdapter(Context context, DownloadMainActivity activity, List<DownloadInfo> list, DownloadingSelectionListener listener) {
		super(context, list, R.layout.listview_downloading_item);
		this.activity = activity;
		// handler is a field initializer, so it has already run when the constructor body reaches
		// this line.
		messenger = new Messenger(handler);
		this.listener = listener;
		initCheckStates();
	}

	private void initCheckStates() {
		// Starts at the current size, so existing flags are kept and only the missing positions
		// are added.
		for (int i = checkedStates.size(); i < dataList.size(); i++) {
			checkedStates.add(false);
		}
	}

	final public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	public final void clearSelection() {
		// Does nothing outside edit mode; inside it, every flag ends false and the listener hears
		// of it before the list is redrawn.
		if (editMode) {
			for (int i = 0; i < dataList.size(); i++) {
				if (i >= checkedStates.size()) {
					checkedStates.add(false);
				} else {
					checkedStates.set(i, false);
				}
				selectedItems.clear();
			}
			listener.onSelectionChanged();
			notifyDataSetChanged();
		}
	}

	Handler handler = new Handler(Looper.getMainLooper()) { // 因为要动态修改界面,所以必须建立在主线程中---

		@Override
		public void handleMessage(Message msg) {
			// Only what 3 is acted on; it rebinds every row, which rereads each status and looks
			// up the controllers again.
			switch (msg.what) {
			case 3: // 刷新信息
				// Logs the sizes of the service's downloading list and controller map when a
				// refresh arrives.
				Log.d("receive callback", DownloadService.downloadingList.size() + ":" + DownloadService.downloadControllers.size());
				notifyDataSetChanged();
				break;
			}
		}

	};
}
