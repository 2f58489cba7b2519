/*
 * Runs the host side of a live broadcast: it pushes the camera and microphone as a stream, shows
 * slide pages beside the video, and lets the host manage the chat and its banned users. Setup is a
 * chain of steps. initialize fetches the live configuration, onSingleTap runs connectRongCloud,
 * setupAspectFrameLayout prepares the MediaStreamingManager, and the READY state in onStateChanged
 * calls startLiveAfterCheck. That READY step loads the first slide resource and runs a countdown
 * whose last step calls resumeStreaming. Four flags (mFullScreen, mPlayVideo, mShowFile,
 * mShowCamera) together decide which views are visible and which mode string reportViewMode sends.
 * Page changes and view-mode changes are each posted through submitChangeRecord, with an interval
 * measured from mStartVideoMillis.
 */
package com.sylefen.saas_reconfiguration.modules.live.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.PopupWindowCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.AudioSourceCallback;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.PopupUtils;
import com.sylefen.saas_reconfiguration.commonUtils.NetworkUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.holder.EmptyHolder;
import com.sylefen.saas_reconfiguration.modules.base.dialog.AnimationHelper;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseVo;
import com.sylefen.saas_reconfiguration.modules.home.util.HomeUtils;
import com.sylefen.saas_reconfiguration.modules.live.adapter.BannedUserItem1Adapter;
import com.sylefen.saas_reconfiguration.modules.live.adapter.BannedUserItem2Adapter;
import com.sylefen.saas_reconfiguration.modules.live.bean.ChatRoomUserVo;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveDetailVo;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveFinishResultVo;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveRelateVo;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveResourceVo;
import com.sylefen.saas_reconfiguration.modules.live.bean.PPTItem;
import com.sylefen.saas_reconfiguration.modules.live.dialog.ManageUserDialog;
import com.sylefen.saas_reconfiguration.modules.live.e.LiveCallback;
import com.sylefen.saas_reconfiguration.modules.live.view.GestureView;
import com.sylefen.saas_reconfiguration.v4.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.v4.dialog.ConfirmDialog.OnConfirmListener;
import com.sylefen.saas_reconfiguration.v4.view.listener.PageStateListener;
import com.tencent.bugly.crashreport.CrashReport;

import de.greenrobot.event.EventBus;

import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

/**
 * 主播推流直播界面
 */
public class LivePlayActivity extends LiveChatActivity implements AudioSourceCallback, StreamingPreviewCallback, StreamingStateChangedListener, LiveCallback {
    
    /**
     * Puts the live id, host user id and host name into the intent extras. On Wi-Fi it launches
     * the activity at once. On any other network it asks first, and only the confirm button
     * launches it; cancelling does nothing.
     */
    public static void start(final Context context, LiveDetailVo vo) {
    	final Intent intent = new Intent(context, LivePlayActivity.class);
    	intent.putExtra("liveId", vo.getLiveId());
    	intent.putExtra("liveUserId", vo.getLiveUserId());
    	intent.putExtra("presentName", vo.getLiveUserName());
    	if (!NetworkUtils.isWifiConnected()) {//非WiFi网络,警告
    		final ConfirmDialog dialog = new ConfirmDialog(context, "当前处于非WiFi状态，是否继续直播？", new OnConfirmListener() {
    			
    			@Override
    			public void onCancel() {
    				
    			}
    			
    			@Override
    			public void onSure() {
    				context.startActivity(intent);
    			}
    		});
    		// The button label must be set before show() so the dialog opens with the custom text.
    		dialog.sureText = "继续";
    		dialog.show();
    	} else {
    		context.startActivity(intent);
    	}
    }
    
    @Override
    public void bindLayout() {
        setContentView(R.layout.act_live_play);
    }

    /**
     * Shown or hidden by the connectivity event handler; a click on it opens the system settings
     * screen through widgetClick.
     */
    @BindView(id = R.id.mLayoutNetworkError)
    private LinearLayout mLayoutNetworkError;
    
    //摄像头预览
    @BindView(id = R.id.mLayoutCamera)
    private RelativeLayout mLayoutCamera;
    @BindView(id = R.id.mLayoutBigView_Container)
    private RelativeLayout mLayoutBigView_Container;
    /**
     * Inflated in setupAspectFrameLayout to create the GLSurfaceView and AspectFrameLayout that
     * the streaming manager draws its camera preview into.
     */
    @BindView(id = R.id.mViewStubPlayer)
    private ViewStub mViewStubPlayer;
    /**
     * Stays null until the stub is inflated; it is passed as the preview container when the
     * MediaStreamingManager is built.
     */
    private AspectFrameLayout mPLVideoView;
    private GLSurfaceView mSurfaceView;

    //无摄像头
    @BindView(id = R.id.mLayoutNoCamera)
    private LinearLayout mLayoutNoCamera;
    
    //手势
    @BindView(id = R.id.mViewBigView_Cover)
    private GestureView mViewBigView_Cover;
    
    //小屏显示区
    @BindView(id = R.id.mLayoutSmallView)
    RelativeLayout mLayoutSmallView;
    /**
     * Holds whichever of the camera view or the slide view is not in the large area; a tap on the
     * cover swaps its only child with the large container's child.
     */
    @BindView(id = R.id.mLayoutSmallView_Container)
    private RelativeLayout mLayoutSmallView_Container;
    
    //ppt容器
    @BindView(id = R.id.mVpFile)
    ViewPager mVpFile;
    //没有ppt--提示
    @BindView(id = R.id.mLayoutNoFile)
    LinearLayout mLayoutNoFile;

    /**
     * A click on this overlay swaps the large and small views through widgetClick.
     */
    @BindView(id = R.id.mLayoutSmallView_Cover)
    private View mLayoutSmallView_Cover;//覆盖
    
    //顶部容器
    @BindView(id = R.id.mLayoutTop)
    private LinearLayout mLayoutTop;
    //直播时长
    @BindView(id = R.id.mTvTime)
    private TextView mTvTime;
    //在线人数
    @BindView(id = R.id.mTvOnlineNum)
    private TextView mTvOnlineNum;
    //总访问量
    @BindView(id = R.id.mTvCount)
    private TextView mTvCount;
    //退出
    @BindView(id = R.id.mIvExit)
    private ImageView mIvExit;
    //指导界面
    @BindView(id = R.id.mLayoutGuide)
    RelativeLayout mLayoutGuide;
    //房间号
    @BindView(id = R.id.mTvRoomNum)
    TextView mTvRoomNum;

    //底部控制栏
    @BindView(id = R.id.mLayoutBottomBar)
    private RelativeLayout mLayoutBottomBar;
    //上页
    @BindView(id = R.id.mIvPrevious)
    private ImageView mIvPrevious;
    //页码
    @BindView(id = R.id.mTvPage)
    private TextView mTvPage;
    //下页
    @BindView(id = R.id.mIvNext)
    private ImageView mIvNext;
    //全屏
    @BindView(id = R.id.mIvFullScreen)
    private ImageView mIvFullScreen;
    
    //全屏状态时的底部工具栏
    @BindView(id = R.id.mLayoutBottomBar_FullScreen)
    private RelativeLayout mLayoutBottomBar_FullScreen;
    //静音
    @BindView(id = R.id.mIvMic_FullScreen)
    private ImageView mIvMic_FullScreen;
    //摄像头
    @BindView(id = R.id.mIvCamera_FullScreen)
    private ImageView mIvCamera_FullScreen;
    //转换
    @BindView(id = R.id.mIvSwitchCamera_FullScreen)
    private ImageView mIvSwitchCamera_FullScreen;
    //选择文件
    @BindView(id = R.id.mIvSelectFile_FullScreen)
    private ImageView mIvSelectFile_FullScreen;
    //禁言
    @BindView(id = R.id.mIvNoTalk_FullScreen)
    private ImageView mIvNoTalk_FullScreen;
    //消息
    @BindView(id = R.id.mIvMessage_FullScreen)
    private ImageView mIvMessage_FullScreen;
    //全屏
    @BindView(id = R.id.mIvFullScreen_FullScreen)
    private ImageView mIvFullScreen_FullScreen;
    //上页
    @BindView(id = R.id.mIvPrevious_FullScreen)
    private ImageView mIvPrevious_FullScreen;
    //页码
    @BindView(id = R.id.mTvPage_FullScreen)
    private TextView mTvPage_FullScreen;
    //下页
    @BindView(id = R.id.mIvNext_FullScreen)
    private ImageView mIvNext_FullScreen;
    
    //全屏禁言列表
    @BindView(id = R.id.mFullNoTalkLayout)
    RelativeLayout mFullNoTalkLayout;
    /**
     * Banned-user list used in full-screen mode; it shares mBannedUsers with the windowed list.
     */
    @BindView(id = R.id.mLvFullNoTalk)
    XListView mLvFullNoTalk;
    /**
     * Clicking this area toggles the banned list in the same way as the banned-list buttons.
     */
    @BindView(id = R.id.mFillView)
    private View mFillView;
    
    //禁言列表
    @BindView(id = R.id.mNoTalkLayout)
    RelativeLayout mNoTalkLayout;
    /**
     * Banned-user list for windowed mode; pull-to-refresh on it calls refreshChatUsers again.
     */
    @BindView(id = R.id.mLvNoTalk)
    XListView mLvNoTalk;
    
    //麦克风
    @BindView(id = R.id.mIvMic)
    private ImageView mIvMic;
    //摄像头
    @BindView(id = R.id.mIvCamera)
    private ImageView mIvCamera;
    //切换摄像头
    @BindView(id = R.id.mIvSwitchCamera)
    private ImageView mIvSwitchCamera;
    //禁言列表
    @BindView(id = R.id.mIvNoTalk)
    private ImageView mIvNoTalk;
    //选择文件
    @BindView(id = R.id.mIvSelectFile)
    private ImageView mIvSelectFile;
    //消息
    @BindView(id = R.id.mIvMessage)
    private ImageView mIvMessage;
    //倒计时
    @BindView(id = R.id.mLayoutCountDown)
    RelativeLayout mLayoutCountDown;
    /**
     * Shows the current countdown digit while startCountDown animates it.
     */
    @BindView(id = R.id.mTvCountDown)
    private TextView mTvCountDown;
    
    /**
     * Built in setupAspectFrameLayout. The full-screen toggle changes its encoding orientation and
     * hands it back to the manager, so it stays null until setup succeeds.
     */
    private StreamingProfile mStreamingProfile;
    /**
     * Null until setupAspectFrameLayout succeeds, so every caller checks it first. It is paused in
     * onPause, resumed in onResume and destroyed in onDestroy.
     */
    private MediaStreamingManager mStreamingManager;
    
    // PPT图片切换器
    private final class PptPagerAdapter extends PagerAdapter {
        
        /**
         * The count follows mPptItems. loadPptResource refills that list and then installs a new
         * adapter, so the pager picks up the new size.
         */
        @Override
        public int getCount() {
            return mPptItems.size();
        }
        
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so a plain identity check
            // matches the view to its page.
            return view == object;
        }
        
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
        	// Each PPTItem keeps its page view through a SoftReference. A new view is inflated and
        	// loadImage is called when the item has no reference yet, and again when the garbage
        	// collector has cleared the reference, so a page dropped under memory pressure is
        	// rebuilt and reloaded when it is shown again.
        	PPTItem pptItem = mPptItems.get(position);
        	SoftReference<View> viewSoftReference = pptItem.getViewSoftReference();
        	if (viewSoftReference == null) {
        		View view = getLayoutInflater().inflate(R.layout.act_live_play_ppt_item, null);
        		viewSoftReference = new SoftReference<View>(view);
				pptItem.setViewSoftReference(viewSoftReference);
				pptItem.loadImage();
        	}
        	// A reference that was just set still holds its view, but an older one may return null
        	// once the collector has reclaimed the view.
        	View view = viewSoftReference.get();
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.act_live_play_ppt_item, null);
				pptItem.setViewSoftReference(new SoftReference<View>(view));
				pptItem.loadImage();
        	}
        	// The same view is removed in destroyItem by looking it up through the item's soft
        	// reference.
        	container.addView(view);
            return view;
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        	// The position can exceed the current list size once the list has been replaced by a
        	// shorter one; this check keeps get() from throwing.
        	if (position < mPptItems.size()) {
        		SoftReference<View> viewSoftReference = mPptItems.get(position).getViewSoftReference();
            	if (viewSoftReference != null) {
            		View view = viewSoftReference.get();
            		if (view != null) {
            			container.removeView(view);
					}
            	}
        	}
        }
    }

    /**
     * Host user id read from the intent; it is sent with the start, file-selection and
     * resource-change requests.
     */
    long liveUserId = 0;
    /**
     * Set from the configuration's real begin time. If that is 0, it is set to the current time
     * when the first countdown finishes. onWatchTick subtracts it from the current time to show
     * the elapsed duration.
     */
    long mLiveStartTime = 0;//直播开始时间
    /**
     * Set once, when the first countdown ends. Every change record sends the current time minus
     * this value as its interval.
     */
    long mStartVideoMillis = 0;
    LiveRelateVo mLiveRelateVo;
    
    /**
     * Id of the loaded slide deck. Change records send it joined to the 1-based page, so the third
     * page gives mPptUuid followed by "_3".
     */
    String mPptUuid;//PPT文件
    String mixedUuid;//文件ID
    /**
     * Holds one PPTItem per page. loadPptResource clears and refills it, and both the pager
     * adapter and the page buttons index into it.
     */
    private List<PPTItem> mPptItems = new ArrayList<PPTItem>();
    
    /**
     * Counts down once for each animation end: the digits 5, 4, 3, 2 and 1 are shown, and when the
     * value reaches 0 the stream starts.
     */
    int mCount = 5;//倒计时次数
    /**
     * Created in the READY handler just before the first startCountDown call. startCountDown
     * attaches it to each animation, so it must exist before the countdown begins.
     */
    Animation.AnimationListener mAnimationListener;
    /**
     * Push address taken from the live configuration and given to the StreamingProfile in
     * setupAspectFrameLayout.
     */
    String mPublishUrl;//推流地址
    
    /**
     * Locks the screen to landscape full-screen, matching the default mFullScreen of true. It
     * registers for EventBus events, reads the intent extras, wires all controls and list
     * listeners, and then requests the live configuration; the rest of setup continues from that
     * response.
     */
    @Override
    public void initialize() {
        super.initialize();
        
        // Paired with unregister in onDestroy; the two onEventMainThread methods receive the
        // posted events.
        EventBus.getDefault().register(this);

        //横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
        //设置为全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        heartbeatPending = true;
        // Falls back to 0 if the extra is missing; the configuration response later replaces it
        // with the server's value.
        liveId = getIntent().getLongExtra("liveId", 0);
        liveUserId = getIntent().getLongExtra("liveUserId", 0);
        hostNickname = getIntent().getStringExtra("presentName");
        // The same preference key is compared with each message's uuid in the message click
        // handlers, so the host's own messages do not open the user dialog.
        anchorUuid = UserPrefs.getString("V4U003", "");
        
        //设置事件监听
        mLayoutNetworkError.setOnClickListener(this);
        // Every control registers this activity as its listener, and widgetClick tells them apart
        // by comparing view references.
        mLayoutSmallView_Cover.setOnClickListener(this);
        mLayoutGuide.setOnClickListener(this);

        mIvExit.setOnClickListener(this);

        mIvPrevious.setOnClickListener(this);
        mIvPrevious_FullScreen.setOnClickListener(this);

        mIvNext.setOnClickListener(this);
        mIvNext_FullScreen.setOnClickListener(this);

		mIvMic.setOnClickListener(this);
		mIvMic_FullScreen.setOnClickListener(this);

		mIvCamera.setOnClickListener(this);
		mIvCamera_FullScreen.setOnClickListener(this);

		mIvSwitchCamera.setOnClickListener(this);
		mIvSwitchCamera_FullScreen.setOnClickListener(this);

		mIvNoTalk.setOnClickListener(this);
		mIvNoTalk_FullScreen.setOnClickListener(this);
        
		mIvSelectFile.setOnClickListener(this);
		mIvSelectFile_FullScreen.setOnClickListener(this);

		mIvMessage.setOnClickListener(this);
		mIvMessage_FullScreen.setOnClickListener(this);
        
        mIvFullScreen.setOnClickListener(this);
        mIvFullScreen_FullScreen.setOnClickListener(this);
        mFillView.setOnClickListener(this);

        // showListView is the chat list shown in full-screen mode and messageList the windowed
        // one; each gets its adapter here.
        showListView = (ListView) findViewById(R.id.mFullLvChat);
        messageList = (ListView) findViewById(R.id.mLvChat);
        showListView.setAdapter(fullShowAdapter);
        messageList.setAdapter(showAdapter);
        
        // A tap on a message from another user looks that user up in the chat room and opens
        // ManageUserDialog. Both the message position and the configuration are checked first,
        // because messages can change and the configuration arrives asynchronously.
        showListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//消息
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	if (mLiveRelateVo != null && messages != null && position < messages.size() && !messages.get(position).get("uuid").equals(UserPrefs.getString("V4U003", ""))) {
            		showLoading();
            		ApiClient.queryUserByUuid(mLiveRelateVo.getChatRoomId(), messages.get(position).get("uuid"), new JsonCallback() {
            			@Override
            			public void onSuccess(JSONObject response) {
            				super.onSuccess(response);
            				// A null or empty JSON object is treated as a failed lookup.
            				if (response != null && response.length() > 0) {
            					ChatRoomUserVo vo = JsonUtils.fromJson(response.toString(), ChatRoomUserVo.class);
								new ManageUserDialog(context, vo).show();
							} else {
								MessageHelper.showToast(LivePlayActivity.this, "获取信息失败");
							}
            			}
            			@Override
            			public void onFailure(int errorNo, String strMsg) {
            				super.onFailure(errorNo, strMsg);
            				MessageHelper.showToast(LivePlayActivity.this, strMsg);
            			}
            			@Override
            			public void onFinish() {
            				// onFinish runs after both success and failure, so the loading dialog
            				// is always closed here.
            				super.onFinish();
            				dismissLoading();
            			}
            		});
				}
            }
        });
        // Same lookup as the full-screen list, applied to the windowed chat list.
        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {//消息
        	@Override
        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        		if (mLiveRelateVo != null && messages != null && position < messages.size() && !messages.get(position).get("uuid").equals(UserPrefs.getString("V4U003", ""))) {
        			showLoading();
        			ApiClient.queryUserByUuid(mLiveRelateVo.getChatRoomId(), messages.get(position).get("uuid"), new JsonCallback() {
        				@Override
        				public void onSuccess(JSONObject response) {
        					super.onSuccess(response);
        					if (response != null && response.length() > 0) {
        						ChatRoomUserVo vo = JsonUtils.fromJson(response.toString(), ChatRoomUserVo.class);
        						new ManageUserDialog(context, vo).show();
        					} else {
        						MessageHelper.showToast(LivePlayActivity.this, "获取信息失败");
        					}
        				}
        				@Override
        				public void onFailure(int errorNo, String strMsg) {
        					super.onFailure(errorNo, strMsg);
        					MessageHelper.showToast(LivePlayActivity.this, strMsg);
        				}
        				@Override
        				public void onFinish() {
        					super.onFinish();
        					dismissLoading();
        				}
        			});
        		}
        	}
        });

        // Both adapters wrap the same mBannedUsers list. After a change, only the adapter for the
        // current mode is notified.
        mBannedUserAdapter = new BannedUserItem1Adapter(context, mBannedUsers, this);
        mFullBannedUserAdapter = new BannedUserItem2Adapter(context, mBannedUsers, this);
		mLvNoTalk.setAdapter(mBannedUserAdapter);
		mLvFullNoTalk.setAdapter(mFullBannedUserAdapter);
		// The full-screen list has both pull gestures turned off. The windowed list keeps
		// pull-to-refresh, which re-queries the banned users.
		mLvFullNoTalk.setPullLoadEnable(false);
		mLvFullNoTalk.setPullRefreshEnable(false);
		mLvFullNoTalk.setHeadViewBgColor(ContextCompat.getColor(context, R.color.live_no_talk_list));
		mLvNoTalk.setPullLoadEnable(false);//禁止加载
		mLvNoTalk.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onRefresh() {
				refreshChatUsers();
			}
			@Override
			public void onLoadMore() {}
		});
        
        // Single taps toggle the top and bottom bars only after the live has started. Hiding the
        // bars cancels the scheduled refresh and showing them schedules it again. Horizontal
        // swipes turn the slide pages.
        mViewBigView_Cover.setGestureListener(new GestureView.GestureListener() {
			@Override
			public void onTap() {//单击
				if (mLiveStart) {
					if (mLayoutTop.getVisibility() == View.VISIBLE) {
						onRefreshUsers(false);
						cancelRefreshUsers();
					} else {
						onRefreshUsers(true);
						scheduleRefreshUsers();
					}
				}
			}
			@Override
			public void onSwipeRight() {//右划---上页
				previousPage();
			}
			@Override
			public void onSwipeLeft() {//左划---下页
				nextPage();
			}
        });
        
        // When the pager settles on a page, it sends a page change record with the 1-based page
        // number.
        mVpFile.addOnPageChangeListener(new PageStateListener() {
        	@Override
        	public void onPositionChanged(int position, boolean _final) {
        		if (_final) {
        			// uptimeMillis counts from device boot and is unaffected by wall-clock
        			// changes, while the interval uses wall-clock time since the video started.
        			long uptimeMillis = SystemClock.uptimeMillis();
        			long interval = System.currentTimeMillis() - mStartVideoMillis;
        			int page = mVpFile.getCurrentItem() + 1;
        			ApiClient.submitChangeRecord(1, mixedUuid, uptimeMillis, interval, mPptUuid + "_" + page, "", new JsonCallback() {
        				@Override
        				public void onSuccess(String response) {
        					super.onSuccess(response);
        				}
        			});
        			
        			// Neighbouring pages are loaded only while the slides fill the large view. For
        			// example, settling on position 4 loads items 3 and 5, and positions outside
        			// the list are skipped.
        			if (!mShowCamera) {//大屏显示PPT时才加载图片
        				int index = position - 1;
            			if (index >= 0 && index < mPptItems.size()) {
            				mPptItems.get(index).loadImage();
                		}
            			index = position + 1;
            			if (index >= 0 && index < mPptItems.size()) {
            				mPptItems.get(index).loadImage();
                		}
					}
        		}
        	}
        });

        // The loading dialog stays up through the whole setup chain. It is dismissed here on
        // failure, by the start request's callbacks, or by onSingleTap's failure paths.
        showLoading();
        ApiClient.queryLiveMessageBeforeStart(liveId, liveUserId, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                // If parsing yields null, the activity shows error E1 and finishes, because none
                // of the later steps can run without the configuration.
                mLiveRelateVo = JsonUtils.fromJson(response.toString(), LiveRelateVo.class);
                if (mLiveRelateVo == null) {
                	MessageHelper.showToast(LivePlayActivity.this, "获取配置失败：E1");
                	MessageHelper.dismissLoadingDialog();
                	finish();
                } else {
                	// Replaces the intent's live id with the server's value, so all later requests
                	// use the id the server returned.
                	liveId = mLiveRelateVo.getLiveId();
                	mixedUuid = mLiveRelateVo.getMixedUuid();
                	mPublishUrl = mLiveRelateVo.getPublishUrl();
                	// The base-class fields channelId and chatRoomId receive the room id and the
                	// room uuid respectively.
                	channelId = mLiveRelateVo.getChatRoomId();
                	chatRoomId = mLiveRelateVo.getChatRoomUuid();
                	mLiveStartTime = mLiveRelateVo.getRealBeginTime();
                	// Stores the access token under a preference key; the retry path in
                	// onSingleTap overwrites the same key.
                	UserPrefs.putString("V4U012", mLiveRelateVo.getSchoSPAccessToken());
                	mTvRoomNum.setText("直播间：" + mLiveRelateVo.getLiveRoomId());
                	// The guide overlay shows while this flag is set; tapping the guide clears the
                	// flag, so it appears only until the first dismissal.
                	if (UserPrefs.getFlag("V4U035")) {//首次进入显示指导界面
                		mLayoutGuide.setVisibility(View.VISIBLE);
                	}
                	// Continues setup by connecting, preparing the streamer and joining the chat
                	// room.
                	onSingleTap();
                }
            }
            
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                dismissLoading();
                MessageHelper.showToast(LivePlayActivity.this,strMsg);
                finish();
            }
        });
    }
    
    /**
     * Set in the READY handler before the countdown starts. It guards that handler so the start
     * request runs once, and it gates tap toggling, the restart in onResume and the network-event
     * restarts.
     */
    boolean mLiveStart = false;//直播开始
    /**
     * Written on the background thread that resumeStreaming runs on after the countdown, and read
     * on the UI thread when orientation is toggled; volatile makes that write visible across
     * threads.
     */
    volatile boolean mPushing = false;//推流中

    /**
     * Dispatches every registered control by view identity. Most toolbar actions first call
     * restartRefreshUsers, and each paired windowed and full-screen button does the same thing.
     */
    @Override
	public void widgetClick(View v) {//事件监听
		super.widgetClick(v);
		if (v == mIvExit) {//退出
			confirmEndLive();
		} else if (v == mIvPrevious || v == mIvPrevious_FullScreen) {//上页
			restartRefreshUsers();
			previousPage();
		} else if (v == mIvNext || v == mIvNext_FullScreen) {//下页
			restartRefreshUsers();
			nextPage();
		} else if (v == mIvFullScreen || v == mIvFullScreen_FullScreen){//全屏---竖屏切换
			// Full-screen toggle. Entering full screen saves the windowed camera layout params,
			// switches to landscape, fills the screen with the camera layout and enlarges the
			// small view to 160x90 dp. Leaving it restores portrait and the saved params, and
			// shrinks the small view to 95x53 dp.
			mFullScreen = !mFullScreen;
			if (mFullScreen) {
				mCameraParams = (LinearLayout.LayoutParams) mLayoutCamera.getLayoutParams();
				
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
				//设置为全屏
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				
				mLayoutCamera.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				mIvFullScreen.setImageResource(R.drawable.live_icon_minimize);
	        	mIvFullScreen_FullScreen.setImageResource(R.drawable.live_icon_minimize);
	        	
	        	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLayoutSmallView.getLayoutParams();
	   			params.width = AppUtils.dpToPx(context, 160);
	   			params.height = AppUtils.dpToPx(context, 90);
	   			mLayoutSmallView.setLayoutParams(params);
	   			
	   			// The bottom bars are swapped only when the current one is visible, so bars hidden
	   			// by a tap stay hidden after the switch.
	   			if (mLayoutBottomBar.getVisibility() == View.VISIBLE) {
	   				mLayoutBottomBar.setVisibility(View.GONE);
	   				mLayoutBottomBar_FullScreen.setVisibility(View.VISIBLE);
				}
	   			showListView.setSelection(130);
				showListView.setVisibility(View.VISIBLE);
	        	if (mStreamingProfile != null) {
	        		mStreamingProfile.setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.LAND);//改变推流的方向
				}
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
				//设置为不全屏
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				// The activity starts in full screen, so the first switch to windowed mode has no
				// saved params. In that case the height is taken from the video_player_height
				// dimension.
				if (mCameraParams == null) {
					int height = getResources().getDimensionPixelSize(R.dimen.video_player_height);
					mCameraParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
				}
				mLayoutCamera.setLayoutParams(mCameraParams);
				
				mIvFullScreen.setImageResource(R.drawable.live_icon_full);
	        	mIvFullScreen_FullScreen.setImageResource(R.drawable.live_icon_full);
	        	
	        	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLayoutSmallView.getLayoutParams();
	   			params.width = AppUtils.dpToPx(context, 95);
	   			params.height = AppUtils.dpToPx(context, 53);
	   			mLayoutSmallView.setLayoutParams(params);
	   			
	   			if (mLayoutBottomBar_FullScreen.getVisibility() == View.VISIBLE) {
	   				mLayoutBottomBar_FullScreen.setVisibility(View.GONE);
	   				mLayoutBottomBar.setVisibility(View.VISIBLE);
				}
	   			
	   			showListView.setVisibility(View.GONE);
				if (mStreamingProfile != null) {
					mStreamingProfile.setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.PORT);//改变推流的方向
				}
				// The full-screen banned list is closed when leaving full screen, because
				// refreshChatUsers would next show the windowed panel instead.
				if (AppUtils.isVisible(mFullNoTalkLayout)) {//全屏--禁言列表隐藏
					mFullNoTalkLayout.setVisibility(View.GONE);
				}
			}
			// The new profile is applied and streaming is stopped before the manager is told about
			// the orientation change. Streaming restarts only when mPushing is set, so a push
			// stopped by the pause event stays stopped.
			if (mStreamingManager != null) {//推流改变方向
				mStreamingManager.setStreamingProfile(mStreamingProfile);
				mStreamingManager.stopStreaming();
				mStreamingManager.notifyActivityOrientationChanged();
				if (mPushing) {
					mStreamingManager.startStreaming();
				}
			}
			// After the switch, the slide pages next to the current one are loaded again if the
			// slides are in the large view.
			preloadPptImages();//立即预加载
		} else if (v == mIvMic || v == mIvMic_FullScreen) {//麦克风
			restartRefreshUsers();
			// Mute changes only when the manager exists; mute receives the inverse of mPlayMic, so
			// a true mPlayMic means sound is sent.
			if (mStreamingManager != null) {
				mPlayMic = !mPlayMic;
				mStreamingManager.mute(!mPlayMic);//禁音
				if (mPlayMic) {
					mIvMic.setImageResource(R.drawable.live_icon_vioce_on1);
					mIvMic_FullScreen.setImageResource(R.drawable.live_icon_vioce_on2);
				} else {
					mIvMic.setImageResource(R.drawable.live_icon_vioce_off1);
					mIvMic_FullScreen.setImageResource(R.drawable.live_icon_vioce_off2);
				}
        	}
		} else if (v == mIvCamera || v == mIvCamera_FullScreen) {//摄像头
			restartRefreshUsers();
			// Turning the camera off does not stop capture. onPreviewFrame reads mPlayVideo and
			// blanks each frame, and the placeholder and small window only change the local
			// display.
			mPlayVideo = !mPlayVideo;
			
			if (mPlayVideo) {
				mIvCamera.setImageResource(R.drawable.live_icon_vioce_camera_on1);
				mIvCamera_FullScreen.setImageResource(R.drawable.live_icon_vioce_camera_on2);
				mLayoutNoCamera.setVisibility(View.GONE);
				// When the slides fill the large view, the camera sits in the small window, so
				// that window is shown or hidden together with the camera.
				if (!mShowCamera) {
					mLayoutSmallView.setVisibility(View.VISIBLE);
				}
			} else {
				mIvCamera.setImageResource(R.drawable.live_icon_vioce_camera_off1);
				mIvCamera_FullScreen.setImageResource(R.drawable.live_icon_vioce_camera_off2);
				mLayoutNoCamera.setVisibility(View.VISIBLE);
				if (!mShowCamera) {
					mLayoutSmallView.setVisibility(View.GONE);
				}
			}
			
			reportViewMode();
		} else if (v == mIvSwitchCamera || v == mIvSwitchCamera_FullScreen) {//切换摄像头
			restartRefreshUsers();
			if (mStreamingManager != null) {
				mStreamingManager.switchCamera();
			}
		} else if (v == mIvNoTalk || v == mIvNoTalk_FullScreen || v == mFillView) {//禁言列表
			// When the panel for the current mode is visible it slides out. Otherwise
			// refreshChatUsers loads the list, and its onFinish decides whether the panel appears.
			if (mFullScreen) {
				if (AppUtils.isVisible(mFullNoTalkLayout)) {
					mFullNoTalkLayout.setAnimation(AnimationHelper.slideOutLeft());
					mFullNoTalkLayout.setVisibility(View.GONE);
				} else {
					refreshChatUsers();
				}
			} else {
				if (AppUtils.isVisible(mNoTalkLayout)) {
					mNoTalkLayout.setAnimation(AnimationHelper.slideOutBottom());
					mNoTalkLayout.setVisibility(View.GONE);
				} else {
					refreshChatUsers();
				}
			}
		} else if (v == mIvSelectFile || v == mIvSelectFile_FullScreen) {//课件
			// Builds a popup with two options: choose a file, and show or hide the slides. The
			// second option is hidden when no pages are loaded.
			restartRefreshUsers();

			View popContentView = getLayoutInflater().inflate(R.layout.act_live_play_file_popup, null);
			final TextView mTvChooseFile = (TextView) popContentView.findViewById(R.id.mTvChooseFile);
			TextView mTvShowOrHideFile = (TextView) popContentView.findViewById(R.id.mTvShowOrHideFile);
			if (mPptItems.isEmpty()) {
				mTvShowOrHideFile.setVisibility(View.GONE);
			} else {
				mTvShowOrHideFile.setText(mShowFile ? "隐藏课件" : "显示课件");
			}
			mTvChooseFile.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mFilePopupWindow.dismiss();
					Intent intent = new Intent(context, SelectLiveFileActivity.class);
					intent.putExtra("liveId", liveId);
					intent.putExtra("liveUserId", liveUserId);
					// Request code 1 is the one onActivityResult checks for a selected course or
					// resource.
					startActivityForResult(intent, 1);
				}
			});
			mTvShowOrHideFile.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mFilePopupWindow.dismiss();
					// When the camera is in the large view, the small window holds the slides, so
					// it is hidden or shown together with them.
					mShowFile = !mShowFile;
					if (mShowFile) {
						mLayoutNoFile.setVisibility(View.GONE);
						if (mShowCamera) {//大屏显示摄像头
							mLayoutSmallView.setVisibility(View.VISIBLE);
						}
					} else {
						mLayoutNoFile.setVisibility(View.VISIBLE);
						if (mShowCamera) {//大屏显示摄像头
							mLayoutSmallView.setVisibility(View.GONE);//隐藏小窗
						}
					}
					reportViewMode();
				}
			});

			// A new popup is created on every click, and the option listeners dismiss whichever
			// one was created last.
			mFilePopupWindow = PopupUtils.createPopupWindow(context, popContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			PopupWindow popupWindow = mFilePopupWindow;
			//弹窗显示在按钮上方并水平居中
			int yOffset;
			// showAsDropDown places the popup below the anchor, so a negative yOffset of the
			// anchor height plus the popup height lifts it above the button. For example, a 40 px
			// button and a 100 px popup give -140. A MATCH_PARENT height is first cut to the space
			// above the button.
			if (popupWindow.getHeight() == ViewGroup.LayoutParams.MATCH_PARENT) {
				Rect rect = new Rect();
				v.getGlobalVisibleRect(rect);
				popupWindow.setHeight(rect.top);
				yOffset = -(rect.top + v.getHeight());
			} else {
				View contentView = popupWindow.getContentView();
				contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				int measuredHeight = contentView.getMeasuredHeight();
				yOffset = -(v.getHeight() + measuredHeight);
			}
			int xOffset;
			if (popupWindow.getWidth() == ViewGroup.LayoutParams.MATCH_PARENT) {
				xOffset = 0;
			} else {
				View contentView = popupWindow.getContentView();
				contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				// Centres the popup on the button horizontally. For example, a popup 200 px wide
				// over a 40 px button gives -(200 - 40) / 2 = -80.
				xOffset = -(contentView.getMeasuredWidth() - v.getWidth()) / 2;
			}
			PopupWindowCompat.showAsDropDown(popupWindow, v, xOffset, yOffset, 0);
        } else if (v == mLayoutSmallView_Cover) {//大小屏互换
        	// Each container is expected to hold its view as child 0. Both are emptied before the
        	// children are added crosswise, because a view cannot be added while it still has a
        	// parent.
        	View child_1 = mLayoutBigView_Container.getChildAt(0);
        	mLayoutBigView_Container.removeAllViews();
        	
			View child_2 = mLayoutSmallView_Container.getChildAt(0);
			mLayoutSmallView_Container.removeAllViews();
			
			mLayoutBigView_Container.addView(child_2);
			mLayoutSmallView_Container.addView(child_1);
			
			mShowCamera = !mShowCamera;
			// After the swap, the placeholders are reapplied for the new layout. A disabled camera
			// shows its no-camera view, and hidden slides show the no-file view; whichever of the
			// two now sits in the small window is hidden there.
			if (mShowCamera) {
				if (!mPlayVideo) {
					mLayoutNoCamera.setVisibility(View.VISIBLE);
				}
				if (!mShowFile) {//当前状态：不显示课件
					mLayoutNoFile.setVisibility(View.VISIBLE);
					mLayoutSmallView.setVisibility(View.GONE);
				}
			} else {
				if (!mPlayVideo) {
					mLayoutNoCamera.setVisibility(View.VISIBLE);
					mLayoutSmallView.setVisibility(View.GONE);
				}
				if (!mShowFile) {
					mLayoutNoFile.setVisibility(View.VISIBLE);
				}
			}
			
			preloadPptImages();
			reportViewMode();
		} else if (v == mIvMessage || v == mIvMessage_FullScreen) {
			showInputDialog();
		} else if (v == mLayoutNetworkError) {
			// Opening the settings screen can throw when no activity handles the intent, so the
			// exception is caught and only printed.
			try {
	            startActivity(new Intent(Settings.ACTION_SETTINGS));
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
		} else if (v == mLayoutGuide) {
			// Clearing the preference flag keeps the guide from appearing in later sessions.
			mLayoutGuide.setVisibility(View.GONE);
			UserPrefs.putBoolean("V4U035", false);
		}

	}
    
    PopupWindow mFilePopupWindow;
    /**
     * Windowed-mode camera layout params, saved on entering full screen and put back on leaving
     * it.
     */
    LinearLayout.LayoutParams mCameraParams;
    
    private void confirmEndLive() {
		// The live ends only when the host confirms; cancelling leaves everything running.
		new ConfirmDialog(context, "结束本场直播？", new OnConfirmListener() {
			@Override
			public void onCancel() {
			}
			@Override
			public void onSure() {
				endLive();
			}
		}).show();
    }
    
    //结束直播
    private void endLive() {
    	// On success the activity finishes, after opening LiveEndActivity with the result when the
    	// response is not empty. On failure it stays open and shows the server message.
    	showLoading();
    	ApiClient.finishLive(liveId, new JsonCallback() {
    		@Override
    		public void onSuccess(JSONObject response) {
    			super.onSuccess(response);
    			MessageHelper.showToast(LivePlayActivity.this, "已结束直播");
    			dismissLoading();
    			if (response != null && response.length() > 0) {
    				LiveFinishResultVo vo = JsonUtils.fromJson(response.toString(), LiveFinishResultVo.class);
    				LiveEndActivity.start(context, vo);
    			}
    			finish();
    		}
    		@Override
    		public void onFailure(int errorNo, String strMsg) {
    			super.onFailure(errorNo, strMsg);
    			dismissLoading();
    			MessageHelper.showToast(LivePlayActivity.this, strMsg);
    		}
    	});
    }
    
    @Override
    protected void onResume() {
    	// Resumes the preview. If the live has already begun, streaming is also restarted through
    	// resumeStreaming, and any pending host-pause notice is cancelled.
    	super.onResume();
    	if (mStreamingManager != null) {
    		mStreamingManager.resume();
    	}
    	if (mLiveStart) {
    		resumeStreaming();
		}
    	cancelHostPauseNotice();
    }

    @Override
    protected void onPause() {
    	// Pauses the streaming manager without touching mPushing, so onResume can restart the
    	// push.
    	super.onPause();
    	if (mStreamingManager != null) {
    		mStreamingManager.pause();
    	}
    }

    @Override
    protected void onDestroy() {
        // Stops event delivery, then shuts the manager down in the order pause, stop streaming,
        // destroy.
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (mStreamingManager != null) {
			mStreamingManager.pause();
	        mStreamingManager.stopStreaming();
	        mStreamingManager.destroy();
		}
    }
    
    @Override
    public void onBackPressed() {//返回键事件监听
    	// Back first closes the banned list for the current mode if it is open. Otherwise it asks
    	// whether to end the live, so the activity is never closed without confirmation.
    	if (mFullScreen) {//全屏
    		boolean isExit = true;
			if (AppUtils.isVisible(mFullNoTalkLayout)) {//隐藏禁言列表
				mFullNoTalkLayout.setAnimation(AnimationHelper.slideOutLeft());
				mFullNoTalkLayout.setVisibility(View.GONE);
				isExit = false;
			}
			if (isExit) {
				confirmEndLive();
			}
		} else {
			boolean isExit = true;
			if (AppUtils.isVisible(mNoTalkLayout)) {//隐藏禁言列表
				mNoTalkLayout.setAnimation(AnimationHelper.slideOutBottom());
				mNoTalkLayout.setVisibility(View.GONE);
				isExit = false;
			}
			if (isExit) {
				confirmEndLive();
			}
		}
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// A selected course takes precedence and is sent with file id 0. Otherwise a selected
    	// resource is sent with an empty course id.
    	if (requestCode == 1 && resultCode == RESULT_OK) {//选择课件返回
    		CourseVo vo = (CourseVo) data.getSerializableExtra("selectCourse");
            if (vo != null) {//课程
            	switchResource(vo.getCourseId(), 0);
			} else {
				LiveResourceVo vo2 = (LiveResourceVo) data.getSerializableExtra("selectResource");
				if (vo2 != null) {//资源
					switchResource("", vo2.getId());
				}
			}
		} 
    }
    
    @Override
    public void onStateChanged(StreamingState streamingState, Object extra) {//监听流状态
    	switch (streamingState) {
            case READY:
            	if (!mLiveStart) {
					ApiClient.startLiveAfterCheck(liveId, liveUserId, new JsonCallback() {
						@Override
			     		public void onSuccess(String response) {
			     			super.onSuccess(response);
			     			dismissLoading();
			     			runOnUiThread(new Runnable() {//ui线程--启动倒计时
							@Override
							public void run() {
								if (mLiveRelateVo != null) {
									// Loads only the first resource whose format code is 4; the
									// remaining entries are ignored.
									List<LiveResourceVo> mLiveResourceList = mLiveRelateVo.getResourceList();
							        if (mLiveResourceList != null && mLiveResourceList.size() >= 0) {
							        	int size = mLiveResourceList.size();
										for (int i = 0; i < size; i++) {
											LiveResourceVo vo = mLiveResourceList.get(i);
											if (vo.getFileFormat() == 4) {//默认选中第一个PPT
												loadPptResource(vo);
												break;
											}
										}
							        }
								}
						        
						        // Starts the view-count and control-bar refresh work and sets
						        // mLiveStart before the countdown, so repeated READY states do
						        // nothing.
						        loadWatchCount();
						        scheduleRefreshUsers();
						        mLiveStart = true;//倒计时--基本设置
						        
						        mLayoutCountDown.setVisibility(View.VISIBLE);
						        mAnimationListener = new Animation.AnimationListener() {
									@Override
									public void onAnimationStart(Animation animation) {}
									@Override
									public void onAnimationRepeat(Animation animation) {}
									@Override
									public void onAnimationEnd(Animation animation) {
										// Each animation end lowers the count and plays the next
										// digit. Starting from 5, the fifth end brings it to 0,
										// and the else branch then hides the overlay and starts
										// streaming.
										mCount --;
										if (mCount > 0) {
											startCountDown();
										} else {//倒计时结束
											MessageHelper.showToast(LivePlayActivity.this, "直播开始！");
											mLayoutCountDown.setVisibility(View.GONE);
											// resumeStreaming runs on a new thread, so the UI
											// thread does not wait for streaming to start.
											new Thread(new Runnable() {
												@Override
												public void run() {
													resumeStreaming();//开始直播
												}
											}).start();
											
											// A begin time from the server is kept; the local time
											// is used only when the server sent 0.
											if (mLiveStartTime == 0) {//第一次直播开始
												mLiveStartTime = System.currentTimeMillis();
											}
											if (mStartVideoMillis == 0) {//开始直播--第一次直播开始
												mStartVideoMillis = System.currentTimeMillis();
											}
											//PPT打点--PPT流状态信息提交--开始直播
											long uptimeMillis = SystemClock.uptimeMillis();
											long interval = System.currentTimeMillis() - mStartVideoMillis;
											int page = mVpFile.getCurrentItem() + 1;
											// Sends an initial page record for the current slide
											// page when the live starts.
											ApiClient.submitChangeRecord(1, mixedUuid, uptimeMillis, interval, mPptUuid + "_" + page, "", new JsonCallback() {
												@Override
												public void onSuccess(String response) {
													super.onSuccess(response);
												}
											});
											reportViewMode();
										}
									}
								};
						        startCountDown();//开始倒计时
								}});
							}
						@Override
						public void onFailure(int errorNo, String strMsg) {
							super.onFailure(errorNo, strMsg);
							dismissLoading();
							MessageHelper.showToast(LivePlayActivity.this, strMsg);
							finish();
						}
						});
				}
                break;
            default:
                break;
        }
    }
    
    @Override
    public boolean onPreviewFrame(byte[] data, int width, int height, int rotatedWidth, int rotatedHeight, long ts) {//隐藏预览
    	boolean handled = false;
    	if (!mPlayVideo && data != null) {//没有视频,输出黑色画面
    		int ySize = width * height;
            final int l = data.length;
            if (l >= ySize) {
            	for (int i = 0; i < ySize; i++) {
                    data[i] = 0;
                }
            	for (int i = ySize; i < l; i++) {
                    data[i] = -128;
                }
			} else {
				for (int i = 0; i < data.length; i++) {
                    data[i] = 0;
                }
			}
            handled = true;
		}
        return handled;
    }
    
    @Override
    public void onAudioSourceAvailable(ByteBuffer audioSource, int sourceSize, long timestamp, boolean endOfStream) {
    }
    
    //------------------------------- 流相关 开始-------------------------------// 
    //三个UI页面状态：全屏、禁言列表、默认
    boolean mFullScreen = true;//全屏
    /**
     * Whether camera frames are sent; false makes onPreviewFrame black out each frame and shows
     * the no-camera placeholder.
     */
    private boolean mPlayVideo = true;//开启摄像头
    private boolean mPlayMic = true;//开启音频
    /**
     * Whether the slides are shown. loadPptResource sets it, the popup toggles it, and it feeds
     * reportViewMode.
     */
    boolean mShowFile = false;//显示课件
    boolean mShowCamera = true;//大小屏状态,true:大屏显示摄像头;false:大屏显示ppt

    /**
     * Builds the push profile, camera settings and microphone settings, inflates the preview
     * views, and creates the manager with software video and audio codecs. It registers this
     * activity as the preview, state and audio callback, chooses quality values by live level, and
     * then calls prepare followed by resume. The READY state that follows drives the rest of the
     * start sequence in onStateChanged.
     */
    private void setupAspectFrameLayout() {
    	if (mLiveRelateVo == null) {
    		MessageHelper.showToast(LivePlayActivity.this, "直播配置失败：E2");
    		MessageHelper.dismissLoadingDialog();
    	} else {
    		try {
    			//推流配置信息
    			mStreamingProfile = new StreamingProfile();
    			mStreamingProfile.setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY);//码率控制：质量优先
    			mStreamingProfile.setPublishUrl(mPublishUrl);
    			
    			//摄像头配置信息
    			CameraStreamingSetting setting = new CameraStreamingSetting();
    			setting.setCameraId(1);
    			setting.setContinuousFocusModeEnabled(true);//自动对焦
    			setting.setFocusMode("continuous-video");
    			setting.setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM);
    			setting.setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9);
    			setting.setBuiltInFaceBeautyEnabled(true);
    			setting.setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(0.7f, 0.7f, 0.8f));
    			setting.setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);
    			
    			//音频配置信息
    			MicrophoneStreamingSetting microphoneSetting = new MicrophoneStreamingSetting();
    			microphoneSetting.setBluetoothSCOEnabled(true);
    			
    			// The preview views exist only after the stub is inflated, so they are looked up
    			// right after it.
    			if (mViewStubPlayer != null) {
    				mViewStubPlayer.inflate();
    				mSurfaceView = (GLSurfaceView) findViewById(R.id.mGLSurfaceView);
    				mPLVideoView = (AspectFrameLayout) findViewById(R.id.mAspectFrameLayout);
    			}
    			
    			//初始化视频、音频流管理器
    			mStreamingManager = new MediaStreamingManager(this, mPLVideoView, mSurfaceView, AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC);
    			mStreamingManager.setStreamingPreviewCallback(this);//推流预览视图中的数据 [YUV]
    			mStreamingManager.setStreamingStateListener(this);//监听流状态变化
    			mStreamingManager.setAudioSourceCallback(this);//音频源回调
    			mStreamingManager.setNativeLoggingEnabled(false);
    			
    			//按直播等级设置画质
    			if (AppUtils.isEqual("LEVEL_HIGH", mLiveRelateVo.getLevel())) {
    				mStreamingProfile.setVideoQuality(22);
    				mStreamingProfile.setAudioQuality(21);
    				mStreamingProfile.setEncodingSizeLevel(3);
    			} else if (AppUtils.isEqual("LEVEL_MIDDLE", mLiveRelateVo.getLevel())) {
    				mStreamingProfile.setVideoQuality(20);
    				mStreamingProfile.setAudioQuality(20);
    				mStreamingProfile.setEncodingSizeLevel(1);
    			} else {
    				mStreamingProfile.setVideoQuality(11);
    				mStreamingProfile.setAudioQuality(11);
    				mStreamingProfile.setEncodingSizeLevel(0);
    			}
    			// prepare receives all three settings before resume starts the preview. The
    			// profile object stays in mStreamingProfile, so the orientation toggle can change
    			// and re-apply it.
    			mStreamingManager.prepare(setting, microphoneSetting, mStreamingProfile);
    			mStreamingManager.resume();
    		} catch (Exception e) {
    			e.printStackTrace();
    			MessageHelper.dismissLoadingDialog();
    			MessageHelper.showToast(LivePlayActivity.this, "直播配置失败：E3");
    			CrashReport.postCatchedException(e);
    		}
    	}
    }
    
    final void resumeStreaming() {
    	// The reconnect callback has no overrides, so its result is not acted on.
    	ApiClient.reconnectRongCloud(mixedUuid, new JsonCallback() {});
    	if (mStreamingManager != null) {
        	// mPushing is set before streaming starts, so the orientation toggle knows to restart
        	// the push. This method runs on a background thread after the countdown and on the UI
        	// thread from onResume and network events.
        	mPushing = true;
        	mStreamingManager.startStreaming();//开启直播
        	scheduleWatchCount();
		}
    }
    
    //加载课件--PPT
    private void loadPptResource(LiveResourceVo vo) {
    	// A positive page count rebuilds the page list from the resource URL. For example, 3 pages
    	// give url/1.jpg, url/2.jpg and url/3.jpg. With 0 pages the old list is kept.
    	int pptPages = vo.getPages();
    	if (pptPages > 0) {
    		String url = vo.getUrl();
    		mPptUuid = vo.getUuid();
        	mPptItems.clear();
			for (int i = 0; i < pptPages; i++) {
				mPptItems.add(new PPTItem(url + "/" + (i+1) + ".jpg"));
			}
		}
    	// Whenever any pages exist, a new adapter is installed, the pager returns to page 1, and
    	// the slides are marked as shown.
    	if (!mPptItems.isEmpty()) {//加载ppt资源
            PptPagerAdapter pptPagerAdapter = new PptPagerAdapter();
            mVpFile.setAdapter(pptPagerAdapter);
            // Keeps up to three pages on each side of the current page attached to the pager.
            mVpFile.setOffscreenPageLimit(3);
			mVpFile.setCurrentItem(0, false);
            mShowFile = true;
            mLayoutNoFile.setVisibility(View.GONE);
            if (mShowCamera) {
            	mLayoutSmallView.setVisibility(View.VISIBLE);
			}
            updatePageIndicator();
		}
    }
    
    private void updatePageIndicator() {
    	// Shows a 1-based position out of the total, such as "2 / 10" for index 1 of ten pages.
    	String text = (mVpFile.getCurrentItem() + 1) + " / " + mPptItems.size();
    	mTvPage.setText(text);
        mTvPage_FullScreen.setText(text);
    }
    
    private void preloadPptImages() {
    	if (!mPptItems.isEmpty() && !mShowCamera) {//PPT在大屏时才加载
    		// Runs later on the UI thread, after the current click handling, and loads the current
    		// page and both neighbours. Indices outside the list are skipped, so page 0 loads only
    		// itself and page 1.
    		mVpFile.post(new Runnable() {
    			@Override
    			public void run() {
    				int index = mVpFile.getCurrentItem();
            		if (index >= 0 && index < mPptItems.size()) {
        				mPptItems.get(index).loadImage();
            		}
            		index = mVpFile.getCurrentItem() + 1;
        			if (index >= 0 && index < mPptItems.size()) {
        				mPptItems.get(index).loadImage();
            		}
        			index = mVpFile.getCurrentItem() - 1;
        			if (index >= 0 && index < mPptItems.size()) {
        				mPptItems.get(index).loadImage();
            		}
    			}
    		});
        }
    }
    
    //选择课件
    private void switchResource(String courseId, long fileId) {
    	// The server returns the new resource. It is loaded through loadPptResource, then a page
    	// record for page 1 and the current view mode are sent.
    	showLoading();
    	ApiClient.changeResource(mixedUuid, liveUserId, liveId, courseId, fileId, new JsonCallback() {
    		@Override
    		public void onSuccess(JSONObject response) {
    			super.onSuccess(response);
    			dismissLoading();
    			//修改课件资源
    			LiveResourceVo vo = JsonUtils.fromJson(response.toString(), LiveResourceVo.class);
    			loadPptResource(vo);
    			
    			//PPT打点--PPT流状态信息提交--选择课件
    			long uptimeMillis = SystemClock.uptimeMillis();
    			long interval = System.currentTimeMillis() - mStartVideoMillis;
    			int page = mVpFile.getCurrentItem() + 1;
    			ApiClient.submitChangeRecord(1, mixedUuid, uptimeMillis, interval, mPptUuid + "_" + page, "", new JsonCallback() {
    				@Override
    				public void onSuccess(String response) {
    					super.onSuccess(response);
    				}
    			});
    			reportViewMode();
    		}
    		@Override
    		public void onFailure(int errorNo, String strMsg) {
    			super.onFailure(errorNo, strMsg);
    			dismissLoading();
    			MessageHelper.showToast(LivePlayActivity.this, strMsg);
    		}
    	});
    }
    
    //上一页
    private void previousPage() {
    	if (mPptItems.isEmpty()) {
    		MessageHelper.showToast(LivePlayActivity.this, "当前无文档");
		} else {
			// From index 1 the pager moves to page 0 and shows the first-page toast. From index 0,
			// preIndex is -1, so the pager does not move but the toast still appears.
			int preIndex = mVpFile.getCurrentItem() - 1;
			if (preIndex >= 0) {
				mVpFile.setCurrentItem(preIndex, true);
				updatePageIndicator();
			}
			if (preIndex <= 0) {
				MessageHelper.showToast(LivePlayActivity.this, "当前最前页");
			}
		}
    }
    
    //下一页
    private void nextPage() {
    	if (mPptItems.isEmpty()) {
    		MessageHelper.showToast(LivePlayActivity.this, "当前无文档");
		} else {
			int size = mPptItems.size();
			// With 5 pages and current index 3, nextIndex 4 is valid, so the pager moves and,
			// because 4 >= 4, also shows the last-page toast. At index 4 it only shows the toast.
			int nextIndex = mVpFile.getCurrentItem() + 1;
			if (nextIndex < size) {
				mVpFile.setCurrentItem(nextIndex, true);
				updatePageIndicator();
			}
			if (nextIndex >= size - 1) {
				MessageHelper.showToast(LivePlayActivity.this, "当前最后页");
			}
		}
    }
    
    //倒计时
    final void startCountDown() {
    	// Shows the current digit and plays an 800 ms fade from 1.0 to 0.3 alpha together with a
    	// 1.0 to 1.2 scale around the centre. mAnimationListener runs the next step at the end, so
    	// five steps take about four seconds.
    	mTvCountDown.setText("" + mCount);
		AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.3f);
        alphaAnimation.setDuration(800);
        alphaAnimation.setRepeatCount(0);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f , Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(800);
        scaleAnimation.setRepeatCount(0);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setAnimationListener(mAnimationListener);
        animationSet.setDuration(800);
        mTvCountDown.startAnimation(animationSet);
	}
    
	//查询禁言列表
    List<ChatRoomUserVo> mBannedUsers = new ArrayList<ChatRoomUserVo>();
    /**
     * Windowed adapter; the full-screen adapter below reads the same mBannedUsers list.
     */
    BannedUserItem1Adapter mBannedUserAdapter;
    BannedUserItem2Adapter mFullBannedUserAdapter;
	/**
	 * Fetches the chat room members into mBannedUsers and then slides in the panel for the current
	 * mode, or closes it with an empty-list toast. It does nothing before the configuration has
	 * loaded.
	 */
	private void refreshChatUsers() {
        if (mLiveRelateVo != null) {
        	showLoading();
			JsonCallback callback = new JsonCallback() {
				@Override
				public void onSuccess(JSONArray response) {
					super.onSuccess(response);
					// A successful response replaces the whole list; on failure the old contents
					// stay and onFinish decides visibility from them.
					mBannedUsers.clear();
			        if (response != null && response.length() > 0) {
			        	mBannedUsers.addAll(JsonUtils.fromJsonArray(response.toString(), ChatRoomUserVo[].class));
					}
			        if (mFullScreen) {
			        	mFullBannedUserAdapter.notifyDataSetChanged();
					} else {
			        	mBannedUserAdapter.notifyDataSetChanged();
					}
		        }
				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					MessageHelper.showToast(LivePlayActivity.this, strMsg);
				}
				@Override
				public void onFinish() {
					super.onFinish();
					dismissLoading();
					mLvFullNoTalk.stopRefresh();
					mLvFullNoTalk.stopLoadMore();
					mLvNoTalk.stopRefresh();
					mLvNoTalk.stopLoadMore();
					
					//显示禁言列表
					if (mFullScreen) {
						if (mBannedUsers.size() > 0) {
							// Slides in from one panel width to the left of its final place over
							// 200 ms.
							TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
							animation.setDuration(200);
							mFullNoTalkLayout.setAnimation(animation);
							mFullNoTalkLayout.setVisibility(View.VISIBLE);
						} else {
							if (AppUtils.isVisible(mFullNoTalkLayout)) {
								mFullNoTalkLayout.setAnimation(AnimationHelper.slideOutLeft());
								mFullNoTalkLayout.setVisibility(View.GONE);
							}
							if (AppUtils.isVisible(mNoTalkLayout)) {
								mNoTalkLayout.setVisibility(View.GONE);
							}
							MessageHelper.showToast(LivePlayActivity.this, "禁言列表为空");
						}
					} else {
						if (mBannedUsers.size() > 0) {
							// Slides up from one panel height below its final place over 200 ms.
							TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
							animation.setDuration(200);
							mNoTalkLayout.setAnimation(animation);
							mNoTalkLayout.setVisibility(View.VISIBLE);
						} else {
							if (AppUtils.isVisible(mNoTalkLayout)) {
								mNoTalkLayout.setAnimation(AnimationHelper.slideOutBottom());
								mNoTalkLayout.setVisibility(View.GONE);
							}
							MessageHelper.showToast(LivePlayActivity.this, "禁言列表为空");
						}
					}
				}
	        };
        	ApiClient.queryChatRoomMembersByRoom(mLiveRelateVo.getChatRoomId(), callback);
		}
	}
	
    @Override
    public final void onRemoveBanned(final int position) {
    	// The user is read from the list before the request, and the list entry is removed only
    	// after the server confirms. Removing the last user therefore closes the panel with the
    	// empty-list toast.
    	ChatRoomUserVo vo = mBannedUsers.get(position);
    	showLoading();
        JsonCallback callback = new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                mBannedUsers.remove(position);
                if (mFullScreen) {
                	mFullBannedUserAdapter.notifyDataSetChanged();
				} else {
                	mBannedUserAdapter.notifyDataSetChanged();
				}
            }
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                MessageHelper.showToast(LivePlayActivity.this, strMsg);
            }
            @Override
            public void onFinish() {
            	super.onFinish();
            	dismissLoading();
				mLvFullNoTalk.stopRefresh();
				mLvFullNoTalk.stopLoadMore();
				mLvNoTalk.stopRefresh();
				mLvNoTalk.stopLoadMore();
				//显示禁言列表
				if (mFullScreen) {
					if (mBannedUsers.size() > 0) {
						TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
						animation.setDuration(200);
						mFullNoTalkLayout.setAnimation(animation);
						mFullNoTalkLayout.setVisibility(View.VISIBLE);
					} else {
						if (AppUtils.isVisible(mFullNoTalkLayout)) {
							mFullNoTalkLayout.setAnimation(AnimationHelper.slideOutLeft());
							mFullNoTalkLayout.setVisibility(View.GONE);
						}
						if (AppUtils.isVisible(mNoTalkLayout)) {
							mNoTalkLayout.setVisibility(View.GONE);
						}
						MessageHelper.showToast(LivePlayActivity.this, "禁言列表为空");
					}
				} else {
					if (mBannedUsers.size() > 0) {
						TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
						animation.setDuration(200);
						mNoTalkLayout.setAnimation(animation);
						mNoTalkLayout.setVisibility(View.VISIBLE);
					} else {
						if (AppUtils.isVisible(mNoTalkLayout)) {
							mNoTalkLayout.setAnimation(AnimationHelper.slideOutBottom());
							mNoTalkLayout.setVisibility(View.GONE);
						}
						MessageHelper.showToast(LivePlayActivity.this, "禁言列表为空");
					}
				}
            }
        };
        // The numeric chat room id is sent as a string along with the user's id and uuid.
        ApiClient.removeChatRoomUser(String.valueOf(vo.getChatRoomId()),vo.getUserId(),vo.getUserUuid(), callback);
    }
    
    //提交当前大小屏的显示状态
	final void reportViewMode() {
		// Sends the current layout as a record of type 2, while page records use type 1. With the
		// camera large, video on and slides shown, the mode is "MEDIA_IMAGE". With the slides
		// large, video off and slides shown, it is "IMAGE". With video off and slides hidden, it
		// is "X_X" in either layout.
		long uptimeMillis = SystemClock.uptimeMillis();
		long interval = System.currentTimeMillis() - mStartVideoMillis;
		String splitorStatus;
		if (mShowCamera) {//大屏摄像头,小屏显示PPT
			splitorStatus = mPlayVideo ? (mShowFile ? "MEDIA_IMAGE" : "MEDIA") : (mShowFile ? "X_IMAGE" : "X_X");
		} else {//大屏ppt,小屏显示--摄像头
			splitorStatus = mPlayVideo ? (mShowFile ? "IMAGE_MEDIA" : "X_MEDIA") : (mShowFile ? "IMAGE" : "X_X");
		}
		ApiClient.submitChangeRecord(2, mixedUuid, uptimeMillis, interval, "", splitorStatus, new JsonCallback() {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
			}
		});
	}

	//直播计时
	@Override
	protected final void onWatchTick() {
		super.onWatchTick();
		// Elapsed time is the current wall time minus mLiveStartTime; for example, 90000 ms is
		// passed to formatDurationDisplay.
		long currentMillis = System.currentTimeMillis() - mLiveStartTime;
		mTvTime.setText("正在直播：" + TimeUtils.formatDurationDisplay(currentMillis));
	}

	//更新页面累积访问量
	@Override
	protected final void updateWatchCount(long totalCount, long onlineCount) {
		super.updateWatchCount(totalCount, onlineCount);
		// Total visits and current online users are shown with their labels.
		mTvCount.setText("累积：" + totalCount);
		mTvOnlineNum.setText("在线：" + onlineCount);
	}
	
	//显示或隐藏控制栏
	@Override
	protected final void onRefreshUsers(boolean show) {
		super.onRefreshUsers(show);
		// Showing reveals the top bar, the room number and only the bottom bar for the current
		// mode; hiding removes both bottom bars.
		if (show) {
			mLayoutTop.setVisibility(View.VISIBLE);
			mTvRoomNum.setVisibility(View.VISIBLE);
			if (mFullScreen) {
				mLayoutBottomBar_FullScreen.setVisibility(View.VISIBLE);
			} else {
				mLayoutBottomBar.setVisibility(View.VISIBLE);
			}
		} else {
			mLayoutTop.setVisibility(View.GONE);
			mTvRoomNum.setVisibility(View.GONE);
			mLayoutBottomBar.setVisibility(View.GONE);
			mLayoutBottomBar_FullScreen.setVisibility(View.GONE);
		}
	}
    
	public void onEventMainThread(EmptyHolder event) {
   		// On this event, a host-pause notice is scheduled and pushing stops. Clearing mPushing
   		// keeps an orientation change from restarting the stream, and onResume can start it again.
   		scheduleHostPauseNotice();
		if (mStreamingManager != null) {
			mPushing = false;
			mStreamingManager.stopStreaming();
		}
	}
	
	public void onEventMainThread(HomeUtils event) {
		// When the active network is missing or unavailable, only the error overlay is shown. When
		// it is available, the overlay is hidden and, during a live, streaming is resumed: on a
		// mobile network only after the host confirms, on any other network at once.
		ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectionManager == null) {
            return;
        }
        NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isAvailable()) {
        	mLayoutNetworkError.setVisibility(View.VISIBLE);//网络不可用
        } else {
        	mLayoutNetworkError.setVisibility(View.GONE);//网络可用
        	if (mLiveStart) {//直播中
        		if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {//移动网络
            		if (mLiveStart) {
            			final ConfirmDialog dialog = new ConfirmDialog(context, "当前处于非WiFi状态，是否继续直播？", new OnConfirmListener() {
			    			@Override
			    			public void onCancel() {
			    				
			    			}
			    			@Override
			    			public void onSure() {
			    				resumeStreaming();
			    			}
			    		});
			    		dialog.sureText = "继续";
			    		dialog.show();
					}
            	} else {
            		if (mLiveStart) {
						resumeStreaming();
					}
            	}
			}
        }
	}

	//获取推流配置,成功后初始化推流并连接聊天室
	final void onSingleTap() {
		// Any response from connectRongCloud goes on to streaming setup and the chat room
		// connection. On the first failure or network error, the access token is refreshed with
		// queryLiveStateUuid and the whole method runs again. After that, errors are only shown as
		// toasts.
		ApiClient.connectRongCloud(new JsonCallback() {
			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				setupAspectFrameLayout();
				connectChatRoom();
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				dismissLoading();
				if (!mHasCheckStatus) {//首次失败时刷新访问令牌后重试
					mHasCheckStatus = true;
					ApiClient.queryLiveStateUuid(new JsonCallback() {//重新获取访问令牌
						@Override
						public void onSuccess(String response) {
							super.onSuccess(response);
							UserPrefs.putString("V4U012", response);
							onSingleTap();
						}
						@Override
						public void onFailure(int errorNo, String strMsg) {
							super.onFailure(errorNo, strMsg);
							MessageHelper.showToast(LivePlayActivity.this, strMsg);
						}
					});
				} else {
					MessageHelper.showToast(LivePlayActivity.this, strMsg);
				}
			}
			
			@Override
			public void showNetworkError(int errorNo, String strMsg) {
				super.showNetworkError(errorNo, strMsg);
				dismissLoading();
				if (!mHasCheckStatus) {//首次失败时刷新访问令牌后重试
					mHasCheckStatus = true;
					ApiClient.queryLiveStateUuid(new JsonCallback() {//重新获取访问令牌
						@Override
						public void onSuccess(String response) {
							super.onSuccess(response);
							UserPrefs.putString("V4U012", response);
							onSingleTap();
						}
						@Override
						public void onFailure(int errorNo, String strMsg) {
							super.onFailure(errorNo, strMsg);
							MessageHelper.showToast(LivePlayActivity.this, strMsg);
						}
					});
				} else {
					MessageHelper.showToast(LivePlayActivity.this, strMsg);
				}
			}
		});
	}
	/**
	 * Set on the first failure and never reset, so onSingleTap retries at most once per activity.
	 */
	private boolean mHasCheckStatus = false;//是否已重试过
	
	//------------------------------- 流相关 结束-------------------------------// 
	
}
