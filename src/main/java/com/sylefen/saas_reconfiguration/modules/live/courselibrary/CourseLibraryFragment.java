/*
 * Shows a paged list of courses that the user narrows with a three-level filter (class,
 * competency, sub-competency) or a keyword search, then returns the one picked to the calling
 * activity. loadData fetches the class list and then the first page. Each filter choice writes
 * classId, competencyId or subCompetencyId, resets pageIndex to 1 and calls loadCourses. While the
 * search bar is visible, refresh and load-more send a keyword-only query instead. Every query
 * shares pageIndex, courses and the same callback handling: page 1 replaces the list, a short page
 * stops load-more, a failure steps the page back, and the empty view shows only for an empty first
 * page.
 */
package com.sylefen.saas_reconfiguration.modules.live.courselibrary;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.PopupUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseVo;
import com.sylefen.saas_reconfiguration.modules.live.adapter.CourseSelectAdapter;
import com.sylefen.saas_reconfiguration.modules.study.bean.Competency4SearchLsVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.SubCompetency4SearchLsVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.publicclass.CompetencyClassVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 课件库
 */
public final class CourseLibraryFragment extends BaseRequestFragment implements OnClickListener {
    /**
     * Header of the class filter. Its text is the chosen class name or All, and it takes the theme
     * colour while its popup is open.
     */
    TextView tvType;
    /**
     * Arrow beside the class header. rotateDown flips it when the popup opens and rotateUp flips
     * it back.
     */
    ImageView ivType;
    TextView tvLabel1;
    private ImageView ivLabel1;
    TextView tvLabel2;
    private ImageView ivLabel2;
    /**
     * Row holding the three filter tabs. It is swapped with searchLayout when search mode opens or
     * closes.
     */
    private LinearLayout conditionsLayout;
    private RelativeLayout typeLayout;
    private RelativeLayout tab1Layout;
    private RelativeLayout tab2Layout;
    private View divider;
    /**
     * Search bar. Its visibility is the flag onRefresh and onLoadMore test to choose between the
     * keyword query and loadCourses.
     */
    private LinearLayout searchLayout;
    private EditText searchText;
    private TextView searchCancel;
    private ImageView searchIcon;
    /**
     * Empty-state view. Every query's finish step shows it only when page 1 came back with no
     * courses.
     */
    RelativeLayout fileListNull;
    XListView courseListView;

    /**
     * Starts disabled in initViews and is handed to the adapter, which receives it together with
     * the course list.
     */
    private Button submitButton;
    /**
     * Built in loadData, not here, so onClick needs loadData to have run before any tab is tapped.
     */
    private RotateAnimation rotateDown;
    RotateAnimation rotateUp;
    /**
     * Built on the first tap of the class tab and reused afterwards, so it lists the classList
     * entries present at that moment.
     */
    PopupWindow typePopup;
    /**
     * Reset to null whenever a new class is chosen, so the next open rebuilds it from the
     * competencyList of that class.
     */
    PopupWindow labelPopup;
    /**
     * Reset to null whenever the class or competency changes, so it is rebuilt with the sub-items
     * of the current competency.
     */
    PopupWindow subLabelPopup;

    /**
     * Filled by loadData from the class query and read only when typePopup is first built.
     */
    List<CompetencyClassVo> classList = new ArrayList<>();
    /**
     * Replaced each time a class is picked, by the result or by an empty list. It feeds both the
     * competency popup and the sub-competency popup.
     */
    List<Competency4SearchLsVo> competencyList = new ArrayList<>();
    /**
     * Current class filter. An empty string is what the All choice stores, and tab 1 stays closed
     * while it is empty.
     */
    String classId = "";
    /**
     * Current competency filter as a string. It is cleared whenever the class changes, and tab 2
     * stays closed while it is empty.
     */
    String competencyId = "";
    String subCompetencyId = "";

    /**
     * Last keyword actually sent. A search with the same text is skipped, and paging in search
     * mode reuses it.
     */
    private String searchKeyword = "";

    /**
     * One-based page number shared by every query. New queries set it to 1, load-more adds 1, and
     * a failed request takes 1 back so the same page is asked for again.
     */
    int pageIndex = 1;
    /**
     * Page length sent with each query. A reply shorter than this is treated as the last page.
     */
    int pageSize = 10;
    /**
     * Backing list shared with courseAdapter. Callbacks clear it on page 1 and append on later
     * pages, and submit reads the selected entry from it.
     */
    List<CourseVo> courses = new ArrayList<>();
    /**
     * Holds the current selection as selectedPosition, an index into courses that submit treats as
     * unset when negative.
     */
    CourseSelectAdapter courseAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.frg_course_library;
    }

    /**
     * Binds the views, wires the click and editor listeners, sets up refresh and load-more, and
     * finally attaches the adapter. The listeners read courseAdapter and courseListView only when
     * they fire, so creating those later in this method is fine.
     */
    @Override
    protected void initViews() {
        conditionsLayout = (LinearLayout) findView(R.id.mConditions);
        typeLayout = (RelativeLayout) findView(R.id.mTypeLayout);
        tvType = (TextView) findView(R.id.mTvType);
        ivType = (ImageView) findView(R.id.mIvType);
        typeLayout.setOnClickListener(this);
        tab1Layout = (RelativeLayout) findView(R.id.mTab1Layout);
        tvLabel1 = (TextView) findView(R.id.mTvLabel1);
        ivLabel1 = (ImageView) findView(R.id.mIvLabel1);
        tab1Layout.setOnClickListener(this);
        tab2Layout = (RelativeLayout) findView(R.id.mTab2Layout);
        tvLabel2 = (TextView) findView(R.id.mTvLabel2);
        ivLabel2 = (ImageView) findView(R.id.mIvLabel2);
        tab2Layout.setOnClickListener(this);
        searchIcon = (ImageView) findView(R.id.mSearch);
        divider = findView(R.id.divider);
        searchLayout = (LinearLayout) findView(R.id.mSearchLayout);
        searchText = (EditText) findView(R.id.mSearchText);
        searchCancel = (TextView) findView(R.id.mSearchCancel);
        searchCancel.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        fileListNull = (RelativeLayout) findView(R.id.mFileListNull);
        submitButton = (Button) findView(R.id.mSubmit);
        submitButton.setOnClickListener(this);
        // Submit starts disabled, before any course has been selected.
        submitButton.setEnabled(false);

        // Runs a keyword search when the keyboard's search key or Enter is pressed in the search
        // field.
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                // Becomes true for search or Enter, even when the search is then skipped, so the
                // key event counts as handled.
                boolean consummation = false;
                // IME actions can arrive with a null KeyEvent, hence the null check before reading
                // the key code.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    consummation = true;
                    // Empty text only shows a prompt and sends no query.
                    if (searchText.getText().toString().equals("")) {
                        MessageHelper.showToast(context, getString(R.string.study_studyMap_search));
                    } else if (!searchKeyword.equals(searchText.getText().toString())) {
                        AppUtils.hideKeyboard(searchText);
                        searchKeyword = searchText.getText().toString();
                        // A new keyword always starts over at page 1 and drops the current
                        // selection, because the positions in courses are about to change.
                        pageIndex = 1;
                        MessageHelper.showLoadingDialog(context, getString(R.string.loading_tips));
                        courseAdapter.clearSelection();
                        // Keyword-only query: the three filter arguments are passed empty, and the
                        // same fixed "4" argument as in loadCourses is passed.
                        ApiClient.queryResourceCourseList(pageIndex, pageSize, searchKeyword, "4", "", "", "", new JsonCallback() {
                            @Override
                            public void onSuccess(final JSONArray response) {
                                super.onSuccess(response);
                                // Page 1 replaces the list, while later pages append to it.
                                if (pageIndex == 1) {
                                    courses.clear();
                                }
                                if (response != null && response.length() > 0) {
                                    List<CourseVo> temp = JsonUtils.fromJsonArray(response.toString(), CourseVo[].class);
                                    // With pageSize 10, a reply of 10 keeps load-more on, and a
                                    // reply of 7 marks the last page and turns it off.
                                    if (temp.size() < pageSize) {
                                        courseListView.setPullLoadEnable(false);
                                    } else {
                                        courseListView.setPullLoadEnable(true);
                                    }
                                    courses.addAll(temp);
                                } else {
                                    // An empty or null reply also ends paging, and courses keeps
                                    // whatever it already had.
                                    courseListView.setPullLoadEnable(false);
                                }
                                courseAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(final int failure, final String message) {
                                super.onFailure(failure, message);
                                // Undoes the increment from onLoadMore so the next pull retries
                                // the same page. For a fresh query it moves pageIndex below 1.
                                pageIndex--;
                                MessageHelper.showToast(context, message);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                MessageHelper.dismissLoadingDialog();
                                // Both indicators are stopped because this callback serves refresh
                                // and load-more alike.
                                courseListView.stopLoadMore();
                                courseListView.stopRefresh();
                                // Empty view only for an empty first page. An empty later page
                                // keeps the rows already loaded.
                                if (pageIndex == 1 && courses.size() <= 0) {
                                    fileListNull.setVisibility(View.VISIBLE);
                                } else {
                                    fileListNull.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                }
                return consummation;
            }
        });

        courseListView = (XListView) findView(R.id.mCourseXListView);
        courseListView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1 and clears the selection before querying.
                pageIndex = 1;
                MessageHelper.showLoadingDialog(context, getString(R.string.loading_tips));
                courseAdapter.clearSelection();
                // A visible search bar means search mode, so the keyword query is repeated.
                // Otherwise the current filters are reloaded through loadCourses.
                if (AppUtils.isVisible(searchLayout)) {
                    ApiClient.queryResourceCourseList(pageIndex, pageSize, searchKeyword, "4", "", "", "", new JsonCallback() {
                        @Override
                        public void onSuccess(final JSONArray response) {
                            super.onSuccess(response);
                            if (pageIndex == 1) {
                                courses.clear();
                            }
                            if (response != null && response.length() > 0) {
                                List<CourseVo> temp = JsonUtils.fromJsonArray(response.toString(), CourseVo[].class);
                                if (temp.size() < pageSize) {
                                    courseListView.setPullLoadEnable(false);
                                } else {
                                    courseListView.setPullLoadEnable(true);
                                }
                                courses.addAll(temp);
                            } else {
                                courseListView.setPullLoadEnable(false);
                            }
                            courseAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(final int failure, final String message) {
                            super.onFailure(failure, message);
                            pageIndex--;
                            MessageHelper.showToast(context, message);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            MessageHelper.dismissLoadingDialog();
                            courseListView.stopLoadMore();
                            courseListView.stopRefresh();
                            if (pageIndex == 1 && courses.size() <= 0) {
                                fileListNull.setVisibility(View.VISIBLE);
                            } else {
                                fileListNull.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    loadCourses();
                }
            }

            @Override
            public void onLoadMore() {
                // Advances the page before the request, and a failure callback steps it back.
                // Unlike refresh, no loading dialog is shown here.
                pageIndex++;
                if (AppUtils.isVisible(searchLayout)) {
                    ApiClient.queryResourceCourseList(pageIndex, pageSize, searchKeyword, "4", "", "", "", new JsonCallback() {
                        @Override
                        public void onSuccess(final JSONArray response) {
                            super.onSuccess(response);
                            if (pageIndex == 1) {
                                courses.clear();
                            }
                            if (response != null && response.length() > 0) {
                                List<CourseVo> temp = JsonUtils.fromJsonArray(response.toString(), CourseVo[].class);
                                if (temp.size() < pageSize) {
                                    courseListView.setPullLoadEnable(false);
                                } else {
                                    courseListView.setPullLoadEnable(true);
                                }
                                courses.addAll(temp);
                            } else {
                                courseListView.setPullLoadEnable(false);
                            }
                            courseAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(final int failure, final String message) {
                            super.onFailure(failure, message);
                            pageIndex--;
                            MessageHelper.showToast(context, message);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            MessageHelper.dismissLoadingDialog();
                            courseListView.stopLoadMore();
                            courseListView.stopRefresh();
                            if (pageIndex == 1 && courses.size() <= 0) {
                                fileListNull.setVisibility(View.VISIBLE);
                            } else {
                                fileListNull.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    // Filter mode reloads through loadCourses with the page number just
                    // incremented.
                    loadCourses();
                }
            }
        });
        // The adapter wraps the same courses list the callbacks modify, so notifyDataSetChanged is
        // enough to redraw it.
        courseAdapter = new CourseSelectAdapter(context, courses, submitButton);
        courseListView.setAdapter(courseAdapter);
    }

    @Override
    protected void loadData() {

        // Flips an arrow half a turn around its own centre in 250 ms. fillAfter keeps the flipped
        // pose after the animation ends.
        rotateDown = new RotateAnimation(0.0f, -180.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setDuration(250);
        rotateDown.setRepeatCount(0);
        rotateDown.setFillAfter(true);
        rotateDown.setStartOffset(0L);
        // Reverse of rotateDown, from -180 back to 0 degrees with the same timing.
        rotateUp = new RotateAnimation(-180.0f, 0.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setDuration(250);
        rotateUp.setRepeatCount(0);
        rotateUp.setFillAfter(true);
        rotateUp.setStartOffset(0L);

        MessageHelper.showLoadingDialog(context, getString(R.string.loading_tips));
        // Fetches the classes used by the class popup, and only then loads the first course page.
        ApiClient.queryOrgUserList(new JsonCallback() {
            @Override
            public void onSuccess(final JSONArray response) {
                super.onSuccess(response);
                if (response != null && response.length() > 0) {
                    // classId is set back to All, so the first course page is unfiltered.
                    classList = JsonUtils.fromJsonArray(response.toString(), CompetencyClassVo[].class);
                    classId = "";
                    // The loading dialog stays open here and is closed by loadCourses' finish
                    // callback.
                    loadCourses();
                } else {
                    // With no classes there is no course request, so this branch closes the dialog
                    // and sets the empty view itself.
                    MessageHelper.dismissLoadingDialog();
                    courseListView.stopLoadMore();
                    courseListView.stopRefresh();
                    if (pageIndex == 1 && courses.size() <= 0) {
                        fileListNull.setVisibility(View.VISIBLE);
                    } else {
                        fileListNull.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(final int failure, final String message) {
                super.onFailure(failure, message);
                // Failure handling mirrors the empty branch: message, close the dialog, stop
                // indicators, set the empty view.
                MessageHelper.showToast(context, message);
                MessageHelper.dismissLoadingDialog();
                courseListView.stopLoadMore();
                courseListView.stopRefresh();
                if (pageIndex == 1 && courses.size() <= 0) {
                    fileListNull.setVisibility(View.VISIBLE);
                } else {
                    fileListNull.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinish() {
                // Nothing is done here because the success path must keep the dialog open while
                // loadCourses runs.
                super.onFinish();
            }
        });
    }

    @Override
    public void onClick(final View view) {
        // Handles the three filter tabs, the search icon, search cancel and submit.
        switch (view.getId()) {
            case R.id.mTypeLayout:
                // Open state: the arrow flips and the header turns to the theme colour. The
                // popup's dismiss listener restores both.
                ivType.startAnimation(rotateDown);
                tvType.setTextColor(ThemeUtils.getThemeColor());
                // The popup is built once. Later taps only show the cached window.
                if (typePopup == null) {
                    View typeView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_course_label, null);
                    // A touch on the popup's backdrop closes it. Returning false leaves the event
                    // unconsumed.
                    typeView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(final View v, final MotionEvent event) {
                            if (typePopup != null) {
                                ivType.startAnimation(rotateUp);
                                typePopup.dismiss();
                                tvType.setTextColor(getResources().getColor(R.color.txt_grey_1));
                            }
                            return false;
                        }
                    });
                    // The inflated layout supplies an empty RadioGroup. All rows are added in
                    // code.
                    RadioGroup group = (RadioGroup) typeView.findViewById(R.id.mRadioGroup);

                    // First row: All, which clears every filter level.
                    RadioButton allButton = new RadioButton(context);
                    allButton.setBackgroundResource(R.color.v4_sup_ffffff);
                    allButton.setButtonDrawable(R.color.v4_transparent);
                    allButton.setTextColor(getResources().getColor(R.color.rb_text_color));
                    allButton.setTextSize(13);
                    allButton.setText(getString(R.string.data_all));
                    allButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.live_file_select), null);
                    allButton.setPadding(AppUtils.dpToPx(context, 8), AppUtils.dpToPx(context, 15), AppUtils.dpToPx(context, 12), AppUtils.dpToPx(context, 15));
                    allButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // Reloads only if a class was set, so tapping All again just closes
                            // the popup.
                            if (!classId.equals("")) {
                                classId = "";
                                competencyId = "";
                                subCompetencyId = "";
                                pageIndex = 1;
                                MessageHelper.showLoadingDialog(context, getString(R.string.loading_tips));
                                courseAdapter.clearSelection();
                                loadCourses();
                                tvType.setText(getString(R.string.data_all));
                                tvLabel1.setText(getString(R.string.data_all));
                                tvLabel2.setText(getString(R.string.data_all));
                            }
                            // Dismissed in both cases, which also runs the dismiss listener that
                            // restores the arrow and colour.
                            typePopup.dismiss();
                        }
                    });
                    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. Each row is
                    // followed by a full-width 1-pixel divider.
                    group.addView(allButton, -1, -2);
                    View divider1 = new View(context);
                    divider1.setBackgroundResource(R.color.v4_sup_e5e5e5);
                    group.addView(divider1, -1, 1);
                    // Called after addView because RadioGroup gives an id-less RadioButton its id
                    // when it is added. This marks All as the first checked row.
                    group.check(allButton.getId());
                    // One row per class in classList, in list order.
                    for (CompetencyClassVo vo : classList) {
                        RadioButton button = new RadioButton(context);
                        button.setBackgroundResource(R.color.v4_sup_ffffff);
                        button.setButtonDrawable(R.color.v4_transparent);
                        button.setTextColor(getResources().getColor(R.color.rb_text_color));
                        button.setTextSize(13);
                        button.setText(vo.getName());
                        button.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.live_file_select), null);
                        button.setPadding(AppUtils.dpToPx(context, 8), AppUtils.dpToPx(context, 15), AppUtils.dpToPx(context, 12), AppUtils.dpToPx(context, 15));
                        // setData stores the loop's class in the listener and returns the
                        // listener, so each row keeps its own class object.
                        button.setOnClickListener(new OnClickListener() {
                            private CompetencyClassVo vo;

                            @Override
                            public void onClick(final View v) {
                                // Choosing the class already active only closes the popup.
                                if (!classId.equals(vo.getId())) {
                                    classId = vo.getId();
                                    competencyId = "";
                                    subCompetencyId = "";
                                    pageIndex = 1;
                                    // Forces both lower popups to be rebuilt for the new class.
                                    labelPopup = null;
                                    subLabelPopup = null;
                                    // Replaces competencyList for the new class, using an empty
                                    // list when nothing comes back. The course reload below is
                                    // sent without waiting for this reply.
                                    ApiClient.queryCompanyClassList(classId, new JsonCallback() {
                                        @Override
                                        public void onSuccess(final JSONArray response) {
                                            super.onSuccess(response);
                                            if (response != null && response.length() > 0) {
                                                competencyList = JsonUtils.fromJsonArray(response.toString(), Competency4SearchLsVo[].class);
                                            } else {
                                                competencyList = new ArrayList<>();
                                            }
                                        }

                                        @Override
                                        public void onFailure(final int failure, final String message) {
                                            super.onFailure(failure, message);
                                            MessageHelper.showToast(context, message);
                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                            MessageHelper.dismissLoadingDialog();
                                        }
                                    });
                                    // Both the competency request and loadCourses close this
                                    // dialog in their finish callbacks.
                                    MessageHelper.showLoadingDialog(context, getString(R.string.loading_tips));
                                    courseAdapter.clearSelection();
                                    loadCourses();
                                    tvType.setText(vo.getName());
                                    tvLabel1.setText(getString(R.string.data_all));
                                    tvLabel2.setText(getString(R.string.data_all));
                                }
                                typePopup.dismiss();
                            }

                            private OnClickListener setData(final CompetencyClassVo vo) {
                                this.vo = vo;
                                return this;
                            }
                        }.setData(vo));
                        group.addView(button, -1, -2);
                        View divider = new View(context);
                        divider.setBackgroundResource(R.color.v4_sup_e5e5e5);
                        group.addView(divider, -1, 1);
                    }

                    // -1 by -1 requests a match-parent size, so the popup's backdrop can catch
                    // touches outside the list.
                    typePopup = PopupUtils.createPopupWindow(context, typeView, -1, -1);
                    typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            ivType.startAnimation(rotateUp);
                            tvType.setTextColor(getResources().getColor(R.color.txt_grey_1));
                        }
                    });
                }
                // Shown anchored to the divider under the filter row.
                PopupUtils.showPopupAtBottom(context, typePopup, divider);
                break;
            case R.id.mTab1Layout:
                // Competencies belong to a class, so tab 1 opens only after a class is chosen.
                if (!AppUtils.isNullOrEmpty(classId)) {
                    ivLabel1.startAnimation(rotateDown);
                    tvLabel1.setTextColor(ThemeUtils.getThemeColor());
                    showLabelPopup();
                }
                break;
            case R.id.mTab2Layout:
                // Sub-competencies belong to a competency, so tab 2 opens only after one is
                // chosen.
                if (!AppUtils.isNullOrEmpty(competencyId)) {
                    ivLabel2.startAnimation(rotateDown);
                    tvLabel2.setTextColor(ThemeUtils.getThemeColor());
                    showSubLabelPopup();
                }
                break;
            case R.id.mSearch:
                // Enters search mode: the search bar replaces the filter row, and its visibility
                // now routes refresh and load-more.
                searchLayout.setVisibility(View.VISIBLE);
                conditionsLayout.setVisibility(View.GONE);
                searchLayout.setAnimation(AnimationUtils.makeInAnimation(context, true));
                conditionsLayout.setAnimation(AnimationUtils.makeOutAnimation(context, true));
                break;
            case R.id.mSearchCancel:
                // Leaving search clears the keyword and field, restores the filter row, and
                // reloads page 1 with the filters kept from before the search.
                searchKeyword = "";
                searchText.setText("");
                searchLayout.setVisibility(View.GONE);
                conditionsLayout.setVisibility(View.VISIBLE);
                searchLayout.setAnimation(AnimationUtils.makeOutAnimation(context, false));
                conditionsLayout.setAnimation(AnimationUtils.makeInAnimation(context, false));
                pageIndex = 1;
                MessageHelper.showLoadingDialog(context, getString(R.string.loading_tips));
                courseAdapter.clearSelection();
                loadCourses();
                break;
            case R.id.mSubmit:
                // A negative selectedPosition means nothing is selected, so a toast replaces the
                // result.
                if (courseAdapter.selectedPosition < 0) {
                    MessageHelper.showToast(context, "请先选择课程");
                    return;
                }
                Intent intent = new Intent();
                // Returns the selected course under the "selectCourse" extra with RESULT_OK and
                // closes the host activity.
                intent.putExtra("selectCourse", courses.get(courseAdapter.selectedPosition));
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                break;
            default:

                break;
        }
    }

    /**
     * Shows the competency popup for the current class, building it from competencyList on first
     * use or after a class change has reset it.
     */
    private void showLabelPopup() {
        if (labelPopup == null) {
            View labelView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_course_label, null);
            labelView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View v, final MotionEvent event) {
                    if (labelPopup != null) {
                        ivLabel1.startAnimation(rotateUp);
                        labelPopup.dismiss();
                        tvLabel1.setTextColor(getResources().getColor(R.color.txt_grey_1));
                    }
                    return false;
                }
            });
            RadioGroup group = (RadioGroup) labelView.findViewById(R.id.mRadioGroup);
            RadioButton allButton = new RadioButton(context);
            allButton.setBackgroundResource(R.color.v4_sup_ffffff);
            allButton.setButtonDrawable(R.color.v4_transparent);
            allButton.setTextColor(getResources().getColor(R.color.rb_text_color));
            allButton.setTextSize(13);
            allButton.setText(getString(R.string.data_all));
            allButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.live_file_select), null);
            allButton.setPadding(AppUtils.dpToPx(context, 8), AppUtils.dpToPx(context, 15), AppUtils.dpToPx(context, 12), AppUtils.dpToPx(context, 15));
            allButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Reloads only if a competency was chosen. It clears the competency and sub
                    // level while the class stays.
                    if (!competencyId.equals("")) {
                        competencyId = "";
                        subCompetencyId = "";
                        // The sub popup depends on the competency, so it is rebuilt next time.
                        subLabelPopup = null;
                        pageIndex = 1;
                        MessageHelper.showLoadingDialog(context, getString(R.string.loading_tips));
                        courseAdapter.clearSelection();
                        loadCourses();
                        tvLabel1.setText(getString(R.string.data_all));
                        tvLabel2.setText(getString(R.string.data_all));
                    }
                    labelPopup.dismiss();
                }
            });
            group.addView(allButton, -1, -2);
            View divider1 = new View(context);
            divider1.setBackgroundResource(R.color.v4_sup_e5e5e5);
            group.addView(divider1, -1, 1);
            group.check(allButton.getId());
            // One row per competency of the chosen class, labelled with its competency name.
            for (Competency4SearchLsVo vo : competencyList) {
                RadioButton button = new RadioButton(context);
                button.setBackgroundResource(R.color.v4_sup_ffffff);
                button.setButtonDrawable(R.color.v4_transparent);
                button.setTextColor(getResources().getColor(R.color.rb_text_color));
                button.setTextSize(13);
                button.setText(vo.getCompetencyName());
                button.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.live_file_select), null);
                button.setPadding(AppUtils.dpToPx(context, 8), AppUtils.dpToPx(context, 15), AppUtils.dpToPx(context, 12), AppUtils.dpToPx(context, 15));
                button.setOnClickListener(new OnClickListener() {
                    private Competency4SearchLsVo vo;

                    @Override
                    public void onClick(final View v) {
                        // The competency id is converted with String.valueOf so it can be compared
                        // with the String field. Re-selecting the same one only closes the popup.
                        if (!competencyId.equals(String.valueOf(vo.getCompetencyId()))) {
                            competencyId = String.valueOf(vo.getCompetencyId());
                            subCompetencyId = "";
                            subLabelPopup = null;
                            pageIndex = 1;
                            MessageHelper.showLoadingDialog(context, getString(R.string.loading_tips));
                            courseAdapter.clearSelection();
                            loadCourses();
                            tvLabel1.setText(vo.getCompetencyName());
                            tvLabel2.setText(getString(R.string.data_all));
                        }
                        labelPopup.dismiss();
                    }

                    private OnClickListener setData(final Competency4SearchLsVo vo) {
                        this.vo = vo;
                        return this;
                    }
                }.setData(vo));
                group.addView(button, -1, -2);
                View divider = new View(context);
                divider.setBackgroundResource(R.color.v4_sup_e5e5e5);
                group.addView(divider, -1, 1);
            }
            labelPopup = PopupUtils.createPopupWindow(context, labelView, -1, -1);
            labelPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ivLabel1.startAnimation(rotateUp);
                    tvLabel1.setTextColor(getResources().getColor(R.color.txt_grey_1));
                }
            });
        }
        PopupUtils.showPopupAtBottom(context, labelPopup, divider);
    }

    /**
     * Shows the sub-competency popup, listing the sub-items of the competency whose id equals
     * competencyId.
     */
    private void showSubLabelPopup() {
        if (subLabelPopup == null) {
            View subLabelView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_course_label, null);
            subLabelView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View v, final MotionEvent event) {
                    if (subLabelPopup != null) {
                        ivLabel2.startAnimation(rotateUp);
                        subLabelPopup.dismiss();
                        tvLabel2.setTextColor(getResources().getColor(R.color.txt_grey_1));
                    }
                    return false;
                }
            });
            RadioGroup group = (RadioGroup) subLabelView.findViewById(R.id.mRadioGroup);
            RadioButton allButton = new RadioButton(context);
            allButton.setBackgroundResource(R.color.v4_sup_ffffff);
            allButton.setButtonDrawable(R.color.v4_transparent);
            allButton.setTextColor(getResources().getColor(R.color.rb_text_color));
            allButton.setTextSize(13);
            allButton.setText(getString(R.string.data_all));
            allButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.live_file_select), null);
            allButton.setPadding(AppUtils.dpToPx(context, 8), AppUtils.dpToPx(context, 15), AppUtils.dpToPx(context, 12), AppUtils.dpToPx(context, 15));
            allButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Reloads only if a sub-competency was chosen, and leaves the class and
                    // competency as they are.
                    if (!subCompetencyId.equals("")) {
                        subCompetencyId = "";
                        pageIndex = 1;
                        MessageHelper.showLoadingDialog(context, getString(R.string.loading_tips));
                        courseAdapter.clearSelection();
                        loadCourses();
                        tvLabel2.setText(getString(R.string.data_all));
                    }
                    subLabelPopup.dismiss();
                }
            });
            group.addView(allButton, -1, -2);
            View divider1 = new View(context);
            divider1.setBackgroundResource(R.color.v4_sup_e5e5e5);
            group.addView(divider1, -1, 1);
            group.check(allButton.getId());
            // Finds the chosen competency in competencyList. If none matches, the popup holds only
            // the All row.
            for (Competency4SearchLsVo vo : competencyList) {
                // The same String.valueOf comparison as in the competency popup picks the matching
                // entry.
                if (competencyId.equals(String.valueOf(vo.getCompetencyId()))) {
                    for (SubCompetency4SearchLsVo subVo : vo.getSubCompetency4SearchLs()) {
                        RadioButton button = new RadioButton(context);
                        button.setBackgroundResource(R.color.v4_sup_ffffff);
                        button.setButtonDrawable(R.color.v4_transparent);
                        button.setTextColor(getResources().getColor(R.color.rb_text_color));
                        button.setTextSize(13);
                        button.setText(subVo.getCompetencyName());
                        button.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.live_file_select), null);
                        button.setPadding(AppUtils.dpToPx(context, 8), AppUtils.dpToPx(context, 15), AppUtils.dpToPx(context, 12), AppUtils.dpToPx(context, 15));
                        button.setOnClickListener(new OnClickListener() {
                            private SubCompetency4SearchLsVo subVo;

                            @Override
                            public void onClick(final View v) {
                                if (!subCompetencyId.equals(String.valueOf(subVo.getCompetencyId()))) {
                                    subCompetencyId = String.valueOf(subVo.getCompetencyId());
                                    pageIndex = 1;
                                    MessageHelper.showLoadingDialog(context, getString(R.string.loading_tips));
                                    courseAdapter.clearSelection();
                                    loadCourses();
                                    tvLabel2.setText(subVo.getCompetencyName());
                                }
                                subLabelPopup.dismiss();
                            }

                            private OnClickListener setData(final SubCompetency4SearchLsVo subVo) {
                                this.subVo = subVo;
                                return this;
                            }
                        }.setData(subVo));
                        group.addView(button, -1, -2);
                        View divider = new View(context);
                        divider.setBackgroundResource(R.color.v4_sup_e5e5e5);
                        group.addView(divider, -1, 1);
                    }
                    // Stops after the first match, so at most one competency's sub-items are
                    // listed.
                    break;
                }

            }
            subLabelPopup = PopupUtils.createPopupWindow(context, subLabelView, -1, -1);
            subLabelPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ivLabel2.startAnimation(rotateUp);
                    tvLabel2.setTextColor(getResources().getColor(R.color.txt_grey_1));
                }
            });
        }
        PopupUtils.showPopupAtBottom(context, subLabelPopup, divider);
    }

    /**
     * Requests page pageIndex using the current class, competency and sub-competency filters and
     * an empty keyword. Callers set pageIndex, show the loading dialog and clear the selection
     * beforehand.
     */
    void loadCourses() {
        // Empty filter strings are the values the All rows store. The keyword argument is always
        // empty here, which keeps filter mode separate from search.
        ApiClient.queryResourceCourseList(pageIndex, pageSize, "", "4", classId, competencyId, subCompetencyId, new JsonCallback() {
            @Override
            public void onSuccess(final JSONArray response) {
                super.onSuccess(response);
                // For example, after a filter change pageIndex is 1, so the old rows are dropped
                // before the new page is added.
                if (pageIndex == 1) {
                    courses.clear();
                }
                if (response != null && response.length() > 0) {
                    List<CourseVo> temp = JsonUtils.fromJsonArray(response.toString(), CourseVo[].class);
                    if (temp.size() < pageSize) {
                        courseListView.setPullLoadEnable(false);
                    } else {
                        courseListView.setPullLoadEnable(true);
                    }
                    courses.addAll(temp);
                } else {
                    courseListView.setPullLoadEnable(false);
                }
                courseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(final int failure, final String message) {
                super.onFailure(failure, message);
                // Rolls back a load-more page number so the next pull repeats it.
                pageIndex--;
                MessageHelper.showToast(context, message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                MessageHelper.dismissLoadingDialog();
                courseListView.stopLoadMore();
                courseListView.stopRefresh();
                // Decided after the request ends, whether it succeeded or failed.
                if (pageIndex == 1 && courses.size() <= 0) {
                    fileListNull.setVisibility(View.VISIBLE);
                } else {
                    fileListNull.setVisibility(View.GONE);
                }
            }
        });
    }
}
