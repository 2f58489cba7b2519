/*
 * Lists the user's collected topics in a paged, pull-to-refresh list using TopicListAdapter. The
 * adapter's voice playback is paused when the page is hidden or paused, and released on refresh
 * and destroy. loadTopics requests pageIndex with an empty search string: page 1 replaces the list
 * and later pages append to it. onFinish then closes the dialog, stops the list spinners and shows
 * a placeholder when page 1 comes back empty.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.fragment;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.adapter.TopicListAdapter;
import com.sylefen.saas_reconfiguration.modules.circle.bean.TopicVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 
 * @description:我收藏的话题
 */

public final class TopicCollectionFragment extends BaseRequestFragment
{
    private XListView			listView;

    private TopicListAdapter	adapter;

    private List<TopicVo>		topics		= new ArrayList<TopicVo>();

    private int					pageIndex	= 1;

    private int					pageSize	= 10;

    @Override
    protected int getLayoutId()
    {
        return R.layout.frg_topic_collection;
    }

    @Override
    protected void initViews()
    {
        listView = (XListView) findView(R.id.list_topic_collection);
        adapter = new TopicListAdapter(context, topics);

        listView.setAdapter(adapter);

        listView.setXListViewListener(new XListView.XListViewListener()
        {
            public void onRefresh()
            {
                if (adapter != null)
                {
                    // Stops any voice playback before the list content is replaced.
                    adapter.releaseVoice();
                }

                pageIndex = 1;
                loadTopics();
            }

            public void onLoadMore()
            {
                // Unlike the other lists, pageIndex advances before the request. onFailure rolls
                // it back, so a failed load-more asks for the same page next time.
                pageIndex++;
                loadTopics();
            }
        });
    }

    @Override
    protected void loadData()
    {
        loadTopics();
    }

    @Override
    public void tryLoadData()
    {
        super.tryLoadData();
        AppUtils.hideKeyboard(listView);
    }

    private void loadTopics()
    {
        // The loading dialog appears only for page 1, that is, the first load and refreshes.
        if (pageIndex == 1)
        {
            MessageHelper.showLoadingDialog(context, getString(R.string.loading_tips));
        }

        ApiClient.queryPagedSearchAlt(pageIndex, pageSize, "", new JsonCallback()
        {
            public void onSuccess(JSONArray response)
            {
                super.onSuccess(response);

                if (pageIndex == 1)
                {
                    topics.clear();
                }

                List<TopicVo> results = JsonUtils.fromJsonArray(
                        response.toString(), TopicVo[].class);
                int resultCount = results.size();

                // Load-more is enabled only for exactly pageSize results and disabled for fewer. A
                // larger result leaves the setting as it was.
                if (resultCount < pageSize)
                {
                    listView.setPullLoadEnable(false);
                }
                else if (resultCount == pageSize)
                {
                    listView.setPullLoadEnable(true);
                }
                topics.addAll(results);
                adapter.notifyDataSetChanged();
            }
            
            public void onFailure(int errorCode, String errorMessage)
            {
                super.onFailure(errorCode, errorMessage);
                pageIndex--;
            }
            
            public void onFinish()
            {
                super.onFinish();
                
                MessageHelper.dismissLoadingDialog();
                
                listView.stopRefresh();

                listView.stopLoadMore();
                
                // The placeholder appears only on page 1 with no topics, so a later page keeps the
                // rows already shown.
                if (pageIndex == 1 && AppUtils.isCollectionEmpty(topics))
                {
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                }
                else
                {
                    listView.setBackgroundResource(R.drawable.none);
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean state)
    {
        super.setUserVisibleHint(state);
        // Playback is paused whenever the fragment reports it is no longer visible to the user.
        if (!state)
        {
            if (adapter != null)
            {
                adapter.pauseVoice();
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        if (adapter != null)
        {
            adapter.pauseVoice();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if (adapter != null)
        {
            // Voice playback is released rather than paused, since the fragment is being
            // destroyed.
            adapter.releaseVoice();
        }
    }
}
