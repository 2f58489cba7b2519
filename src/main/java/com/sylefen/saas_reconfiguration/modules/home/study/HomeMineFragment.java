/*
 * Builds the user's personal page: a profile header filled from a remote user-info query, an
 * optional row of study shortcuts and a grid of action shortcuts, each shortcut picked by a letter
 * in a module preference string. loadData binds the shortcut slot views into parallel lists, lays
 * out the shortcuts through refreshMenuItems and then starts loadUserInfo, whose callback stores
 * the parsed profile in userInfo and writes it into the header. Several click handlers read
 * userInfo only when tapped, so they pass whatever the latest query produced, or null before one
 * succeeds. An EventBus subscription, kept from the first load until onDestroy, re-runs the query
 * when an enabled EnabledFlagAlt event arrives.
 */
package com.sylefen.saas_reconfiguration.modules.home.study;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.GlideRequests;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.settings.ModulePrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.course.helper.CourseUtils;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.UserInfoVo;
import com.sylefen.saas_reconfiguration.modules.live.activity.LiveManageActivity;
import com.sylefen.saas_reconfiguration.modules.raffle.activity.RaffleHistoryActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.DownloadMainActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.GroupUpdateActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.HadLearnCourseActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.JSYActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.MoreActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.MyCollectionActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.MyCommentActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.MyIntegralActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.OnlineServiceActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.RankActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.StudyStatisticalActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.UserAwardActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.UserInfoActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.event.EnabledFlagAlt;
import com.sylefen.saas_reconfiguration.statistics.EventReporter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the profile background click itself as the OnClickListener; every menu slot instead gets
 * its own anonymous listener in refreshMenuItems.
 */
public final class HomeMineFragment extends BaseRequestFragment implements OnClickListener {

    private ScrollView rootLayout;
    private TextView   levelNoText;
    private TextView   levelNameText;
    private ImageView  avatarImage;
    private TextView   pointsText;
    private TextView   userNameText;
    private TextView   userSignText;
    /**
     * Latest result of loadUserInfo; null until a query succeeds, and set back to null if a later
     * response parses to null.
     */
    private UserInfoVo userInfo;
    /**
     * Container of the whole study row; refreshMenuItems hides it when the study layout string is
     * empty.
     */
    private LinearLayout studyLayout;
    /**
     * The three study lists run in parallel: index i in each holds the container, icon and label
     * of study slot i, four slots in all; filled in loadData, so they are null before it runs.
     */
    private List<View>      studyItemLayouts;
    private List<ImageView> studyItemIcons;
    private List<TextView>  studyItemTexts;
    /**
     * Four row containers for the action grid; refreshMenuItems shows only as many rows as the
     * menu string needs, counting three items per row.
     */
    private List<View>      actionItemSetLayouts;
    /**
     * The three action lists run in parallel like the study lists, twelve slots each, with slot i
     * matching character i of the menu string.
     */
    private List<View>      actionItemLayouts;
    private List<ImageView> actionItemIcons;
    private List<TextView>  actionItemTexts;

    @Override
    protected int getLayoutId() {
        return R.layout.home_mine_fragment;
    }

    @Override
    protected void initViews() {
        // Only the fixed header views are bound here; the slot lists are bound in loadData, which
        // must run before refreshMenuItems can index them.
        rootLayout = findView(R.id.mLayoutRoot);
        levelNoText = findView(R.id.mTvLevelNo);
        levelNameText = findView(R.id.mTvLevelName);
        avatarImage = findView(R.id.mIvAvatar);
        pointsText = findView(R.id.mTvPoints);
        userNameText = findView(R.id.mTvUserName);
        userSignText = findView(R.id.mTvUserSign);
        studyLayout = findView(R.id.mLayoutStudy);
    }

    @Override
    protected void loadData() {
        // The dialog stays up until loadUserInfo's callback dismisses it on success or failure.
        showLoadingDialog();
        // Registered on the first load and unregistered in onDestroy; a reload keeps it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Routes background taps to onClick, which opens the profile page.
        findView(R.id.mIvBackground).setOnClickListener(this);
        // Every list is rebuilt from scratch on each load, so a reload replaces the entries rather
        // than appending duplicates.
        studyItemLayouts = new ArrayList<>();
        studyItemLayouts.add((View) findView(R.id.mLayoutStudyItem01));
        studyItemLayouts.add((View) findView(R.id.mLayoutStudyItem02));
        studyItemLayouts.add((View) findView(R.id.mLayoutStudyItem03));
        studyItemLayouts.add((View) findView(R.id.mLayoutStudyItem04));
        studyItemIcons = new ArrayList<>();
        studyItemIcons.add((ImageView) findView(R.id.mIvStudyItem01));
        studyItemIcons.add((ImageView) findView(R.id.mIvStudyItem02));
        studyItemIcons.add((ImageView) findView(R.id.mIvStudyItem03));
        studyItemIcons.add((ImageView) findView(R.id.mIvStudyItem04));
        studyItemTexts = new ArrayList<>();
        studyItemTexts.add((TextView) findView(R.id.mTvStudyItem01));
        studyItemTexts.add((TextView) findView(R.id.mTvStudyItem02));
        studyItemTexts.add((TextView) findView(R.id.mTvStudyItem03));
        studyItemTexts.add((TextView) findView(R.id.mTvStudyItem04));
        actionItemSetLayouts = new ArrayList<>();
        actionItemSetLayouts.add((View) findView(R.id.mLayoutActionItemSet01));
        actionItemSetLayouts.add((View) findView(R.id.mLayoutActionItemSet02));
        actionItemSetLayouts.add((View) findView(R.id.mLayoutActionItemSet03));
        actionItemSetLayouts.add((View) findView(R.id.mLayoutActionItemSet04));
        actionItemLayouts = new ArrayList<View>();
        actionItemLayouts.add((View) findView(R.id.mLayoutActionItem01));
        actionItemLayouts.add((View) findView(R.id.mLayoutActionItem02));
        actionItemLayouts.add((View) findView(R.id.mLayoutActionItem03));
        actionItemLayouts.add((View) findView(R.id.mLayoutActionItem04));
        actionItemLayouts.add((View) findView(R.id.mLayoutActionItem05));
        actionItemLayouts.add((View) findView(R.id.mLayoutActionItem06));
        actionItemLayouts.add((View) findView(R.id.mLayoutActionItem07));
        actionItemLayouts.add((View) findView(R.id.mLayoutActionItem08));
        actionItemLayouts.add((View) findView(R.id.mLayoutActionItem09));
        actionItemLayouts.add((View) findView(R.id.mLayoutActionItem10));
        actionItemLayouts.add((View) findView(R.id.mLayoutActionItem11));
        actionItemLayouts.add((View) findView(R.id.mLayoutActionItem12));
        actionItemIcons = new ArrayList<>();
        actionItemIcons.add((ImageView) findView(R.id.mIvActionItem01));
        actionItemIcons.add((ImageView) findView(R.id.mIvActionItem02));
        actionItemIcons.add((ImageView) findView(R.id.mIvActionItem03));
        actionItemIcons.add((ImageView) findView(R.id.mIvActionItem04));
        actionItemIcons.add((ImageView) findView(R.id.mIvActionItem05));
        actionItemIcons.add((ImageView) findView(R.id.mIvActionItem06));
        actionItemIcons.add((ImageView) findView(R.id.mIvActionItem07));
        actionItemIcons.add((ImageView) findView(R.id.mIvActionItem08));
        actionItemIcons.add((ImageView) findView(R.id.mIvActionItem09));
        actionItemIcons.add((ImageView) findView(R.id.mIvActionItem10));
        actionItemIcons.add((ImageView) findView(R.id.mIvActionItem11));
        actionItemIcons.add((ImageView) findView(R.id.mIvActionItem12));
        actionItemTexts = new ArrayList<>();
        actionItemTexts.add((TextView) findView(R.id.mTvActionItem01));
        actionItemTexts.add((TextView) findView(R.id.mTvActionItem02));
        actionItemTexts.add((TextView) findView(R.id.mTvActionItem03));
        actionItemTexts.add((TextView) findView(R.id.mTvActionItem04));
        actionItemTexts.add((TextView) findView(R.id.mTvActionItem05));
        actionItemTexts.add((TextView) findView(R.id.mTvActionItem06));
        actionItemTexts.add((TextView) findView(R.id.mTvActionItem07));
        actionItemTexts.add((TextView) findView(R.id.mTvActionItem08));
        actionItemTexts.add((TextView) findView(R.id.mTvActionItem09));
        actionItemTexts.add((TextView) findView(R.id.mTvActionItem10));
        actionItemTexts.add((TextView) findView(R.id.mTvActionItem11));
        actionItemTexts.add((TextView) findView(R.id.mTvActionItem12));
        // Order matters: refreshMenuItems indexes the lists just filled, and the user query is
        // started only after the menu is laid out.
        refreshMenuItems();
        loadUserInfo();
        // The page is shown right away, without waiting for the asynchronous query; the header
        // text fills in once the query succeeds.
        rootLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void tryLoadData() {
        // After the base class's reload handling, the page is scrolled back to the top.
        super.tryLoadData();
        AppUtils.smoothScrollToTop(rootLayout);
    }

    @Override
    public void onClick(View v) {
        // Only the background image is wired to this listener, so other ids fall through with no
        // action.
        if (v.getId() == R.id.mIvBackground) {
            EventReporter.reportEvent(getContext(), "我的_个人信息");
            Intent intent = new Intent(getContext(), UserInfoActivity.class);
            Bundle bundle = new Bundle();
            // Passes the current userInfo under "user"; this is null if no query has succeeded
            // yet.
            bundle.putSerializable("user", userInfo);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in loadData so no dead fragment keeps receiving events.
        EventBus.getDefault().unregister(this);
    }

    private void loadUserInfo() {
        // The query runs asynchronously; both callbacks dismiss the loading dialog that loadData
        // showed.
        ApiClient.queryUserOrgInfoAlt(new PagedJsonCallback() {

            @Override
            public void onSuccess(String dataJson, int page, String desc) {
                // The parse result always replaces userInfo, even when null; the check below then
                // leaves the previous header text on screen.
                userInfo = JsonUtils.fromJson2(dataJson, UserInfoVo.class);
                MessageHelper.dismissLoadingDialog();
                if (userInfo != null) {
                    // Prefixes the level value, so level 3 shows as "Lv.3".
                    levelNoText.setText("Lv." + userInfo.getLevel());
                    levelNameText.setText(userInfo.getLevelName());
                    ImageLoader.loadAvatar(avatarImage, userInfo.getAvasterURL(), userInfo.getSex());
                    pointsText.setText(userInfo.getIntegralAmountStr());
                    userNameText.setText(userInfo.getNickName());
                    userSignText.setText(userInfo.getRemark());
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                MessageHelper.dismissLoadingDialog();
                // Reports the server's error text to the user; userInfo and the header keep their
                // previous values.
                showToast(errMsg);
            }
        });
    }

    private void refreshMenuItems() {
        // Each character of this string picks the shortcut for the action slot at the same index;
        // when the string is empty nothing below runs and every study and action view keeps its
        // layout state.
        String menuItems = ModulePrefs.getString3("V4M051", "");
        if (!TextUtils.isEmpty(menuItems)) {
            // 学习数据 start
            boolean visible = ModulePrefs.getBoolean2("V4M053", false);
            if (visible) {
                String studyItems = ModulePrefs.getString3("V4M067", "");
                // The theme color becomes the icon background of each configured study slot.
                int imgBgColor = ThemeUtils.getThemeColor();
                // Letters A to D select one of four study shortcuts for slot i; any other letter
                // leaves slot i untouched. For "CA", slot 0 gets the statistics shortcut, slot 1
                // the learned-courses shortcut, and slots 2 and 3 are hidden below.
                for (int i = 0; i < studyItems.length(); i++) {
                    if ('A' == studyItems.charAt(i)) {
                        studyItemIcons.get(i).setBackgroundColor(imgBgColor);
                        studyItemIcons.get(i).setImageResource(R.drawable.v4_pic_personal_icon_study_course);
                        studyItemTexts.get(i).setText(ModulePrefs.getString3("V4M068", "已学课程"));
                        studyItemLayouts.get(i).setVisibility(View.VISIBLE);
                        studyItemLayouts.get(i).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventReporter.reportEvent(getContext(), "我的_已学课程");
                                startActivity(new Intent(getContext(), HadLearnCourseActivity.class));
                            }
                        });
                    } else if ('B' == studyItems.charAt(i)) {
                        studyItemIcons.get(i).setBackgroundColor(imgBgColor);
                        studyItemIcons.get(i).setImageResource(R.drawable.v4_pic_personal_icon_study_ranking);
                        studyItemTexts.get(i).setText(ModulePrefs.getString3("V4M069", "学习排行"));
                        studyItemLayouts.get(i).setVisibility(View.VISIBLE);
                        studyItemLayouts.get(i).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventReporter.reportEvent(getContext(), "我的_学习排行");
                                Intent intent = new Intent(getContext(), RankActivity.class);
                                intent.putExtra("title", getString(R.string.userCenter_rank_title));
                                startActivity(intent);
                            }
                        });
                    } else if ('C' == studyItems.charAt(i)) {
                        studyItemIcons.get(i).setBackgroundColor(imgBgColor);
                        studyItemIcons.get(i).setImageResource(R.drawable.v4_pic_personal_icon_study_statistics);
                        studyItemTexts.get(i).setText(ModulePrefs.getString3("V4M070", "学习统计"));
                        studyItemLayouts.get(i).setVisibility(View.VISIBLE);
                        studyItemLayouts.get(i).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventReporter.reportEvent(getContext(), "我的_学习统计");
                                startActivity(new Intent(getContext(), StudyStatisticalActivity.class));
                            }
                        });
                    } else if ('D' == studyItems.charAt(i)) {
                        studyItemIcons.get(i).setBackgroundColor(imgBgColor);
                        studyItemIcons.get(i).setImageResource(R.drawable.v4_pic_personal_icon_integral2);
                        studyItemTexts.get(i).setText(ModulePrefs.getString3("V4M071", "我的积分"));
                        studyItemLayouts.get(i).setVisibility(View.VISIBLE);
                        studyItemLayouts.get(i).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventReporter.reportEvent(getContext(), "我的_我的积分");
                                startActivity(new Intent(getContext(), MyIntegralActivity.class));
                            }
                        });
                    }
                }
                // An empty study string hides the whole row; otherwise slots from the string's
                // length onward are hidden, e.g. length 2 hides slots 2 and 3.
                if (studyItems.length() == 0) {
                    studyLayout.setVisibility(View.GONE);
                } else {
                    studyLayout.setVisibility(View.VISIBLE);
                    int childSize = studyItems.length();
                    for (int i = childSize; i < studyItemLayouts.size(); i++) {
                        studyItemLayouts.get(i).setVisibility(View.GONE);
                    }
                }
            }
            // 学习数据 end
            for (int i = 0; i < menuItems.length(); i++) {
                if ('B' == menuItems.charAt(i)) {
                    actionItemIcons.get(i).setImageResource(R.drawable.v4_pic_personal_icon_cut);
                    actionItemTexts.get(i).setText(ModulePrefs.getString3("V4M055", "人群切换"));
                    actionItemLayouts.get(i).setVisibility(View.VISIBLE);
                    actionItemLayouts.get(i).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventReporter.reportEvent(getContext(), "我的_人群切换");
                            startActivity(new Intent(getContext(), GroupUpdateActivity.class));
                        }
                    });
                } else if ('C' == menuItems.charAt(i)) {
                    actionItemIcons.get(i).setImageResource(R.drawable.v4_pic_personal_icon_collect);
                    actionItemTexts.get(i).setText(ModulePrefs.getString3("V4M056", "我的收藏"));
                    actionItemLayouts.get(i).setVisibility(View.VISIBLE);
                    actionItemLayouts.get(i).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventReporter.reportEvent(getContext(), "我的_我的收藏");
                            startActivity(new Intent(getContext(), MyCollectionActivity.class));
                        }
                    });
                } else if ('D' == menuItems.charAt(i)) {
                    actionItemIcons.get(i).setImageResource(R.drawable.v4_pic_personal_icon_comment);
                    actionItemTexts.get(i).setText(ModulePrefs.getString3("V4M057", "我的评论"));
                    actionItemLayouts.get(i).setVisibility(View.VISIBLE);
                    actionItemLayouts.get(i).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventReporter.reportEvent(getContext(), "我的_我的评论");
                            startActivity(new Intent(getContext(), MyCommentActivity.class));
                        }
                    });
                } else if ('E' == menuItems.charAt(i)) {
                    // The lecturer shortcut needs a URL; with none stored the slot is skipped and
                    // left as the layout had it, though its position still counts toward the rows
                    // shown below.
                    String jsyUrl = ModulePrefs.getString3("V4M080", "");
                    if (TextUtils.isEmpty(jsyUrl))
                        continue;
                    // Appends the current theme color suffix as a themeColor query parameter; the
                    // final copy lets the anonymous listener capture the result.
                    final String finalJsyUrl = AppUtils.appendQueryParam(jsyUrl, "themeColor", ThemeUtils.getColorSuffix());
                    actionItemIcons.get(i).setImageResource(R.drawable.v4_pic_personal_icon_lecturer);
                    actionItemTexts.get(i).setText(ModulePrefs.getString3("V4M058", "讲师约"));
                    actionItemLayouts.get(i).setVisibility(View.VISIBLE);
                    actionItemLayouts.get(i).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventReporter.reportEvent(getContext(), "我的_讲师约");
                            JSYActivity.start(getContext(), finalJsyUrl);
                        }
                    });
                } else if ('F' == menuItems.charAt(i)) {
                    actionItemIcons.get(i).setImageResource(R.drawable.v4_pic_personal_icon_download);
                    actionItemTexts.get(i).setText(ModulePrefs.getString3("V4M059", "离线下载"));
                    actionItemLayouts.get(i).setVisibility(View.VISIBLE);
                    actionItemLayouts.get(i).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventReporter.reportEvent(getContext(), "我的_离线下载");
                            startActivity(new Intent(getContext(), DownloadMainActivity.class));
                        }
                    });
                } else if ('H' == menuItems.charAt(i)) {
                    actionItemIcons.get(i).setImageResource(R.drawable.v4_pic_personal_icon_integral);
                    actionItemTexts.get(i).setText(ModulePrefs.getString3("V4M061", "我的积分"));
                    actionItemLayouts.get(i).setVisibility(View.VISIBLE);
                    actionItemLayouts.get(i).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventReporter.reportEvent(getContext(), "我的_我的积分");
                            startActivity(new Intent(getContext(), MyIntegralActivity.class));
                        }
                    });
                } else if ('I' == menuItems.charAt(i)) {
                    actionItemIcons.get(i).setImageResource(R.drawable.v4_pic_personal_icon_service);
                    actionItemTexts.get(i).setText(ModulePrefs.getString3("V4M062", "在线客服"));
                    actionItemLayouts.get(i).setVisibility(View.VISIBLE);
                    actionItemLayouts.get(i).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventReporter.reportEvent(getContext(), "我的_在线客服");
                            Intent intent = new Intent(getContext(), OnlineServiceActivity.class);
                            Bundle bundle = new Bundle();
                            // userInfo is read at tap time, so the service page gets the latest
                            // profile or null.
                            bundle.putSerializable("userInfoVo", userInfo);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                } else if ('J' == menuItems.charAt(i)) {
                    actionItemIcons.get(i).setImageResource(R.drawable.v4_pic_personal_icon_draw);
                    actionItemTexts.get(i).setText(ModulePrefs.getString3("V4M063", "抽奖历史"));
                    actionItemLayouts.get(i).setVisibility(View.VISIBLE);
                    actionItemLayouts.get(i).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventReporter.reportEvent(getContext(), "我的_抽奖历史");
                            startActivity(new Intent(getContext(), RaffleHistoryActivity.class));
                        }
                    });
                } else if ('K' == menuItems.charAt(i)) {
                    // The label is "我的" followed by the company-level coin name; only when that
                    // name comes back empty does the module label or its default apply.
                    String goldCoin = CompanyPrefs.getString2("V4C004", "趣学币");
                    String coinTips = TextUtils.isEmpty(goldCoin) ? ModulePrefs.getString3("V4M064", "我的金币") : "我的" + goldCoin;
                    actionItemIcons.get(i).setImageResource(R.drawable.v4_pic_personal_icon_coin);
                    actionItemTexts.get(i).setText(coinTips);
                    actionItemLayouts.get(i).setVisibility(View.VISIBLE);
                    actionItemLayouts.get(i).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The reported event name stays the same whatever label was shown.
                            EventReporter.reportEvent(getContext(), "我的_我的金币");
                            startActivity(new Intent(getContext(), UserAwardActivity.class));
                        }
                    });
                    // The static coin icon set above is replaced by an image loaded from the
                    // current org id when one exists.
                    ImageView iv = actionItemIcons.get(i);
                    String companyId = CourseUtils.getCurrentOrgId();
                    if (TextUtils.isEmpty(companyId)) {
                        iv.setImageResource(R.drawable.v4_pic_personal_icon_coin);
                    } else {
                        // Placeholder and error both use the static coin icon, so the slot shows
                        // that icon while loading or if the load fails.
                        RequestOptions options = new RequestOptions().placeholder(R.drawable.v4_pic_personal_icon_coin).error(R.drawable.v4_pic_personal_icon_coin);
                        // The load is skipped when ImageLoader reports the view's context as no
                        // longer alive, leaving the static icon.
                        if (ImageLoader.isContextAlive(iv.getContext())) {
                            try {
                                ((GlideRequests) Glide.with(iv.getContext()))
                                        .load(companyId)
                                        .thumbnail(0.2f)
                                        .apply(options)
                                        .into(iv);
                            } catch (Throwable throwable) {
                                // Any throwable from the load is caught and printed so the
                                // remaining slots are still configured.
                                throwable.printStackTrace();
                            }
                        }
                    }
                } else if ('L' == menuItems.charAt(i)) {
                    actionItemIcons.get(i).setImageResource(R.drawable.v4_pic_personal_icon_live);
                    actionItemTexts.get(i).setText(ModulePrefs.getString3("V4M065", "直播管理"));
                    actionItemLayouts.get(i).setVisibility(View.VISIBLE);
                    actionItemLayouts.get(i).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventReporter.reportEvent(getContext(), "我的_直播管理");
                            Intent intent = new Intent(getContext(), LiveManageActivity.class);
                            // Passes a fixed "fromWhere" value of "0" to the live management page.
                            intent.putExtra("fromWhere", "0");
                            startActivity(intent);
                        }
                    });
                } else if ('M' == menuItems.charAt(i)) {
                    actionItemIcons.get(i).setImageResource(R.drawable.v4_pic_personal_icon_more);
                    actionItemTexts.get(i).setText(ModulePrefs.getString3("V4M066", "更多"));
                    actionItemLayouts.get(i).setVisibility(View.VISIBLE);
                    actionItemLayouts.get(i).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventReporter.reportEvent(getContext(), "我的_更多");
                            Intent intent = new Intent(getContext(), MoreActivity.class);
                            // Sends the user's mobile number, or an empty string when no profile
                            // has loaded yet.
                            intent.putExtra("mobile", userInfo != null ? userInfo.getMobile() : "");
                            startActivity(intent);
                        }
                    });
                }
            }
            // Ceiling division at three items per row: 7 characters give (7 + 2) / 3 = 3 rows, so
            // the fourth row is hidden; 12 give 14 / 3 = 4 rows.
            int actionSetSize = (menuItems.length() + 2) / 3;
            for (int i = 0; i < actionItemSetLayouts.size(); i++) {
                // Rows at and past the computed count are set to GONE, and earlier rows to
                // VISIBLE, on every call.
                actionItemSetLayouts.get(i).setVisibility(i < actionSetSize ? View.VISIBLE : View.GONE);
            }
        }
    }

    /* 事件接收 */
    public void onEventMainThread(EnabledFlagAlt event) {
        // greenrobot EventBus delivers onEventMainThread on the main thread, so the view updates
        // in the query's callback stay on the UI thread; only an enabled event triggers a new
        // query.
        if (event.enabled) {
            loadUserInfo();
        }
    }
}
