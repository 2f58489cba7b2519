/*
 * Shows one user's shared library items: a header row with the avatar, name and share, like and
 * coin totals, followed by a paged pull-to-refresh list. readIntent unpacks the record passed
 * under "user", and initViews builds the title bar, header row and list only when a user is
 * present. loadLibraries then fetches pages for that user's id. The page field is shared by the
 * list listeners and the callback: refresh resets it, load-more advances it, and a failure steps
 * it back. The title's right icon opens SearchDataActivity for this user.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.User;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.adapter.PersonalDataAdapter;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserLibraryCelebrityVo;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserLibraryVo;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.kymjs.kjframe.ui.BindView;

/**
 * 同学的资料
 */

public class StudentsInfoActivity extends BaseActivity {


    /**
     * Supplies the header counts; stays null when the intent has no "user" extra.
     */
    private UserLibraryCelebrityVo celebrity;
    /**
     * Taken from celebrity; its id goes into every request and into the search screen's intent.
     */
    User user;
    /**
     * header
     */
    @BindView(id = R.id.ll_header)
    private V4_HeaderView header;

    /**
     * 列表头部
     */
    private View headerView;

    /**
     * 用户头像底部
     */
    private LinearLayout userHeaderLayout;

    /**
     * 用户头像
     */
    private ImageView userIcon;

    /**
     * 用户名
     */
    private TextView userNameText;

    /**
     * 资料总数
     */
    private TextView dataNumText;

    /**
     * 获赞数
     */
    private TextView dataUpText;

    /**
     * 获得奖励
     */
    private TextView dataAwardText;

    /**
     * list view 资料列表
     */
    @BindView(id = R.id.lv_data)
    private XListView dataListView;

    /**
     * 适配器
     */
    private PersonalDataAdapter adapter;

    /**
     * 数据列表
     */
    private List<UserLibraryVo> dataList = new ArrayList<>();

    /**
     * 页
     */
    int page = 1;
    /**
     * 一页数量
     */
    private int pageSize = 10;

    @Override
    public void initLayout() {
        setContentView(R.layout.act_students_info);
    }

    @Override
    public void readIntent() {
        super.readIntent();
        // The extra must be a serialized UserLibraryCelebrityVo, since the cast throws
        // ClassCastException for any other type.
        celebrity = (UserLibraryCelebrityVo) getIntent().getSerializableExtra("user");
        if (celebrity != null) {
            user = celebrity.getUser();
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        // Without a user the screen shows a toast and stays empty; the return also skips the first
        // load, which needs the user's id.
        if (user == null) {
            MessageHelper.showToast(this, getString(R.string.user_null));
            return;
        } else {
            header.setTitleWithRightImage(user.getNickName() + "的资料分享", R.drawable.v4_pic_theme_icon_search, new V4_HeaderView.OnHeaderClickListener() {
                @Override
                public void onLeftClick() {
                    StudentsInfoActivity.this.finish();
                }

                @Override
                public void onRightClick() {
                    super.onRightClick();
                    Intent intent = new Intent(StudentsInfoActivity.this.context, SearchDataActivity.class);

                    // Any value other than 1 makes SearchDataActivity use the library scope, and
                    // it sends the userId below as the query's user.
                    intent.putExtra("fromWhere", 2); //搜索TA的资料

                    intent.putExtra("userId", user.getUserId());
                    startActivity(intent);
                }
            });

            // Inflated without a parent and then added as a list header, so it scrolls together
            // with the items.
            headerView = getLayoutInflater().inflate(R.layout.header_students_info, null);
            userHeaderLayout = (LinearLayout) headerView.findViewById(R.id.ll_user_header);
            userIcon = (ImageView) headerView.findViewById(R.id.iv_user_icon);
            userNameText = (TextView) headerView.findViewById(R.id.tv_username);
            dataNumText = (TextView) headerView.findViewById(R.id.tv_data_num);
            dataUpText = (TextView) headerView.findViewById(R.id.tv_data_up);
            dataAwardText = (TextView) headerView.findViewById(R.id.tv_data_award);

            userHeaderLayout.setBackgroundColor(ThemeUtils.getThemeColor());

            // Each count is formatted, wrapped in a blue font tag and rendered through
            // Html.fromHtml inside the localized label.
            dataNumText.setText(Html.fromHtml(getString(R.string.data_num, "<font color=#168be1>" + AppUtils.formatCount(celebrity.getShareCount(), 1) + "</font>")));
            dataUpText.setText(Html.fromHtml(getString(R.string.data_up, "<font color=#168be1>" + AppUtils.formatCount(celebrity.getAppraiseCount(), 1) + "</font>")));
            // Unlike the other two counts, the coin count arrives as a string and must hold a
            // whole number for Long.parseLong.
            dataAwardText.setText(Html.fromHtml(getString(R.string.data_award, "<font color=#168be1>" + AppUtils.formatCount(Long.parseLong(celebrity.getCoinCount()), 1) + "</font>")));

            ImageLoader.loadAvatar(userIcon, user.getAvasterURL(), user.getSex());
            userNameText.setText(user.getNickName());

            adapter = new PersonalDataAdapter(context, dataList);
            dataListView.setAdapter(adapter);
            dataListView.addHeaderView(headerView);

            dataListView.setXListViewListener(new XListView.XListViewListener() {
                @Override
                public void onRefresh() {
                    // Refresh restarts from page 1; the callback then clears dataList before
                    // adding the results.
                    page = 1;
                    loadLibraries();
                }

                @Override
                public void onLoadMore() {
                    // Advanced before the request is sent; onFailure steps it back if that request
                    // fails.
                    page++;
                    loadLibraries();
                }
            });
        }
        loadLibraries();
    }


    /**
     * 加载数据
     */
    final void loadLibraries() {
        // Every load, first or later, shows the loading dialog that onFinish dismisses.
        MessageHelper.showLoadingDialog(context, getString(R.string.loading_tips));


        JsonCallback callback = new JsonCallback() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                super.onSuccess(jsonArray);
                // The list is cleared when results arrive rather than when refresh starts, so the
                // old rows stay visible until the new first page comes in.
                if (page == 1) {
                    dataList.clear();
                }
                List<UserLibraryVo> list = JsonUtils.fromJsonList(jsonArray.toString(), new TypeToken<List<UserLibraryVo>>() {
                }.getType());
                int size = list.size();
                // With pageSize 10, 6 items end paging and exactly 10 enable it; a larger count
                // leaves the current setting unchanged.
                if (size < pageSize) {
                    dataListView.setPullLoadEnable(false);
                } else if (size == pageSize) {
                    dataListView.setPullLoadEnable(true);
                }
                dataList.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Rolls back the page++ from onLoadMore so a retry requests the same page. It
                // also runs for HTTP errors, after showNetworkError.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void showNetworkError(int httpCode, String strMsg) {
                super.showNetworkError(httpCode, strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                MessageHelper.dismissLoadingDialog();
                dataListView.stopRefresh();
                dataListView.stopLoadMore();

                // The empty picture appears only when the first page came back with nothing; on
                // any later page the background is reset.
                if (page == 1 && AppUtils.isCollectionEmpty(dataList)) {
                    dataListView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                } else {
                    dataListView.setBackgroundResource(R.drawable.none);
                }
            }
        };

        // Uses the same endpoint as the search screen, fixed to scope 1, source -1, no keyword,
        // sort "new", an empty extra parameter and this user's id.
        ApiClient.queryAwardPage(page, pageSize, 1, -1, "", user.getUserId(), "new", "", callback);
    }
}
