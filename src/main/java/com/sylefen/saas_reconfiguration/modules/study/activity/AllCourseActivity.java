/*
 * Shows a browsable catalog of course categories: each top-level category becomes both a tab in a
 * horizontal picker and a tag in a wrap-around grid. Selecting a category loads its competencies
 * and sub-competencies into a scrolling list of cards. The categories come either from a single
 * CompetencyClassVo passed in the intent extras or, when none is passed, from a network request
 * started in initData. buildTabs has to run before setupPicker, because the picker's click handler
 * recolors the ColorTextViews that buildTabs creates. In pick mode, every screen launched from
 * here is started for result with request code 1, and a RESULT_OK coming back is passed on to this
 * screen's caller.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.circle.bean.CoursePickUtilsVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.Competency4SearchLsVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.SubCompetency4SearchLsVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.publicclass.CompetencyClassVo;
import com.sylefen.saas_reconfiguration.statistics.EventReporter;
import com.sylefen.saas_reconfiguration.v4.view.HorizontalPickerView;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.V4_HorizontalPickerView_First;
import com.sylefen.saas_reconfiguration.v4.view.color.ColorTextView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * Three levels of views are kept in step by list position: picker items, grid tags in
 * mColorTextViews, and entries in competencyClassVos all share the same index.
 */
public class AllCourseActivity extends BaseActivity {

    /**
     * Header bar; its title, right icon and click behaviour are set in initData depending on
     * whether a single category was passed in.
     */
    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderView mV4_HeaderView;

    // ——— 头部模块 ———
    @BindView(id = R.id.mTvCourseCount)
    private TextView mTvCourseCount;
    /**
     * Opens the full grid of category tags; made visible by buildTabs only when there are more
     * than five categories.
     */
    @BindView(id = R.id.mIvShowAllType)
    private ImageView mIvShowAllType;
    /**
     * Holds one inflated tag view per category, added by buildTabs in list order.
     */
    @BindView(id = R.id.mFlexboxLayout)
    private FlexboxLayout mFlexBoxLayout;
    /**
     * Filter row, made visible only after categories are fetched from the network, not when a
     * single category is passed in.
     */
    @BindView(id = R.id.mLayoutFilter)
    View mLayoutFilter;
    @BindView(id = R.id.mViewDividerForDivider)
    View mViewDividerForDivider;

    // ——— 全部分类模块 ———
    @BindView(id = R.id.mLayoutAllType)
    private LinearLayout mLayoutAllType;

    // ——— 顶部标签模块 ———
    @BindView(id = R.id.mHorizontalPickerView)
    private V4_HorizontalPickerView_First mHorizontalPickerView;
    /**
     * Top-level categories; null until initData fills it with the one passed-in item or with the
     * fetched array, and indexed the same way as the picker items.
     */
    List<CompetencyClassVo> competencyClassVos;

    /**
     * One tag per category in competencyClassVos order, so indexOf on a clicked tag gives the
     * matching picker index; created in buildTabs and read by the picker handler.
     */
    private List<ColorTextView> mColorTextViews;

    // ——— 课程内容模块 ———
    @BindView(id = R.id.mSvContent)
    private ScrollView mSvContent;
    /**
     * Receives one card per competency of the selected category; cleared on each successful load.
     */
    @BindView(id = R.id.mLayoutContentContainer)
    LinearLayout mLayoutContentContainer;

    /**
     * Read from the extras only when the key is present, and handed unchanged to every screen
     * launched in pick mode.
     */
    CoursePickUtilsVo coursePickUtilsVo;
    /**
     * When true, downstream screens receive pick_mode and pick_course_vo extras and are started
     * for result with request code 1 instead of plainly started.
     */
    boolean pickMode = false;

    @Override
    public final void initLayout() {
        setContentView(R.layout.all_course_activity);
    }

    @Override
    public final void initData() {
        // Views are bound by the base class before this point, so the @BindView fields can be used
        // below.
        super.initData();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // pickMode is read only when extras exist; with no extras at all it stays false.
            pickMode = getIntent().getBooleanExtra("pick_mode", false);
            if (bundle.containsKey("pick_course_vo")) {
                coursePickUtilsVo = (CoursePickUtilsVo) getIntent().getSerializableExtra("pick_course_vo");
            }
            // A passed-in category restricts the screen to that one entry and skips the category
            // request below.
            CompetencyClassVo vo = (CompetencyClassVo) bundle.getSerializable("CompetencyClassVo");
            if (vo != null) {
                competencyClassVos = new ArrayList();
                competencyClassVos.add(vo);
            }
        }
        if (competencyClassVos != null) {
            // The title is the name of the first entry, which in this branch is the only one.
            mV4_HeaderView.setTitleAndListener(competencyClassVos.get(0).getName(), new V4_HeaderView.OnHeaderClickListener() {
                @Override
                public final void onLeftClick() {
                    finish();
                }

                @Override
                public void onTitleClick() {
                    super.onTitleClick();
                    // Tapping the title scrolls the course content back to the top.
                    AppUtils.smoothScrollToTop(mSvContent);
                }
            });
            // buildTabs first so mColorTextViews exists when the picker handler recolors tags.
            buildTabs();
            setupPicker();
        } else {
            // Without a preset category the header shows an empty title and a search icon on the
            // right.
            mV4_HeaderView.setTitleWithRightImage("", R.drawable.v4_pic_theme_icon_search, new V4_HeaderView.OnHeaderClickListener() {
                @Override
                public final void onLeftClick() {
                    finish();
                }

                @Override
                public void onRightClick() {
                    super.onRightClick();
                    EventReporter.reportEvent(context, "");
                    Intent intent = new Intent(context, SearchCourseActivity.class);
                    // Search is opened for result only in pick mode, so a picked course can come
                    // back through onActivityResult.
                    if (!pickMode) {
                        startActivity(intent);
                    } else {
                        intent.putExtra("pick_mode", true);
                        intent.putExtra("pick_course_vo", coursePickUtilsVo);
                        startActivityForResult(intent, 1);
                    }
                }

                @Override
                public void onTitleClick() {
                    super.onTitleClick();
                    AppUtils.smoothScrollToTop(mSvContent);
                }
            });
            // The loading indicator stays up until one of the callbacks below dismisses it.
            showLoading();
            ApiClient.queryOrgUserList(new PagedJsonCallback() {
                @Override
                public final void onSuccess(String result, int totalPages, String root) {
                    dismissLoading();
                    // The fetched array replaces the list, and the tags and picker are then built
                    // from it in the same order as the preset branch.
                    competencyClassVos = JsonUtils.fromJsonArray(result, CompetencyClassVo[].class);
                    // The filter row and its divider are revealed only on this path.
                    mLayoutFilter.setVisibility(View.VISIBLE);
                    mViewDividerForDivider.setVisibility(View.VISIBLE);
                    buildTabs();
                    setupPicker();
                }

                @Override
                public final void onFailure(int statusCode, String message) {
                    dismissLoading();
                    MessageHelper.showToast(AllCourseActivity.this, message);
                }
            });
        }
        // The expand icon and the close icon both route to onClick below.
        mIvShowAllType.setOnClickListener(this);
        findViewById(R.id.mIvClose).setOnClickListener(this);
        // Any touch on this view closes the all-types panel; returning true consumes the event, so
        // the view does not process the touch itself.
        findViewById(R.id.mScrollView).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, final MotionEvent event) {
                hideAllTypes();
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.mIvClose:
                hideAllTypes();
                break;
            case R.id.mIvShowAllType:
                EventReporter.reportEvent(this, "");
                // Only shows the panel; closing happens through the close icon, a tag choice or a
                // touch on the scroll view.
                if (mLayoutAllType.getVisibility() != View.VISIBLE) {
                    mLayoutAllType.setVisibility(View.VISIBLE);
                }
                break;
            // Every grid tag is inflated with the same id, so the position is found by identity in
            // mColorTextViews; -1 means the clicked view is not one of them.
            case R.id.mTvItem:
                int currentSelectIndex = mColorTextViews.indexOf(view);
                if (currentSelectIndex != -1) {
                    // Selecting the same index in the picker keeps the picker and the grid in
                    // sync, and the panel closes once a choice is made.
                    mHorizontalPickerView.selectItem(currentSelectIndex, true);
                    hideAllTypes();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Registers the picker handler, fills the picker with category names in list order, and
     * selects the first one when the list is not empty.
     */
    final void setupPicker() {
        mHorizontalPickerView.setOnItemClickListener(new HorizontalPickerView.OnItemClickListener() {
            // Each picker selection starts a content request and recolors the tags at once,
            // without waiting for the response.
            @Override
            public void onItemClick(final int index) {
                AllCourseActivity activity = AllCourseActivity.this;
                activity.showLoading();
                // The category id is taken from the same index as the picker item, so the picker
                // order must match competencyClassVos.
                ApiClient.queryCompanyClassList(competencyClassVos.get(index).getId() + "", new PagedJsonCallback() {
                            @Override
                            public void onSuccess(String result, int totalPages, String root) {
                                dismissLoading();
                                List<Competency4SearchLsVo> vos = JsonUtils.fromJsonArray(result, Competency4SearchLsVo[].class);
                                // Previous cards are removed first; if the result is null or empty
                                // the container simply stays empty.
                                mLayoutContentContainer.removeAllViews();
                                if (vos != null && !vos.isEmpty()) {
                                    int size = vos.size();
                                    for (int i = 0; i < size; i++) {
                                        final Competency4SearchLsVo vo = vos.get(i);

                                        // A fresh copy turns a null sub-list into an empty one,
                                        // and this same list is given to CourseListInTypeActivity
                                        // for the card and all its sub-items.
                                        final ArrayList<SubCompetency4SearchLsVo> subLs = new ArrayList<>();
                                        if (vo.getSubCompetency4SearchLs() != null) {
                                            subLs.addAll(vo.getSubCompetency4SearchLs());
                                        }

                                        View itemView = getLayoutInflater().inflate(R.layout.all_course_activity_content_item, null);
                                        TextView title = (TextView) itemView.findViewById(R.id.mTvTitle);
                                        title.setText(vo.getCompetencyName());
                                        title.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The parent competency opens at position 0, while
                                                // sub-items use their list position plus one, so the
                                                // sub-items occupy positions 1 and up.
                                                final Intent intent = CourseListInTypeActivity.createIntent(context, subLs, vo.getCompetencyId(), 0, vo.getCompetencyName());
                                                showLoading();
                                                // The intent is built first, but the screen opens
                                                // only after this request succeeds; its result body
                                                // is not used, and on failure a toast is shown
                                                // instead.
                                                ApiClient.queryCompetencyList(vo.getCompetencyId() + "", new JsonCallback() {
                                                    @Override
                                                    public void onSuccess(String result) {
                                                        super.onSuccess(result);
                                                        // The loading dialog is dismissed in onSuccess,
                                                        // onFailure and onFinish alike, so it closes
                                                        // whichever of them run.
                                                        MessageHelper.dismissLoadingDialog();
                                                        if (!pickMode) {
                                                            startActivity(intent);
                                                        } else {
                                                            intent.putExtra("pick_mode", true);
                                                            intent.putExtra("pick_course_vo", coursePickUtilsVo);
                                                            startActivityForResult(intent, 1);
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(int errorNo, String strMsg) {
                                                        super.onFailure(errorNo, strMsg);
                                                        MessageHelper.dismissLoadingDialog();
                                                        MessageHelper.showToast(AllCourseActivity.this, strMsg);
                                                    }

                                                    @Override
                                                    public void onFinish() {
                                                        super.onFinish();
                                                        MessageHelper.dismissLoadingDialog();
                                                    }
                                                });
                                            }
                                        });
                                        LinearLayout container = (LinearLayout) itemView.findViewById(R.id.mLayoutContainer);
                                        // Rows hold two sub-items each: i1 advances by two per
                                        // row, so with 5 sub-items the rows start at 0, 2 and 4,
                                        // and the last row fills only its left side.
                                        int subSize = subLs.size();
                                        // 每行左右各放一个子分类
                                        for (int i1 = 0; i1 < subSize; ) {
                                            View item = getLayoutInflater().inflate(R.layout.all_course_activity_content_item_label, null);
                                            View mLayoutItemLeft = item.findViewById(R.id.mLayoutItemLeft);
                                            ImageView mIvLeft = (ImageView) item.findViewById(R.id.mIvLeft);
                                            TextView mTvLeft = (TextView) item.findViewById(R.id.mTvLeft);

                                            final SubCompetency4SearchLsVo leftSubCompetency = subLs.get(i1);
                                            // The left half is always shown for each row, while
                                            // the right half is made visible only when a partner
                                            // exists.
                                            mLayoutItemLeft.setVisibility(View.VISIBLE);
                                            ImageLoader.loadImage(mIvLeft, leftSubCompetency.getSmallIcon());
                                            mTvLeft.setText(leftSubCompetency.getCompetencyName());
                                            // The loop variable is copied to a final local so the
                                            // click listener captures this row's value.
                                            final int finalI = i1;
                                            mLayoutItemLeft.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // A left item at i1 = 2 opens at position 3.
                                                    final Intent intent = CourseListInTypeActivity.createIntent(context, subLs, leftSubCompetency.getCompetencyId(), finalI + 1, leftSubCompetency.getCompetencyName());
                                                    showLoading();
                                                    ApiClient.queryCompetencyList(leftSubCompetency.getCompetencyId() + "", new JsonCallback() {
                                                        @Override
                                                        public void onSuccess(String result) {
                                                            super.onSuccess(result);
                                                            MessageHelper.dismissLoadingDialog();
                                                            if (!pickMode) {
                                                                startActivity(intent);
                                                            } else {
                                                                intent.putExtra("pick_mode", true);
                                                                intent.putExtra("pick_course_vo", coursePickUtilsVo);
                                                                startActivityForResult(intent, 1);
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(int errorNo, String strMsg) {
                                                            super.onFailure(errorNo, strMsg);
                                                            MessageHelper.dismissLoadingDialog();
                                                            MessageHelper.showToast(AllCourseActivity.this, strMsg);
                                                        }

                                                        @Override
                                                        public void onFinish() {
                                                            super.onFinish();
                                                            MessageHelper.dismissLoadingDialog();
                                                        }
                                                    });
                                                }
                                            });

                                            int index = i1 + 1;
                                            // The right half is filled only when a second sub-item
                                            // remains; otherwise it keeps the visibility set in
                                            // the layout.
                                            if (index < subSize) {
                                                View mLayoutItemRight = item.findViewById(R.id.mLayoutItemRight);
                                                ImageView mIvRight = (ImageView) item.findViewById(R.id.mIvRight);
                                                TextView mTvRight = (TextView) item.findViewById(R.id.mTvRight);

                                                final SubCompetency4SearchLsVo rightSubCompetency = subLs.get(index);

                                                mLayoutItemRight.setVisibility(View.VISIBLE);
                                                ImageLoader.loadImage(mIvRight, rightSubCompetency.getSmallIcon());
                                                mTvRight.setText(rightSubCompetency.getCompetencyName());
                                                // i1 + 2 equals index + 1, so the right item at
                                                // index 3 opens at position 4, following the same
                                                // plus-one rule as the left.
                                                final int finalIndex = i1 + 2;
                                                mLayoutItemRight.setOnClickListener(new View.OnClickListener() {

                                                    @Override
                                                    public void onClick(View v) {
                                                        final Intent intent = CourseListInTypeActivity.createIntent(context, subLs, rightSubCompetency.getCompetencyId(), finalIndex, rightSubCompetency.getCompetencyName());
                                                        showLoading();
                                                        ApiClient.queryCompetencyList(rightSubCompetency.getCompetencyId() + "", new JsonCallback() {
                                                            @Override
                                                            public void onSuccess(String result) {
                                                                super.onSuccess(result);
                                                                MessageHelper.dismissLoadingDialog();
                                                                if (!pickMode) {
                                                                    startActivity(intent);
                                                                } else {
                                                                    intent.putExtra("pick_mode", true);
                                                                    intent.putExtra("pick_course_vo", coursePickUtilsVo);
                                                                    startActivityForResult(intent, 1);
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure(int errorNo, String strMsg) {
                                                                super.onFailure(errorNo, strMsg);
                                                                MessageHelper.dismissLoadingDialog();
                                                                MessageHelper.showToast(AllCourseActivity.this, strMsg);
                                                            }

                                                            @Override
                                                            public void onFinish() {
                                                                super.onFinish();
                                                                MessageHelper.dismissLoadingDialog();
                                                            }
                                                        });
                                                    }
                                                });
                                            }
                                            container.addView(item);
                                            // Moves past both the left and the right item, even
                                            // when no right item existed, because the loop
                                            // condition then stops it.
                                            i1 = index + 1;
                                        }
                                        // The card is added only after all its label rows are in
                                        // its container.
                                        mLayoutContentContainer.addView(itemView);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, String message) {
                                // On failure the old cards have not been removed, since removal
                                // happens only in onSuccess.
                                dismissLoading();
                                MessageHelper.showToast(activity, message);
                            }
                        }

                );
                // A value of -1 means no picker item is checked, and then no tag colors change.
                int currentIndex = activity.mHorizontalPickerView.getCurrentCheckIndex();
                if (currentIndex != -1) {
                    int size = activity.mColorTextViews.size();
                    for (int i = 0; i < size; i++) {
                        ColorTextView colorTextView = activity.mColorTextViews.get(i);
                        if (i == currentIndex) {
                            // The selected tag takes the theme color for its text and border, and
                            // every other tag gets grey text and a light border.
                            colorTextView.setTextColorAll(ThemeUtils.getThemeColor());
                            colorTextView.setBorderColorAll(ThemeUtils.getThemeColor());
                        } else {
                            colorTextView.setTextColorAll(ContextCompat.getColor(getApplicationContext(), R.color.v4_text_666666));
                            colorTextView.setBorderColorAll(ContextCompat.getColor(activity.context, R.color.v4_sup_ced1d7));

                        }
                    }
                }
            }
        });

        int size = competencyClassVos.size();
        for (int i = 0; i < size; i++) {
            // Picker items are appended, so each item's position equals its index in
            // competencyClassVos.
            mHorizontalPickerView.addItems(competencyClassVos.get(i).getName());
        }
        // With an empty list nothing is selected and no content request is made from here.
        if (!competencyClassVos.isEmpty()) {
            // 选中第一个
            mHorizontalPickerView.selectItem(0, true);
        }
    }

    final void buildTabs() {
        // A null or empty list adds no tags and leaves mColorTextViews unset.
        if (competencyClassVos != null && !competencyClassVos.isEmpty()) {
            int size = competencyClassVos.size();
            // More than five categories makes the expand icon visible; with five or fewer it keeps
            // its layout visibility.
            if (size > 5) {
                mIvShowAllType.setVisibility(View.VISIBLE);
            }
            // Shows the category count followed by a closing parenthesis, for example "7)" for
            // seven categories.
            mTvCourseCount.setText(size + ")");

            // A new list is created on each call, and views are added to the flexbox without
            // clearing it first.
            mColorTextViews = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                // 使用 LayoutInflater 填充你的 TextView 布局
                View customView = getLayoutInflater().inflate(R.layout.all_course_activity_item, null);
                ColorTextView mTvItem = (ColorTextView) customView.findViewById(R.id.mTvItem);
                mTvItem.setText(competencyClassVos.get(i).getName());
                mFlexBoxLayout.addView(customView);
                mColorTextViews.add(mTvItem);
                // The activity itself handles tag clicks through the mTvItem case in onClick.
                mTvItem.setOnClickListener(this);
            }
        }
    }


    private void hideAllTypes() {
        // GONE also removes the panel from layout, so the space it took is given back.
        mLayoutAllType.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is used by every pick-mode launch here; a RESULT_OK is passed up with its
        // data and this screen closes, while any other result leaves the screen open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
