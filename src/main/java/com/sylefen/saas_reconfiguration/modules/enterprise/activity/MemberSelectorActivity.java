/*
 * Lets the user pick members from a paged, searchable list and posts the picks back over EventBus.
 * initData reads the caller's target id, earlier picks and limit, plus the user's own id. initView
 * wires the header, the pull-to-refresh list, search, the side index bar and the strip of picked
 * members, then loads page 1. loadMembers is the single fetch path: pageIndex and searchText, set
 * by refresh, load-more, search and the clear button, decide what is requested. A tap on an item
 * adds it to or removes it from selectedMembers and selectedIds together, at matching positions.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImeActionHelper;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.ScrollSpeedLinearLayoutManger;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.adapter.ContactListAdapter;
import com.sylefen.saas_reconfiguration.modules.circle.adapter.SelectedMemberAdapter;
import com.sylefen.saas_reconfiguration.modules.circle.bean.UserInfo3rdVo;
import com.sylefen.saas_reconfiguration.modules.circle.view.SideBar;
import com.sylefen.saas_reconfiguration.modules.enterprise.elements.UserSelectionEvent;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.kymjs.kjframe.ui.BindView;

/**
 * 圈子成员选择器
 */
public class MemberSelectorActivity extends BaseActivity {
    /** 总集合  **/
    private List<UserInfo3rdVo> allMembers;
    @BindView(id = R.id.ll_header)
    private V4_HeaderView headerView;
    @BindView(id = R.id.friend_search)
    private EditText searchEdit;
    @BindView(id = R.id.btn_editext_close)
    private ImageView clearButton;
    private ContactListAdapter memberAdapter;
    @BindView(id = R.id.lvContact)
    private XListView listView;
    @BindView(id = R.id.sideBar)
    private SideBar sideBar;
    @BindView(id = R.id.tv_contact_index)
    private TextView indexText;
    // 已经选中的项目的ID
    private ArrayList<Long> selectedIds;
    private List<UserInfo3rdVo> selectedMembers;   //已经选中的会员集合
    private SelectedMemberAdapter selectedAdapter;
    private String targetId;// 回调获取者id
    private String indexKeys;       // 所有成员昵称的索引字母
    /**
     * Filled with exactly the same pages as allMembers; it is read only to pick the empty-list
     * background and to build the index letters.
     */
    private List<UserInfo3rdVo> filteredMembers;
    /**
     * 1-based page number sent with each request; refresh, search and clear reset it to 1, and
     * load-more raises it.
     */
    private int pageIndex;
    /**
     * Size of a full page: a response with exactly this many items keeps load-more enabled.
     */
    private final int pageSize = 100;
    /**
     * Search term sent with each request; only the IME search action and the clear button change
     * it, not typing.
     */
    private String searchText = "";
    /**
     * Highest number of members that can be picked; Integer.MAX_VALUE means no cap and makes
     * updateTitle use the count-only format.
     */
    private int limit = Integer.MAX_VALUE;
    @BindView(id = R.id.selected_member)
    private RecyclerView selectedRecycler;
    /**
     * The user's own id as a string; when it is empty, both the self-pick toast and the removal of
     * the user from loaded pages are skipped.
     */
    private String selfId;

    /**
     * The lists are created here and never reassigned, so the adapters and the callbacks always
     * work on the same instances.
     */
    public MemberSelectorActivity() {
        selectedIds = new ArrayList<>();
        selectedMembers = new ArrayList<>();

        filteredMembers = new ArrayList<>();
        allMembers = new ArrayList<>();
        targetId = "0";
        indexKeys = "";
        pageIndex = 1;
    }

    @Override
    public final void initData() {
        // 点击事件获取者ID
        targetId = getIntent().getStringExtra("targetId") == null ? targetId : getIntent().getStringExtra("targetId");
        //已经选择过的列表集合
        if (getIntent().getSerializableExtra("selectedIds") != null) {
            // Earlier picks are appended into the existing list instead of replacing it, so the
            // instance later given to the adapter stays the same.
            selectedIds.addAll((ArrayList<Long>) getIntent().getSerializableExtra("selectedIds"));
        }
        //已经被选中的会员集合
        if (getIntent().getSerializableExtra("selectedMembers") != null) {
            selectedMembers.addAll((List<UserInfo3rdVo>) getIntent().getSerializableExtra("selectedMembers"));
        }
        //最大限制是多少人
        limit = getIntent().getIntExtra("limited", Integer.MAX_VALUE);

        // 自己的id
        selfId = UserPrefs.getString4("V4U002", "");
    }
    @Override
    public final void initLayout() {
        setContentView(R.layout.act_member_selector);
    }

    @Override
    public final void initView() {
        clearButton.setOnClickListener(this);
        // The placeholder count text is overwritten by updateTitle later in initView.
        headerView.setTitleWithRightText("选择圈子成员", "完成(0/3)", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                MemberSelectorActivity.this.finish();
            }

            @Override
            public void onRightClick() {
                super.onRightClick();
                //通过事件发出选中的成员信息
                if (AppUtils.isCollectionEmpty(selectedMembers)) {
                    MessageHelper.showToast(MemberSelectorActivity.this, "先选择成员啊！亲");
                } else {
                    EventBus.getDefault().post(new UserSelectionEvent(targetId, selectedMembers, selectedIds));
                    finish();
                }
            }
        });

        // 初始化列表
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh starts again at page 1, so the success callback clears both lists before
                // adding.
                pageIndex = 1;
                loadMembers();
                Log.d("test", "onRefresh:" + listView.pullRefreshing);
            }

            @Override
            public void onLoadMore() {
                // The page number is raised before the request, and it is rolled back if the
                // request fails.
                pageIndex++;
                loadMembers();
                Log.d("test", "onLoadMore:" + listView.pullLoading);
            }
        });
        listView.setPullLoadEnable(true);

        // The adapter gets allMembers and selectedIds themselves; both are later changed in place
        // and followed by notifyDataSetChanged.
        memberAdapter = new ContactListAdapter(this, allMembers, selectedIds, indexKeys);
        listView.setAdapter(memberAdapter);
        memberAdapter.notifyDataSetChanged();

        sideBar.setListView(listView);
        sideBar.setTextView(indexText);

        ImeActionHelper.setSearchAction(searchEdit, new ImeActionHelper.ImeActionCallback() {
            @Override
            public void onAction() {
                // Searching starts again at page 1 with the submitted text, so the results replace
                // the list instead of being appended.
                pageIndex = 1;
                searchText = searchEdit.getText().toString();
                loadMembers();
            }
        });

        // 列表点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // XListView positions count header rows, so they are shifted to an index into
                // allMembers; taps on headers or footers fall out of range and are ignored.
                int index = position - listView.getHeaderViewsCount();
                if (index >= 0 && index < allMembers.size()) {
                    UserInfo3rdVo vo = allMembers.get(index);
                    boolean isFound = false;
                    int pos = -1;
                    // Linear search for the tapped member's user id; pos is the index shared by
                    // selectedMembers and selectedIds.
                    for (int i = 0; i < selectedMembers.size(); i++) {
                        if (selectedMembers.get(i).getUserId() == vo.getUserId()) {
                            isFound = true;
                            pos = i;
                            break;
                        }
                    }
                    // A second tap on a picked member deselects it; removal is always allowed,
                    // while the self and limit checks below apply only when adding.
                    if (isFound && pos != -1) {
                        selectedMembers.remove(pos);
                        selectedIds.remove(pos);
                        selectedAdapter.notifyDataSetChanged();
                    } else {
                        if (!TextUtils.isEmpty(selfId) && selfId.equals("" + vo.getUserId())) {
                            MessageHelper.showToast(MemberSelectorActivity.this, "不能@自己哦");
                            return;
                        }
                        // Example: with a limit of 3 and three members picked, a fourth tap shows
                        // the toast and changes nothing.
                        if (selectedMembers.size() >= limit) {
                            MessageHelper.showToast(MemberSelectorActivity.this, "最多只能邀请" + limit + "个成员");
                            return;
                        }
                        selectedMembers.add(vo);
                        selectedIds.add(vo.getUserId());
                        selectedAdapter.notifyDataSetChanged();
                        // Scrolls the strip to the member just added at its end.
                        selectedRecycler.smoothScrollToPosition(selectedMembers.size() - 1);
                    }
                    memberAdapter.notifyDataSetChanged();
                    updateTitle();

                }
            }
        });

        // Sets the header count before any data loads, replacing the placeholder text.
        updateTitle();

        ScrollSpeedLinearLayoutManger manger = new ScrollSpeedLinearLayoutManger(context, 0.7f);
        manger.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedRecycler.setLayoutManager(manger);

        selectedAdapter = new SelectedMemberAdapter(context);
        // The strip shows selectedMembers directly; item taps change that list and then call
        // notifyDataSetChanged on this adapter.
        selectedAdapter.setMembers(selectedMembers);
        selectedRecycler.setAdapter(selectedAdapter);

        loadMembers();
    }

    /**
     * Writes the pick count into the header's right text. Example: with 2 picked and a limit of 5,
     * the two-argument format gets 2 and 5; with no cap, only the count is used.
     */
    private void updateTitle() {
        String title;
        if (limit == Integer.MAX_VALUE) {
            title = String.format(getString(R.string.userCenter_myFriend_num2), selectedIds.size());
        } else {
            title = String.format(getString(R.string.userCenter_myFriend_num), selectedIds.size(), limit);
        }
        headerView.setRightText(title);
    }

    /**
     * Requests page pageIndex for searchText behind a loading dialog. Success merges the page into
     * the lists, failure undoes a load-more step, and onFinish stops both pull indicators and
     * hides the dialog.
     */
    private void loadMembers() {
        MessageHelper.showLoadingDialog(this, getString(R.string.xlistview_header_hint_loading));
        ApiClient.queryPagedSearchItems(pageIndex, searchText, new JsonCallback() {
            @Override
            public void onSuccess(JSONArray result, String s) {
                super.onSuccess(result, s);
                List<UserInfo3rdVo> pagedMembers = JsonUtils.fromJsonList(result.toString(), new TypeToken<List<UserInfo3rdVo>>() {
                }.getType());

                // Page 1 means a first load, refresh or search, so earlier results are dropped;
                // later pages append.
                if (pageIndex == 1) {
                    filteredMembers.clear();
                    allMembers.clear();
                }
                // Checked before the user is removed below, so a full page that held the user
                // still keeps load-more on. Example: 100 items enable load-more, 37 disable it.
                if (pagedMembers.size() == pageSize) {
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }

                // Removes at most one entry, the first whose id equals selfId, so the user is not
                // listed.
                if (!TextUtils.isEmpty(selfId)) {
                    for (int i = 0; i < pagedMembers.size(); i++) {
                        if (selfId.equals("" + pagedMembers.get(i).getUserId())) {
                            pagedMembers.remove(i);
                            break;
                        }
                    }

                }

                filteredMembers.addAll(pagedMembers);
                allMembers.addAll(pagedMembers);

                // An empty result shows the no-data picture as the list background.
                listView.setBackgroundResource(filteredMembers.isEmpty() ?
                        R.drawable.v4_pic_default_img_null_date : R.drawable.none);

                // Concatenates each member's index key in list order. The result is assigned to
                // the adapter's sectionLetters, because reassigning indexKeys alone would not
                // change the string the adapter got at construction.
                final StringBuilder letters = new StringBuilder();

                for (int i = 0; i < filteredMembers.size(); i++) {
                    letters.append(filteredMembers.get(i).getNickIndexKey());
                }
                indexKeys = letters.toString();
                memberAdapter.sectionLetters = indexKeys;
                memberAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int retCode, String msg) {
                super.onFailure(retCode, msg);
                // Undoes the load-more step so the next attempt asks for the same page; page 1 is
                // never lowered.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                MessageHelper.showToast(MemberSelectorActivity.this, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                listView.stopRefresh();
                listView.stopLoadMore();
                MessageHelper.dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_editext_close:
                // Only an active submitted search makes the button reload the full list from page
                // 1. If text was typed but not submitted, searchText is still empty and nothing
                // happens, not even clearing the box.
                if (!TextUtils.isEmpty(searchText)) {
                    pageIndex = 1;
                    searchEdit.setText(null);
                    searchText = "";
                    loadMembers();
                }
                break;

            default:
                break;
        }
    }
}
