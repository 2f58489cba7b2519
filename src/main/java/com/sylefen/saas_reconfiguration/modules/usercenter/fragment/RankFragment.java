/*
 * Shows a points leaderboard for a scope and an optional keyword. The current user's own rank sits
 * in a fixed bar, the top three in a list header and everyone else in a paged list. loadRanking
 * first asks for the user's own ranking and, only when that succeeds, requests the current page of
 * the list; load-more requests the next page directly. Both page callbacks follow the same rules:
 * page 1 clears rankings and topRankings and moves the first three entries into the header slots,
 * and all remaining rows are appended to topRankings, which backs RankAdapter. pageIndex is
 * changed only by those callbacks and by resets to 1 in setKeyword and onRefresh.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.PersonInfoActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.UserRankingVo;

import java.util.ArrayList;
import java.util.List;

public final class RankFragment extends BaseRequestFragment
{
    private String				keyword;
    /**
     * Scope sent with every ranking request. It is read as is and never assigned in this class.
     */
    public String rankScope;
    XListView			listView;
    /**
     * Next page of the ranking list. It is reset to 1 for a refresh or a new keyword and advanced
     * after a page of at least 10 rows.
     */
    int					pageIndex	= 1;

    RankAdapter			adapter;
    /**
     * Up to three top entries shown in the header, rebuilt on each page-1 response.
     */
    List<UserRankingVo>			rankings;
    /**
     * Entries below the top three, in list order; this is the list RankAdapter displays.
     */
    List<UserRankingVo>			topRankings;

    private TextView			myRankView;
    private ImageView			myAvatarView;
    private TextView			myNameView;
    private TextView			myScoreView;

    View headerView;
    /**
     * Parallel lists of the three header slots, where index i shows rank i+1.
     */
    List<ImageView>				topAvatars;
    List<TextView>				topNames;
    List<TextView>				topScores;

    /**
     * Stores the keyword and, once initViews has created topRankings, reloads from page 1. A call
     * made before the views exist only stores the keyword for the first load.
     */
    public final void setKeyword(String keyword)
    {
        this.keyword = keyword;
        if (topRankings != null)
        {
            pageIndex = 1;
            loadRanking();
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.rank_fragment;
    }

    @Override
    protected void initViews()
    {
        listView = (XListView) findView(R.id.mListView);

        myRankView = (TextView) findView(R.id.mTvMyIndex);
        myAvatarView = (ImageView) findView(R.id.mIvMyAvatar);
        myNameView = (TextView) findView(R.id.mTvMyName);
        myScoreView = (TextView) findView(R.id.mTvMyScore);

        View header = getLayoutInflater().inflate(R.layout.rank_fragment_head, null);
        headerView = header.findViewById(R.id.mLayoutHeader);
        topAvatars = new ArrayList<ImageView>();
        topNames = new ArrayList<TextView>();
        topScores = new ArrayList<TextView>();
        topAvatars.add((ImageView) header.findViewById(R.id.mIvAvatar1));
        topAvatars.add((ImageView) header.findViewById(R.id.mIvAvatar2));
        topAvatars.add((ImageView) header.findViewById(R.id.mIvAvatar3));
        topNames.add((TextView) header.findViewById(R.id.mTvName1));
        topNames.add((TextView) header.findViewById(R.id.mTvName2));
        topNames.add((TextView) header.findViewById(R.id.mTvName3));
        topScores.add((TextView) header.findViewById(R.id.mTvScore1));
        topScores.add((TextView) header.findViewById(R.id.mTvScore2));
        topScores.add((TextView) header.findViewById(R.id.mTvScore3));
        // Added as a non-selectable header, so the top three scroll with the list and do not take
        // row clicks.
        listView.addHeaderView(header, null, false);

        rankings = new ArrayList<UserRankingVo>();
        topRankings = new ArrayList<UserRankingVo>();
        adapter = new RankAdapter(getContext(), topRankings);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener()
        {
            @Override
            public void onRefresh()
            {
                pageIndex = 1;
                loadRanking();
            }

            @Override
            public void onLoadMore()
            {
                // Requests the next page without re-querying the user's own rank. The callback
                // follows the same handling as the page callback in loadRanking.
                ApiClient.queryPagedRangeDept(pageIndex, rankScope, keyword,
                        new PagedJsonCallback()
                        {
                            @Override
                            public void onSuccess(String result, int pageIndex, String message)
                            {
                                List<UserRankingVo> tempList = JsonUtils.fromJsonArray(result, UserRankingVo[].class);
                                // The callback's pageIndex parameter shadows the field, so the
                                // fragment's value is read explicitly. A value of 1 means this
                                // response starts the ranking over.
                                boolean isTop3Loaded = RankFragment.this.pageIndex == 1;
                                if (isTop3Loaded)
                                {
                                    rankings.clear();
                                    topRankings.clear();
                                }
                                // Ten rows signal a full page, so pageIndex moves on and load-more
                                // is enabled; fewer rows end paging. The check runs before the top
                                // three are removed, so it counts the whole response.
                                if (tempList.size() >= 10)
                                {
                                    RankFragment.this.pageIndex++;
                                    listView.setPullLoadEnable(true);
                                }
                                else
                                {
                                    listView.setPullLoadEnable(false);
                                }

                                if (isTop3Loaded)
                                {
                                    // Takes up to three leading entries for the header. Each
                                    // removal is guarded, so a short page of, say, 2 rows fills
                                    // only two slots.
                                    if (tempList.size() > 0)
                                    {
                                        rankings.add(tempList.remove(0));
                                    }
                                    if (tempList.size() > 0)
                                    {
                                        rankings.add(tempList.remove(0));
                                    }
                                    if (tempList.size() > 0)
                                    {
                                        rankings.add(tempList.remove(0));
                                    }

                                    int topAvatarsSize = topAvatars.size();
                                    for (int i = 0; i < topAvatarsSize; i++)
                                    {
                                        // Filled slots get an avatar, name, score and a tap that
                                        // opens that person's profile. Unused slots are blanked
                                        // and lose their listener, so a person from an earlier
                                        // load can no longer be opened.
                                        if (i < rankings.size())
                                        {
                                            final UserRankingVo rankingVo = rankings.get(i);
                                            ImageLoader.loadAvatar(topAvatars.get(i), rankingVo.getAvatarURL(),
                                                    rankingVo.getSex());
                                            topNames.get(i).setText(rankingVo.getRealName());
                                            topScores.get(i).setText(rankingVo.getTotalScore() + "积分");
                                            topAvatars.get(i).setOnClickListener(new View.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(View v)
                                                {
                                                    Intent intent = new Intent(context, PersonInfoActivity.class);
                                                    intent.putExtra("name", rankingVo.getRealName());
                                                    intent.putExtra("userId", rankingVo.getUserId() + "");
                                                    context.startActivity(intent);
                                                }
                                            });
                                        }
                                        else
                                        {
                                            topAvatars.get(i).setImageResource(R.drawable.none);
                                            topNames.get(i).setText("");
                                            topScores.get(i).setText("");
                                            topAvatars.get(i).setOnClickListener(null);
                                        }
                                    }
                                    headerView.setVisibility(View.VISIBLE);
                                }
                                // What remains is appended: ranks 4 onward on page 1, whole pages
                                // after that.
                                topRankings.addAll(tempList);
                                adapter.notifyDataSetChanged();
                                MessageHelper.dismissLoadingDialog();

                                listView.stopRefresh();
                                listView.stopLoadMore();
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage)
                            {
                                MessageHelper.dismissLoadingDialog();
                                listView.stopRefresh();
                                listView.stopLoadMore();
                                showToast(errorMessage);
                            }
                        });
            }
        });
    }

    /**
     * Only the first load shows the dialog; refreshes and keyword changes call loadRanking without
     * it.
     */
    @Override
    protected void loadData()
    {
        showLoadingDialog();
        loadRanking();
    }

    @Override
    public void tryLoadData()
    {
        super.tryLoadData();
        AppUtils.hideKeyboard(listView);
    }

    /**
     * Makes two chained requests: the user's own rank, then, on success, the current page of the
     * list. If the first request fails, the list request is never made.
     */
    private void loadRanking()
    {
        // 加载我的排名
        ApiClient.queryByRangeDept(rankScope, keyword, new PagedJsonCallback()
        {
            @Override
            public void onFailure(int errorCode, String errorMessage)
            {
                MessageHelper.dismissLoadingDialog();
                listView.stopRefresh();
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(String result, int pageIndex, String message)
            {
                // When parsing gives null, the personal bar keeps its previous values, but the
                // list request below still runs.
                UserRankingVo rankingVo = JsonUtils.fromJson2(result,
                        UserRankingVo.class);

                if (rankingVo != null)
                {
                    // 我的排名
                    int myRank = rankingVo.getRankNo();
                    // A rank of 0 or less means no rank yet, and the bar shows 暂无.
                    myRankView.setText(myRank > 0 ? String.valueOf(myRank) : "暂无");
                    ImageLoader.loadAvatar(myAvatarView, rankingVo.getAvatarURL(), rankingVo.getSex());
                    // Colleagues surpassed equals rankingCount minus rankNo. For example, 50
                    // ranked at rank 8 gives "我超越 42 位同事".
                    SpannableString spanMessage = new SpannableString("我超越 "
                            + (rankingVo.getRankingCount() - rankingVo.getRankNo())
                            + " 位同事");

                    // The prefix "我超越 " and the suffix " 位同事" are both 4 characters, so the span
                    // from 4 to length-4 colours only the number: 4 to 6 for "42".
                    spanMessage.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,
                            R.color.v4_sup_fb4e4e)), 4, spanMessage.length() - 4,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    myNameView.setText(spanMessage);
                    myScoreView.setText(rankingVo.getTotalScore() + "积分");
                }

                // 加载排名
                ApiClient.queryPagedRangeDept(RankFragment.this.pageIndex, RankFragment.this.rankScope,
                        RankFragment.this.keyword, new PagedJsonCallback()
                        {
                            // This page request is started from inside the personal-rank callback,
                            // so it runs only after that callback, and only on its success.
                            @Override
                            public void onSuccess(String result, int pageIndex, String message)
                            {
                                List<UserRankingVo> tempList = JsonUtils.fromJsonArray(result, UserRankingVo[].class);
                                boolean isTop3Loaded = RankFragment.this.pageIndex == 1;
                                if (isTop3Loaded)
                                {
                                    rankings.clear();
                                    topRankings.clear();
                                }
                                // Example: page 1 with 10 rows moves pageIndex to 2, with 3 rows
                                // going to the header and 7 to the list as ranks 4 to 10. Page 2's
                                // first row then lands at list position 7 and is shown as rank 11.
                                if (tempList.size() >= 10)
                                {
                                    RankFragment.this.pageIndex++;
                                    listView.setPullLoadEnable(true);
                                }
                                else
                                {
                                    listView.setPullLoadEnable(false);
                                }

                                if (isTop3Loaded)
                                {
                                    if (tempList.size() > 0)
                                    {
                                        rankings.add(tempList.remove(0));
                                    }
                                    if (tempList.size() > 0)
                                    {
                                        rankings.add(tempList.remove(0));
                                    }
                                    if (tempList.size() > 0)
                                    {
                                        rankings.add(tempList.remove(0));
                                    }

                                    // The loop runs over the three slots rather than over
                                    // rankings, so slots beyond the available entries are cleared.
                                    int topAvatarsSize = topAvatars.size();
                                    for (int i = 0; i < topAvatarsSize; i++)
                                    {
                                        if (i < rankings.size())
                                        {
                                            // Final copy captured by the click listener. It
                                            // shadows the outer rankingVo that holds the personal
                                            // rank.
                                            final UserRankingVo rankingVo = rankings.get(i);
                                            ImageLoader.loadAvatar(topAvatars.get(i), rankingVo.getAvatarURL(),
                                                    rankingVo.getSex());
                                            topNames.get(i).setText(rankingVo.getRealName());
                                            topScores.get(i).setText(rankingVo.getTotalScore() + "积分");
                                            topAvatars.get(i).setOnClickListener(new View.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(View v)
                                                {
                                                    Intent intent = new Intent(context, PersonInfoActivity.class);
                                                    intent.putExtra("name", rankingVo.getRealName());
                                                    intent.putExtra("userId", rankingVo.getUserId() + "");
                                                    context.startActivity(intent);
                                                }
                                            });
                                        }
                                        else
                                        {
                                            topAvatars.get(i).setImageResource(R.drawable.none);
                                            topNames.get(i).setText("");
                                            topScores.get(i).setText("");
                                            topAvatars.get(i).setOnClickListener(null);
                                        }
                                    }
                                    // The header is made visible only by a page-1 response.
                                    headerView.setVisibility(View.VISIBLE);
                                }
                                topRankings.addAll(tempList);
                                adapter.notifyDataSetChanged();
                                // On success, the dialog opened by loadData is closed here, after
                                // both requests.
                                MessageHelper.dismissLoadingDialog();

                                listView.stopRefresh();
                                listView.stopLoadMore();
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage)
                            {
                                MessageHelper.dismissLoadingDialog();
                                listView.stopRefresh();
                                listView.stopLoadMore();
                                showToast(errorMessage);
                            }
                        });
            }
        });
    }

    /**
     * Row adapter over topRankings. Each row shows an avatar, a rank number, a name and a score,
     * and opens the person's profile on tap.
     */
    final class RankAdapter extends CommonAdapter
    {
        public RankAdapter(Context ctx, List<UserRankingVo> data)
        {
            super(ctx, data, R.layout.rank_fragment_item);
        }

        @Override
        protected void convert(ViewHolder holder, Object item, int position)
        {
            final UserRankingVo rankingVo = (UserRankingVo) item;
            ImageLoader.loadAvatar((ImageView) holder.findView(R.id.mIvAvatar), rankingVo.getAvatarURL(),
                    rankingVo.getSex());
            // Ranks 1 to 3 live in the header, so a row shows position + 4; position 0 reads 4.
            holder.setText2(R.id.mTvIndex, (position + 4) + "");
            holder.setText2(R.id.mTvName, rankingVo.getRealName());
            holder.setText2(R.id.mTvScore, rankingVo.getTotalScore() + "积分");
            // The listener is set again on every bind, so a recycled row opens the person it
            // currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(context, PersonInfoActivity.class);
                    intent.putExtra("name", rankingVo.getRealName());
                    intent.putExtra("userId", rankingVo.getUserId() + "");
                    context.startActivity(intent);
                }
            });
        }
    }
}
