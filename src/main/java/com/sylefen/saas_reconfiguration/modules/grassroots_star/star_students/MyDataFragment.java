/*
 * Shows the user's library items in a paged XListView narrowed by three dropdown filters: type,
 * label and share state. Each filter tab builds its PopupWindow on its first tap and shows it
 * below the divider; picking an option sets typeFilter, labelId or shareState, resets page to 1
 * and calls reloadData, which sends every filter to ApiClient.queryAwardPage. The callback clears
 * dataList on page 1 and appends through showList. Label options come from requestLabels. Helper
 * listener classes change the package-private fields directly, and a successful UploadDataEvent,
 * received through EventBus, triggers refresh.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.star_students;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ObjectCache;
import com.sylefen.saas_reconfiguration.commonUtils.PopupUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.adapter.MyDataAdapter;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UploadDataEvent;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserLibraryClassifyVo;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserLibraryVo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 我的数据
 *
 */
public final class MyDataFragment extends BaseRequestFragment implements View.OnClickListener {
    private LinearLayout typeLayout;
    /**
     * Left package-private, like the other non-private fields, so the Label, Type and Share
     * listener classes can read and change it.
     */
    LinearLayout labelLayout;
    private LinearLayout shareLayout;
    private View divider;
    TextView typeText;
    TextView labelText;
    TextView shareText;

    ImageView typeIcon;
    ImageView labelIcon;
    ImageView shareIcon;

    /**
     * Played when a popup opens and when it closes; both turn the tab arrow 180 degrees about its
     * centre, and fillAfter keeps the end angle.
     */
    private RotateAnimation rotateDownAnim;
    RotateAnimation rotateUpAnim;

    /**
     * Each is built on the first tap of its tab and reused after that; labelPopup is also set back
     * to null on pull-to-refresh so that it is rebuilt.
     */
    PopupWindow typePopup;
    PopupWindow labelPopup;
    PopupWindow sharePopup;

    private MyDataAdapter adapter;
    /**
     * The same list object is handed to the adapter, so rows change by mutating it and then
     * calling notifyDataSetChanged.
     */
    private List<UserLibraryVo> dataList = new ArrayList<>();

    private XListView listView;

    /**
     * Raised by onLoadMore, set back to 1 by any filter change or refresh, and lowered again in
     * onFailure when a later page fails.
     */
    int page = 1;//当前页
    private int pageSize = 10;//每页数据量

    /**
     * -1 means all items, 1 already shared and 0 not shared, going by the option each value is set
     * from in onClick.
     */
    private int shareState = -1;
    /**
     * -1 means every type; 1 to 9 are set from the video, picture, pdf, ppt, word, url, text,
     * html5 and audio options.
     */
    private int typeFilter = -1;
    /**
     * keyword and scope are never changed in this class and go to every query as they are.
     */
    private String keyword = "";
    private String libraryCode = "";
    private String scope = "my";
    /**
     * An empty string means no label filter; it is compared with a label's id by
     * LabelItemClickListener and cleared by LabelAllClickListener.
     */
    String labelId = "";

    /**
     * Replaced only by a non-empty label response, and read only when the label popup is built.
     */
    private List<UserLibraryClassifyVo> labelList = new ArrayList<>();

    /**
     * Expiry passed to ObjectCache.load; pull-to-refresh sets it to 0.
     */
    private long cacheExpireMs = 60000L;

    @Override
    protected int getLayoutId() {
        return R.layout.frg_my_data;
    }

    @Override
    protected void initViews() {
        // Registration is needed for onEventMainThread to receive UploadDataEvent; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);
        this.typeLayout = (LinearLayout) findView(R.id.ll_type);
        this.typeLayout.setOnClickListener(this);
        this.labelLayout = (LinearLayout) findView(R.id.ll_tab);
        this.labelLayout.setOnClickListener(this);
        this.shareLayout = (LinearLayout) findView(R.id.ll_new);
        this.shareLayout.setOnClickListener(this);
        this.divider = findView(R.id.divider);

        this.typeText = (TextView) findView(R.id.tv_type);
        this.labelText = (TextView) findView(R.id.tv_label);
        this.shareText = (TextView) findView(R.id.tv_new);
        this.shareText.setText(getString(R.string.data_share_all));

        this.typeIcon = (ImageView) findView(R.id.iv_type);
        this.labelIcon = (ImageView) findView(R.id.iv_label);
        this.shareIcon = (ImageView) findView(R.id.iv_new);

        this.rotateDownAnim = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        this.rotateDownAnim.setDuration(250);
        this.rotateDownAnim.setRepeatCount(0);
        this.rotateDownAnim.setFillAfter(true);
        this.rotateDownAnim.setStartOffset(0);

        this.rotateUpAnim = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        this.rotateUpAnim.setDuration(250);
        this.rotateUpAnim.setRepeatCount(0);
        this.rotateUpAnim.setFillAfter(true);
        this.rotateUpAnim.setStartOffset(0);

        this.listView = (XListView) findView(R.id.my_data_ls);
        // The adapter also gets this fragment.
        this.adapter = new MyDataAdapter(this.context, this.dataList, this);
        this.listView.setAdapter(this.adapter);
        // Pull-down refresh starts again from page 1; pulling up loads the next page.
        this.listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                cacheExpireMs = 0L;
                page = 1;
                // The next tap on the label tab rebuilds the popup from whatever labelList then
                // holds.
                labelPopup = null;
                requestLabels();
                reloadData();
            }

            @Override
            public void onLoadMore() {
                // Raised before the request; a failed load lowers it again in onFailure.
                page++;
                reloadData();
            }
        });

    }

    @Override
    protected void loadData() {
        // The library code is read from preferences, defaulting to an empty string, and sent with
        // every item query.
        libraryCode = UserPrefs.getString("V4U002", "");
        requestLabels();
        // When the cache gives back items they are shown without a network request and page stays
        // 1; otherwise page 1 is fetched.
        List<UserLibraryVo> data = ObjectCache.load("my_data_cache", cacheExpireMs);
        if (AppUtils.isCollectionEmpty(data)) {
            reloadData();
        } else {
            showList(data);
        }
    }

    @Override
    public void onClick(View v) {
        // The three tab ids open popups; every other id is an option inside the type or share
        // popup, whose buttons also report to this method.
        switch (v.getId()) {
            case R.id.ll_type:
                // Each tab turns its arrow down, colours its text with the theme colour, builds
                // its popup once, then shows it below the divider.
                this.typeIcon.startAnimation(this.rotateDownAnim);
                this.typeText.setTextColor(ThemeUtils.getThemeColor());
                if (this.typePopup == null) {
                    View typePupView = LayoutInflater.from(this.getActivity()).inflate(R.layout.popup_data_type, null);

                    // A touch on the popup background closes it through TypeTouchListener.
                    typePupView.setOnTouchListener(new TypeTouchListener(this));

                    typePupView.findViewById(R.id.rb_type_all).setOnClickListener(this);
                    typePupView.findViewById(R.id.rb_type_video).setOnClickListener(this);
                    typePupView.findViewById(R.id.rb_type_picture).setOnClickListener(this);
                    typePupView.findViewById(R.id.rb_type_pdf).setOnClickListener(this);
                    typePupView.findViewById(R.id.rb_type_ppt).setOnClickListener(this);
                    typePupView.findViewById(R.id.rb_type_word).setOnClickListener(this);
                    typePupView.findViewById(R.id.rb_type_url).setOnClickListener(this);
                    typePupView.findViewById(R.id.rb_type_text).setOnClickListener(this);
                    typePupView.findViewById(R.id.rb_type_html5).setOnClickListener(this);
                    typePupView.findViewById(R.id.rb_type_audio).setOnClickListener(this);

                    // Closing the popup, however it happens, runs TypeDismissListener, which turns
                    // the arrow back up and greys the text.
                    this.typePopup = PopupUtils.createPopupWindow(this.context, typePupView, -1, -1);
                    this.typePopup.setOnDismissListener(new TypeDismissListener(this));
                }
                PopupUtils.showPopupAtBottom(this.context, this.typePopup, this.divider);
                break;
            case R.id.ll_tab:
                this.labelIcon.startAnimation(this.rotateDownAnim);
                this.labelText.setTextColor(ThemeUtils.getThemeColor());
                if (this.labelPopup == null) {
                    // The label list is built only here, so it shows labelList as it is on the
                    // first open after each creation of the popup.
                    View labelPupView = LayoutInflater.from(this.getActivity()).inflate(R.layout.popup_data_label, null);

                    labelPupView.setOnTouchListener(new LabelTouchListener(this));

                    RadioGroup radioGroup = (RadioGroup) labelPupView.findViewById(R.id.label_RadioGroup);
                    // The first entry is "All"; its clicks go to LabelAllClickListener, which
                    // clears labelId.
                    RadioButton radioButton = new RadioButton(this.context);
                    radioButton.setBackgroundResource(R.color.v4_sup_ffffff);
                    radioButton.setButtonDrawable(R.color.v4_transparent);
                    radioButton.setTextColor(this.getResources().getColor(R.color.rb_text_color));
                    radioButton.setTextSize(13);
                    radioButton.setText(getString(R.string.data_all));
                    Drawable selectIcon = this.getResources().getDrawable(R.drawable.data_icon_select);
                    radioButton.setCompoundDrawablesWithIntrinsicBounds(null, null, selectIcon, null);
                    // The padding is given in dp and converted to pixels for this screen.
                    radioButton.setPadding(
                            AppUtils.dpToPx(this.context, 8),
                            AppUtils.dpToPx(this.context, 15),
                            AppUtils.dpToPx(this.context, 12),
                            AppUtils.dpToPx(this.context, 15)
                    );
                    radioButton.setOnClickListener(new LabelAllClickListener(this));

                    // -1 and -2 are the Android MATCH_PARENT and WRAP_CONTENT sizes; each button
                    // is followed by a 1-pixel-high divider view.
                    radioGroup.addView(radioButton, -1, -2);
                    View view = new View(this.context);
                    view.setBackgroundResource(R.color.v4_sup_e5e5e5);
                    radioGroup.addView(view, -1, 1);

                    // Called after addView because RadioGroup gives an id-less button an id when
                    // it is added; "All" is the checked entry each time the popup is built.
                    radioGroup.check(radioButton.getId());
                    // Adds one button and one divider per label, each button with its own
                    // LabelItemClickListener holding that label.
                    for (UserLibraryClassifyVo labelVo : this.labelList) {
                        radioButton = new RadioButton(this.context);
                        radioButton.setBackgroundResource(R.color.v4_sup_ffffff);
                        radioButton.setButtonDrawable(R.color.v4_transparent);
                        radioButton.setTextColor(this.getResources().getColor(R.color.rb_text_color));
                        radioButton.setTextSize(13);
                        radioButton.setText(labelVo.getName());
                        selectIcon = this.getResources().getDrawable(R.drawable.data_icon_select);
                        radioButton.setCompoundDrawablesWithIntrinsicBounds(null, null, selectIcon, null);
                        radioButton.setPadding(
                                AppUtils.dpToPx(this.context, 8),
                                AppUtils.dpToPx(this.context, 15),
                                AppUtils.dpToPx(this.context, 12),
                                AppUtils.dpToPx(this.context, 15)
                        );
                        radioButton.setOnClickListener(new LabelItemClickListener(this, labelVo));

                        radioGroup.addView(radioButton, -1, -2);
                        view = new View(this.context);
                        view.setBackgroundResource(R.color.v4_sup_e5e5e5);
                        radioGroup.addView(view, -1, 1);
                    }

                    // Closing the label popup, however it happens, runs LabelDismissListener.
                    this.labelPopup = PopupUtils.createPopupWindow(this.context, labelPupView, -1, -1);
                    this.labelPopup.setOnDismissListener(new LabelDismissListener(this));
                }
                PopupUtils.showPopupAtBottom(this.context, this.labelPopup, this.divider);
                break;
            case R.id.ll_new:
                this.shareIcon.startAnimation(this.rotateDownAnim);
                this.shareText.setTextColor(ThemeUtils.getThemeColor());
                if (this.sharePopup == null) {
                    View sharePupView = LayoutInflater.from(this.getActivity()).inflate(R.layout.popup_my_data_share, null);

                    sharePupView.setOnTouchListener(new ShareTouchListener(this));

                    sharePupView.findViewById(R.id.rb_data_share_all).setOnClickListener(this);
                    sharePupView.findViewById(R.id.rb_data_already_share).setOnClickListener(this);
                    sharePupView.findViewById(R.id.rb_data_not_share).setOnClickListener(this);

                    this.sharePopup = PopupUtils.createPopupWindow(this.context, sharePupView, -1, -1);
                    this.sharePopup.setOnDismissListener(new ShareDismissListener(this));
                }
                PopupUtils.showPopupAtBottom(this.context, this.sharePopup, this.divider);
                break;
            // Each share option reloads only when it changes shareState; page is reset first so
            // the page-1 success clears the old rows. The popup is dismissed either way, which
            // runs ShareDismissListener.
            case R.id.rb_data_already_share:
                if (this.shareState != 1) {
                    this.shareState = 1;
                    this.page = 1;
                    reloadData();
                    this.shareText.setText(getString(R.string.data_already_share));
                }
                this.sharePopup.dismiss();
                break;
            case R.id.rb_data_not_share:
                if (this.shareState != 0) {
                    this.shareState = 0;
                    this.page = 1;
                    reloadData();
                    this.shareText.setText(getString(R.string.data_not_share));
                }
                this.sharePopup.dismiss();
                break;
            case R.id.rb_data_share_all:
                if (this.shareState != -1) {
                    this.shareState = -1;
                    this.page = 1;
                    reloadData();
                    this.shareText.setText(getString(R.string.data_share_all));
                }
                this.sharePopup.dismiss();
                break;
            // The type options follow the same pattern: reload only on a changed typeFilter, show
            // the matching title, then dismiss typePopup.
            case R.id.rb_type_all:
                if (this.typeFilter != -1) {
                    this.typeFilter = -1;
                    this.page = 1;
                    reloadData();
                    this.typeText.setText(getString(R.string.data_type));
                }
                this.typePopup.dismiss();
                break;
            case R.id.rb_type_audio:
                if (this.typeFilter != 9) {
                    this.typeFilter = 9;
                    this.page = 1;
                    reloadData();
                    this.typeText.setText(getString(R.string.data_type_audio));
                }
                this.typePopup.dismiss();
                break;
            case R.id.rb_type_html5:
                if (this.typeFilter != 8) {
                    this.typeFilter = 8;
                    this.page = 1;
                    reloadData();
                    this.typeText.setText(getString(R.string.data_type_html5));
                }
                this.typePopup.dismiss();
                break;
            case R.id.rb_type_pdf:
                if (this.typeFilter != 3) {
                    this.typeFilter = 3;
                    this.page = 1;
                    reloadData();
                    this.typeText.setText(getString(R.string.data_type_pdf));
                }
                this.typePopup.dismiss();
                break;
            case R.id.rb_type_picture:
                if (this.typeFilter != 2) {
                    this.typeFilter = 2;
                    this.page = 1;
                    reloadData();
                    this.typeText.setText(getString(R.string.data_type_picture));
                }
                this.typePopup.dismiss();
                break;
            case R.id.rb_type_ppt:
                if (this.typeFilter != 4) {
                    this.typeFilter = 4;
                    this.page = 1;
                    reloadData();
                    this.typeText.setText(getString(R.string.data_type_ppt));
                }
                this.typePopup.dismiss();
                break;
            case R.id.rb_type_text:
                if (this.typeFilter != 7) {
                    this.typeFilter = 7;
                    this.page = 1;
                    reloadData();
                    this.typeText.setText(getString(R.string.data_type_text));
                }
                this.typePopup.dismiss();
                break;
            case R.id.rb_type_url:
                if (this.typeFilter != 6) {
                    this.typeFilter = 6;
                    this.page = 1;
                    reloadData();
                    this.typeText.setText(getString(R.string.data_type_url));
                }
                this.typePopup.dismiss();
                break;
            case R.id.rb_type_video:
                if (this.typeFilter != 1) {
                    this.typeFilter = 1;
                    this.page = 1;
                    reloadData();
                    this.typeText.setText(getString(R.string.data_type_video));
                }
                this.typePopup.dismiss();
                break;
            case R.id.rb_type_word:
                if (this.typeFilter != 5) {
                    this.typeFilter = 5;
                    this.page = 1;
                    reloadData();
                    this.typeText.setText(getString(R.string.data_type_word));
                }
                this.typePopup.dismiss();
                break;
        }
    }

    /**
     * The loading dialog is shown only for page 1, so loading more pages does not cover the list;
     * onFinish dismisses it.
     */
    final void reloadData() {
        if (this.page == 1) {
            MessageHelper.showLoadingDialog(this.context, getString(R.string.loading_tips));
        }
        requestData();
    }

    /**
     * The callback reads page and the filter fields when the response arrives, not when the
     * request was sent.
     */
    private void requestData() {
        JsonCallback listCallback = new JsonCallback() {
            @Override
            public void onSuccess(JSONArray response) {
                super.onSuccess(response);
                // The list is cleared only on success, so a failed page-1 reload keeps the rows
                // already shown.
                if (page == 1) {
                    dataList.clear();
                }
                List<UserLibraryVo> data = JsonUtils.fromJsonList(response.toString(), new TypeToken<List<UserLibraryVo>>() {
                }.getType());
                // Only an unfiltered page 1 is cached, since loadData shows it as the unfiltered
                // list on the next start.
                if (page == 1 && shareState == -1 && typeFilter == -1 && "".equals(labelId)) {
                    ObjectCache.save(data, "my_data_cache");
                }
                // showList appends the page; for page 1 that fills the list just cleared.
                showList(data);
            }

            @Override
            public void onFailure(int code, String errMsg) {
                super.onFailure(code, errMsg);
                // Undoes the increment from onLoadMore; it also runs for HTTP errors, after
                // showNetworkError. A failed page-1 request stays at page 1.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void showNetworkError(int code, String errMsg) {
                super.showNetworkError(code, errMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                MessageHelper.dismissLoadingDialog();
                // Both the refresh and load-more indicators are stopped, whichever one started the
                // request.
                listView.stopRefresh();
                listView.stopLoadMore();
                // The empty-data picture is shown only when page 1 has no rows; e.g. an empty page
                // 3 keeps the earlier rows and no picture.
                if (page == 1 && AppUtils.isCollectionEmpty(dataList)) {
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                } else {
                    listView.setBackgroundResource(R.drawable.none);
                }
            }
        };
        // Every filter goes to the query, with page and pageSize selecting the slice, e.g. page 3
        // with pageSize 10.
        ApiClient.queryAwardPage(this.page, this.pageSize, this.shareState, this.typeFilter, this.keyword, this.libraryCode, this.scope, this.labelId, listCallback);
    }

    /**
     * Fetches the label options; an empty or failed response leaves labelList as it was.
     */
    private void requestLabels() {
        JsonCallback labelsCallback = new JsonCallback() {
            @Override
            public void onSuccess(JSONArray response) {
                super.onSuccess(response);
                if (response != null && response.length() > 0) {
                    labelList = (JsonUtils.fromJsonArray(response.toString(), UserLibraryClassifyVo[].class));
                }
            }

            @Override
            public void onFailure(int code, String errMsg) {
                super.onFailure(code, errMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        };
        ApiClient.queryAllPage(labelsCallback);
    }

    /**
     * Pull-to-load is turned on only when a page is exactly full: with pageSize 10, 10 rows enable
     * it, 7 rows or none disable it, and 12 rows leave it as it was.
     */
    private void showList(List<UserLibraryVo> list) {
        if (AppUtils.isCollectionEmpty(list)) {
            this.listView.setPullLoadEnable(false);
        } else {
            int listSize = list.size();
            if (listSize >= pageSize) {
                if (listSize == pageSize) {
                    this.listView.setPullLoadEnable(true);
                }
            } else {
                this.listView.setPullLoadEnable(false);
            }
        }
        this.dataList.addAll(list);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Reloads from page 1 without the loading dialog that reloadData shows.
     */
    public final void refresh() {
        this.page = 1;
        requestData();
    }

    /**
     * EventBus calls this on the main thread; only a succeeded upload re-reads the library code
     * and reloads.
     */
    public final void onEventMainThread(UploadDataEvent event) {
        if (event.isSucceed()) {
            libraryCode = UserPrefs.getString("V4U002", "");
            refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initViews, so the bus stops delivering events to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}
