/*
 * Shows one challenge game as a summary card (the user's passed-level count, score and rank) above
 * a grid of levels, three to a row, grouped under their round titles. loadPasses fetches the game
 * by the gameId extra and flattens each round's sub-levels into passList. It pads every round with
 * nulls to a multiple of three, which PassAdapter relies on when it reads three slots per row.
 * onResume reads the newest local GameRecord for the user and this game into lastGameId so the
 * adapter can mark the last played level. Pull-to-refresh and any StudyConstants event posted on
 * EventBus both rerun loadPasses.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.DbUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.study.bean.PassTwoVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.PassVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.ResultToPassVo;
import com.sylefen.saas_reconfiguration.modules.study.model.StudyConstants;
import com.sylefen.saas_reconfiguration.modules.study.db.GameRecord;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.color.ColorRelativeLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 
 * 闯关详情
 * 
 */
public class CompanyActivity extends BaseActivity {

    /**
     * Packs the two extras that initViews reads back; a missing or empty title later falls back to
     * the default heading.
     */
    public static void start(Context context, String gameId, String title) {
        Intent intent = new Intent(context, CompanyActivity.class);
        intent.putExtra("gameId", gameId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public final void initLayout() {
        this.setContentView(R.layout.company_activity);
    }

    /**
     * Id of the game whose levels are shown; it is sent to the API and also filters the local game
     * records in onResume.
     */
    private String gameId;

    @BindView(id = R.id.mHeader)
    private V4_HeaderView header;

    @BindView(id = R.id.mListView)
    private XListView listView;
    private PassAdapter adapter;
    /**
     * Flat list of levels in grid order, with null slots padding each round to a full row. It is
     * shared by reference with the adapter, so loadPasses clears and refills it in place instead
     * of replacing it.
     */
    private List<PassTwoVo> passList;
    private TextView titleView;
    private TextView passedView;
    private TextView scoreView;
    private TextView rankView;
    /**
     * Last parsed server result; it stays null until the first successful load, so the right
     * header button does nothing before then.
     */
    private ResultToPassVo resultVo;
    /**
     * Game id from the newest local record for this user and game, compared with each level's
     * questId to place the location marker; null when no record exists.
     */
    private String lastGameId;

    @Override
    public final void initViews() {
        super.initViews();
        // Registered here and unregistered in onDestroy, so onEventMainThread can reload the
        // levels while the screen exists.
        EventBus.getDefault().register(this);
        this.gameId = this.getIntent().getStringExtra("gameId");
        String title = this.getIntent().getStringExtra("title");
        title = TextUtils.isEmpty(title) ? "闯关" : title;
        this.header.setTitleWithRightImage(title, R.drawable.v4_pic_mission_icon_details, new V4_HeaderView.OnHeaderClickListener() {

            @Override
            public final void onLeftClick() {
                CompanyActivity.this.finish();
            }

            @Override
            public final void onTitleClick() {
                super.onTitleClick();
                AppUtils.scrollListToTop(CompanyActivity.this.listView);
            }

            @Override
            public final void onRightClick() {
                super.onRightClick();
                if (CompanyActivity.this.resultVo != null) {
                    CompanyInfoActivity.start(CompanyActivity.this.context, CompanyActivity.this.resultVo.getName(), CompanyActivity.this.resultVo.getDescription());
                }
            }
        });
        // The summary card scrolls with the list as a header; passing false makes it unselectable,
        // and its text views are filled on each successful load.
        View headerView = LayoutInflater.from(this.context).inflate(R.layout.company_activity_header, null);
        this.titleView = (TextView) headerView.findViewById(R.id.mTvTitle);
        this.passedView = (TextView) headerView.findViewById(R.id.mTvPassed);
        this.scoreView = (TextView) headerView.findViewById(R.id.mTvScore);
        this.rankView = (TextView) headerView.findViewById(R.id.mTvRankNo);
        ColorRelativeLayout colorRelativeLayout = (ColorRelativeLayout) headerView.findViewById(R.id.mLayoutInfo);
        colorRelativeLayout.setBackgroundColorAll(ThemeUtils.getThemeColor());
        this.listView.addHeaderView(headerView, null, false);

        this.passList = new ArrayList<PassTwoVo>();
        this.adapter = new PassAdapter(CompanyActivity.this, this.passList);
        this.listView.setAdapter(this.adapter);
        // Only pull-down refresh is offered; onLoadMore just clears the indicators.
        this.listView.setPullLoadEnable(false);
        this.listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                loadPasses();
            }

            @Override
            public void onLoadMore() {
                hideLoading();
            }
        });
        // First load; hideLoading dismisses the dialog on either success or failure.
        this.showLoading();
        this.loadPasses();
    }

    /**
     * Binds one list row to three consecutive slots of passList, so row n shows slots 3n, 3n+1 and
     * 3n+2.
     */
    private final class PassAdapter extends CommonAdapter<PassTwoVo> {

        public PassAdapter(Context context, List<PassTwoVo> list) {
            super(context, list, R.layout.company_activity_item);
        }

        // Three items per row
        @Override
        public final int getCount() {
            // Rounds the slot count up to whole rows: 7 slots give 2 + 1 = 3 rows, and 9 give 3.
            // The padding in loadPasses keeps the size a multiple of three.
            int count = 0;
            if (this.dataList != null && !this.dataList.isEmpty()) {
                count += this.dataList.size() / 3;
                count += this.dataList.size() % 3 == 0 ? 0 : 1;
            }
            return count;
        }

        @Override
        protected final void convert(CommonAdapter.ViewHolder holder, PassTwoVo item, int position) {
            TextView titleView = (TextView) holder.findView(R.id.mTvTitle);
            // The round title shows on row 0 and whenever this row's first slot belongs to a
            // different round than the previous row's first slot. With round A of 4 levels and
            // round B of 2, the slots are A1 A2 A3 A4 - - B1 B2 -, so row 0 shows A, row 1 hides
            // it and row 2 shows B. Padding keeps the first slot of every row a real level.
            if (position != 0 && AppUtils.equalsSafe(this.dataList.get((position - 1) * 3).get_parentId(), this.dataList.get(position * 3).get_parentId())) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(this.dataList.get(position * 3).get_parentName());
            }
            // Reads all three slots without bounds checks, so passList must hold a multiple of
            // three entries.
            this.bindItem(this.dataList.get(position * 3), holder, R.id.mLayoutItem_01, R.id.mIvIcon_01, R.id.mIvStar_01, R.id.mIvState_01, R.id.mTvName_01);
            this.bindItem(this.dataList.get(position * 3 + 1), holder, R.id.mLayoutItem_02, R.id.mIvIcon_02, R.id.mIvStar_02, R.id.mIvState_02, R.id.mTvName_02);
            this.bindItem(this.dataList.get(position * 3 + 2), holder, R.id.mLayoutItem_03, R.id.mIvIcon_03, R.id.mIvStar_03, R.id.mIvState_03, R.id.mTvName_03);
        }

        private void bindItem(final PassTwoVo item, CommonAdapter.ViewHolder holder, int layoutId, int iconId, int starId, int stateId, int nameId) {
            View layoutView = holder.findView(layoutId);
            ImageView iconView = (ImageView) holder.findView(iconId);
            ImageView starView = (ImageView) holder.findView(starId);
            ImageView stateView = (ImageView) holder.findView(stateId);
            TextView nameView = (TextView) holder.findView(nameId);

            // Null padding slots are INVISIBLE rather than GONE, so the remaining cells keep their
            // positions in the row.
            if (item == null) {
                layoutView.setVisibility(View.INVISIBLE);
            } else {
                layoutView.setVisibility(View.VISIBLE);
                layoutView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A locked level only shows a toast saying the earlier levels must be
                        // passed first. Any other level opens PassActivity with the level and game
                        // ids, using request code 1.
                        if (item.getLockFlag().equals("lock")) {
                            MessageHelper.showToast(PassAdapter.this.context, "前面的关卡还没有通过，不能跳过该关卡。");
                        } else {
                            Intent intent = new Intent(PassAdapter.this.context, PassActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("fromWhere", 0);
                            bundle.putString("questId", item.getQuestId());
                            bundle.putString("gameId", item.getGameId());
                            intent.putExtras(bundle);
                            ((Activity) PassAdapter.this.context).startActivityForResult(intent, 1);
                        }
                    }
                });

                // A passed level gets the pass badge even if it is also the last played one;
                // otherwise the location badge marks the level whose questId matches lastGameId.
                if (item.isQuestPass()) {
                    stateView.setVisibility(View.VISIBLE);
                    stateView.setImageResource(R.drawable.v4_pic_game_icon_pass);
                } else if (AppUtils.equalsSafe(CompanyActivity.this.lastGameId, item.getQuestId())) {
                    stateView.setVisibility(View.VISIBLE);
                    stateView.setImageResource(R.drawable.v4_pic_game_icon_location);
                } else {
                    stateView.setVisibility(View.GONE);
                }

                ImageLoader.loadImage(iconView, item.getImage());
                nameView.setText(item.getName());
                // One to three stars map to their own icons; any other value, including zero,
                // shows the empty-star icon.
                switch (item.getBestQuestStarNum()) {
                case 1:
                    starView.setImageResource(R.drawable.v4_pic_game_icon_1start);
                    break;
                case 2:
                    starView.setImageResource(R.drawable.v4_pic_game_icon_2start);
                    break;
                case 3:
                    starView.setImageResource(R.drawable.v4_pic_game_icon_3start);
                    break;
                default:
                    starView.setImageResource(R.drawable.v4_pic_game_icon_0start);
                    break;
                }
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Latest game record of the current user for this pass
        QueryBuilder builder = QueryBuilder.create(GameRecord.class);
        builder.whereEquals("_userId", UserPrefs.getString("V4U002", ""));
        builder.whereAppendAnd();
        builder.whereEquals("_passId", this.gameId);
        builder.appendOrderDescBy("_id");
        List list = DbUtils2.getLiteOrm().query(builder);
        this.lastGameId = list != null && !list.isEmpty() ? ((GameRecord) list.get(0)).getGameId() : null;
        // Redraws the rows so the new lastGameId is applied to the state badges.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fetches the game summary and its levels; called on first show, on pull-to-refresh and on
     * StudyConstants events.
     */
    private void loadPasses() {
        ApiClient.queryTaskByFlag(this.gameId, new PagedJsonCallback() {

            @Override
            public void onSuccess(String resultMsg, int totalPages, String resultNote) {
                CompanyActivity.this.resultVo = JsonUtils.fromJson2(resultMsg, ResultToPassVo.class);
                // The summary texts are updated on every success, before the round list is
                // checked.
                CompanyActivity.this.titleView.setText(CompanyActivity.this.resultVo.getName());
                CompanyActivity.this.passedView.setText("已通关：" + CompanyActivity.this.resultVo.getPassQuestedNum() + "关");
                CompanyActivity.this.scoreView.setText("获得：" + CompanyActivity.this.resultVo.getTotalScore() + "分");
                CompanyActivity.this.rankView.setText("排名：" + CompanyActivity.this.resultVo.getOrdSqu() + "名");

                List<PassVo> passVos = CompanyActivity.this.resultVo.getRoundLs();
                if (null != passVos && !passVos.isEmpty()) {
                    // The grid is rebuilt only when rounds came back; an empty or missing round
                    // list leaves the previous grid in place.
                    CompanyActivity.this.passList.clear();
                    for (PassVo passVo : passVos) {
                        List<PassTwoVo> passTwoVos = passVo.getSubRoundLs();
                        if (null != passTwoVos) {
                            for (PassTwoVo vo : passTwoVos) {
                                // Each level stores its round's id and name so the adapter can
                                // decide where round titles appear.
                                vo.set_parentId(passVo.getQuestId());
                                vo.set_parentName(passVo.getName());
                                CompanyActivity.this.passList.add(vo);
                            }
                            // Pad each group to a full row of three
                            int item = passTwoVos.size() % 3;
                            // A round of 4 levels leaves remainder 1, so two nulls are added to
                            // reach 6; a round of 3 adds none.
                            if (item != 0) {
                                for (int i = item; i < 3; i++) {
                                    CompanyActivity.this.passList.add(null);
                                }
                            }
                        }
                    }
                    CompanyActivity.this.adapter.notifyDataSetChanged();
                    CompanyActivity.this.hideLoading();
                } else {
                    CompanyActivity.this.hideLoading();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // The callback's message is shown as a toast and the indicators are cleared; the
                // list keeps its current contents.
                MessageHelper.showToast(CompanyActivity.this, strMsg);
                CompanyActivity.this.hideLoading();
            }
        });
    }

    /**
     * EventBus calls this on the main thread for any StudyConstants event posted while the screen
     * is registered, and it reloads from the server.
     */
    public void onEventMainThread(StudyConstants event) {
        this.loadPasses();
    }

    /**
     * Clears the dialog and both pull indicators, so one call suits the first load, a refresh and
     * the load-more callback.
     */
    private void hideLoading() {
        MessageHelper.dismissLoadingDialog();
        this.listView.stopRefresh();
        this.listView.stopLoadMore();
    }

}
