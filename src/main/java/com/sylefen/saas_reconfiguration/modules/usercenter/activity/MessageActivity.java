/*
 * Lists system messages in a pull-to-refresh, load-more XListView, backed by MessageAdapter over
 * the shared messages list. loadMessages requests page pageIndex of size pageSize through
 * ApiClient.queryPagedBills. Refresh resets pageIndex to 1, and load-more increments it before the
 * request. The callback's onSuccess merges rows, and onFinish stops the list animations, dismisses
 * the loading dialog and sets the empty background.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import com.google.gson.reflect.TypeToken;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.usercenter.adapter.MessageAdapter;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.NewsVo;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.f;

/**
 * 消息界面
 */
public class MessageActivity extends BaseActivity {

    @BindView(id = R.id.ll_header)
    private V4_HeaderView headerView;

    @BindView(id = R.id.list_system_message)
    private XListView listView;

    private MessageAdapter adapter;
    private ArrayList<NewsVo> messages = new ArrayList<NewsVo>();

    /**
     * Page size sent to the server, and also the threshold for deciding whether another page may
     * exist.
     */
    private int pageSize = 10;
    int pageIndex = 1;

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_system_message);
    }

    @Override
    public final void initData() {
        super.initData();
    }

    @Override
    public final void initView() {
        super.initView();

        headerView.setTitleAndListener("系统消息", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        //加载数据
        loadMessages();


        adapter = new MessageAdapter(this, messages);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadMessages();
            }

            @Override
            public void onLoadMore() {
                // pageIndex is advanced before the request, so the callback sees the number of the
                // page being fetched.
                pageIndex++;
                loadMessages();
            }
        });
    }

    /**
     * 创建XlistView用的数据
     */
    final void loadMessages() {
        JsonCallback callback = new JsonCallback() {

            @Override
            public void onSuccess(JSONArray data) {
                super.onSuccess(data);
                if (data != null && data.length() > 0) {
                    // Only a non-empty first page clears old rows; an empty refresh result keeps
                    // the previous list.
                    if (pageIndex == 1) {
                        messages.clear();
                    }

                    List<NewsVo> msgList = JsonUtils.fromJsonList(data.toString(), new TypeToken<List<NewsVo>>() {
                    }.getType());
                    int len = msgList.size();
                    // Example with pageSize 10: 7 rows disable load-more and exactly 10 enable it.
                    // More than 10 matches neither branch and leaves the setting unchanged.
                    if (len < pageSize) {
                        listView.setPullLoadEnable(false);
                    } else if (len == pageSize) {
                        listView.setPullLoadEnable(true);
                    }

                    messages.addAll(msgList);
                    adapter.notifyDataSetChanged();
                } else {
                    listView.setPullLoadEnable(false);
                    f.a(MessageActivity.this, getString(R.string.getData_noContent));
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                f.a(MessageActivity.this, strMsg);
                listView.setPullLoadEnable(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The empty-state picture appears only when on the first page with no messages;
                // later empty pages keep the plain background.
                listView.setBackgroundResource(pageIndex == 1 && AppUtils.isCollectionEmpty(messages) ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                listView.stopRefresh();
                listView.stopLoadMore();

                MessageHelper.dismissLoadingDialog();
                // With no messages at all there is nothing to page through, so load-more is turned
                // off whatever the branches above did.
                if (AppUtils.isCollectionEmpty(messages)) {
                    listView.setPullLoadEnable(false);
                }
            }
        };
        ApiClient.queryPagedBills(pageIndex, pageSize, callback);
    }

}
