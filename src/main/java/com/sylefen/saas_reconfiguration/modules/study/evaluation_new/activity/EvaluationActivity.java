/*
 * Shows a paged list of evaluations filtered by a class picker, with a header link to the history
 * screen. On start it fetches the class list, fills the picker and selects the first class, then
 * requests page one for that class from the class call's onFinish. Picker clicks and
 * pull-to-refresh restart paging from page one, while pulling up loads the next page. All these
 * page requests share pageNum, voList and the adapter, and they merge results the same way.
 * requestGeneration lets a restart discard page responses issued before it, and EventBus events
 * carrying an evaluation id bump that row's join count in place.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.adapter.EvaluationPairAdapter;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.model.LongHolder;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqClass;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqVo;
import com.sylefen.saas_reconfiguration.v4.view.HorizontalPickerView;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.V4_HorizontalPickerView_Second;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.kymjs.kjframe.ui.BindView;

public class EvaluationActivity extends BaseActivity {
    @BindView(id = R.id.mNormalHeader)
    private V4_HeaderView header;
    @BindView(id = R.id.mHorizontalPickerView)
    V4_HorizontalPickerView_Second pickerView;
    @BindView(id = R.id.mLvData)
    XListView listView;
    @BindView(id = R.id.mLayoutPicker)
    LinearLayout pickerLayout;

    /**
     * Created near the end of initView; the listeners registered before it only use it inside
     * callbacks that run later.
     */
    EvaluationPairAdapter adapter;

    /**
     * Next page to request, starting at 1; a success advances it only when a full page arrives, so
     * load-more asks for the following page, and restarts set it back to 1.
     */
    int pageNum = 1;
    /**
     * Page size sent with every request and also the full-page threshold: a response with fewer
     * rows marks the last page.
     */
    static int pageSize = 10;
    /**
     * Position in classList of the picked class, or -1 until the class list loads with at least
     * one entry; any out-of-range value makes requests use class id 0.
     */
    int selectedIndex = -1;
    /**
     * Raised when a class change or refresh restarts paging; a page response from an earlier
     * generation is ignored.
     */
    int requestGeneration = 0;

    /**
     * Backing list handed to the adapter, so it is changed in place with clear and addAll,
     * followed by notifyDataSetChanged, never reassigned.
     */
    List<CpCpqVo> voList = new ArrayList<>();
    /**
     * Classes in picker order, so an index reported by the picker maps directly into this list.
     */
    List<CpCpqClass> classList = new ArrayList<>();

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_evaluation_new);
    }

    @Override
    public final void initView() {
        super.initView();

        // Paired with the unregister call in onDestroy so the bus delivers LongHolder events to
        // onEventMainThread only while the screen exists.
        EventBus.getDefault().register(this);

        header.setTitleWithRightText("测评", "修炼记录", new V4_HeaderView.OnHeaderClickListener() {

            @Override
            public void onTitleClick() {
                super.onTitleClick();
                // Tapping the title jumps the list back to its first row.
                AppUtils.scrollListToTop(listView);
            }

            @Override
            public void onRightClick() {
                super.onRightClick();
                startActivity(new Intent(context, EvaluationHistoryActivity.class));
            }

            @Override
            public void onLeftClick() {
                finish();
            }
        });

        pickerView.setOnItemClickListener(new HorizontalPickerView.OnItemClickListener() {
            // Switching class restarts paging: the old rows are cleared and redrawn at once so
            // they are not shown under the new class, and the generation is raised so a
            // still-pending page for the previous class is ignored.
            @Override
            public final void onItemClick(int index) {
                selectedIndex = index;
                pageNum = 1;
                voList.clear();
                adapter.notifyDataSetChanged();

                final int gen = ++requestGeneration;
                showLoading();
                // Class id comes from the selected class when the index is in range, otherwise 0;
                // e.g. index 2 with three classes uses classList.get(2).getId().
                ApiClient.queryGroupPage(selectedIndex >= 0 && selectedIndex < classList.size() ? classList.get(selectedIndex).getId() : 0, pageNum, pageSize, new JsonCallback() {
                    @Override
                    public void onSuccess(JSONArray jsonArray) {
                        super.onSuccess(jsonArray);
                        // A response whose captured generation no longer matches was overtaken by
                        // a later restart and is dropped before it can touch voList or pageNum.
                        if (gen != requestGeneration) return;
                        List<CpCpqVo> list = JsonUtils.fromJsonArray(jsonArray.toString(), CpCpqVo[].class);
                        // Only page one replaces the list; later pages append.
                        if (pageNum == 1) {
                            voList.clear();
                        }
                        // A full page means more may follow: with pageSize 10, a page of 10 rows
                        // moves pageNum from 1 to 2 and enables pull-up loading, while a page of 4
                        // leaves pageNum unchanged and disables it.
                        if (list.size() >= pageSize) {
                            pageNum++;
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }

                        voList.addAll(list);

                        adapter.notifyDataSetChanged();

                        // An empty list after merging shows the no-data picture behind the list;
                        // otherwise the background is cleared.
                        if (voList.isEmpty()) {
                            listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                        } else {
                            listView.setBackgroundResource(R.drawable.none);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        super.onFailure(errorCode, errorMessage);
                        MessageHelper.showToast(EvaluationActivity.this, errorMessage);
                    }

                    // Stops the loading dialog and both pull indicators whichever action started
                    // the request, since picker, refresh and load-more responses all end here.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                    }
                });
            }
        });

        listView.setXListViewListener(new XListView.XListViewListener() {

            // Pull-down reload of the current class. Unlike a picker click, it neither clears
            // voList first nor shows the loading dialog, so old rows stay until page one returns.
            // It still raises the generation so older page responses are discarded.
            @Override
            public void onRefresh() {
                pageNum = 1;

                final int gen = ++requestGeneration;
                ApiClient.queryGroupPage(selectedIndex >= 0 && selectedIndex < classList.size() ? classList.get(selectedIndex).getId() : 0, pageNum, pageSize, new JsonCallback() {
                    @Override
                    public void onSuccess(JSONArray jsonArray) {
                        super.onSuccess(jsonArray);
                        if (gen != requestGeneration) return;
                        List<CpCpqVo> list = JsonUtils.fromJsonArray(jsonArray.toString(), CpCpqVo[].class);
                        if (pageNum == 1) {
                            voList.clear();
                        }
                        if (list.size() >= pageSize) {
                            pageNum++;
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }

                        voList.addAll(list);

                        adapter.notifyDataSetChanged();

                        if (voList.isEmpty()) {
                            listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                        } else {
                            listView.setBackgroundResource(R.drawable.none);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        super.onFailure(errorCode, errorMessage);
                        MessageHelper.showToast(EvaluationActivity.this, errorMessage);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                    }
                });
            }

            // Requests the page pageNum already points at. It captures the current generation
            // without raising it, so a refresh or class change made meanwhile causes this response
            // to be dropped.
            @Override
            public void onLoadMore() {
                final int gen = requestGeneration;
                ApiClient.queryGroupPage(selectedIndex >= 0 && selectedIndex < classList.size() ? classList.get(selectedIndex).getId() : 0, pageNum, pageSize, new JsonCallback() {
                    @Override
                    public void onSuccess(JSONArray jsonArray) {
                        super.onSuccess(jsonArray);
                        if (gen != requestGeneration) return;
                        List<CpCpqVo> list = JsonUtils.fromJsonArray(jsonArray.toString(), CpCpqVo[].class);
                        if (pageNum == 1) {
                            voList.clear();
                        }
                        if (list.size() >= pageSize) {
                            pageNum++;
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }

                        voList.addAll(list);

                        adapter.notifyDataSetChanged();

                        if (voList.isEmpty()) {
                            listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                        } else {
                            listView.setBackgroundResource(R.drawable.none);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        super.onFailure(errorCode, errorMessage);
                        MessageHelper.showToast(EvaluationActivity.this, errorMessage);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                    }
                });
            }
        });

        // The adapter wraps voList itself, so the merges in the callbacks appear after
        // notifyDataSetChanged.
        adapter = new EvaluationPairAdapter(context, voList);
        listView.setAdapter(adapter);
        // Pull-up loading stays off until a page response reports a full page.
        listView.setPullLoadEnable(false);

        showLoading();
        // Loads the classes first; the first page is requested only from this call's onFinish, so
        // it uses whatever selection the class response produced.
        ApiClient.queryGroupInfo(new JsonCallback() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                super.onSuccess(jsonArray);

                // Classes are appended to the list, and the picker items are added from it in the
                // same order.
                classList.addAll(JsonUtils.fromJsonArray(jsonArray.toString(), CpCpqClass[].class));

                // With no classes the picker row is hidden and selectedIndex stays -1, so the
                // first page is requested with class id 0.
                if (classList.isEmpty()) {
                    pickerLayout.setVisibility(View.GONE);
                } else {
                    for (int i = 0; i < classList.size(); i++) {
                        pickerView.addItem(classList.get(i).getName());
                    }
                    selectedIndex = 0;
                    pickerLayout.setVisibility(View.VISIBLE);
                    // Highlights the first class in the picker; the page load for it is issued in
                    // onFinish below.
                    pickerView.selectItem(selectedIndex, false);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Takes the current generation without raising it, so a picker click or refresh
                // made before this first page returns takes precedence over it.
                final int gen = requestGeneration;
                ApiClient.queryGroupPage(selectedIndex >= 0 && selectedIndex < classList.size() ? classList.get(selectedIndex).getId() : 0, pageNum, pageSize, new JsonCallback() {
                    @Override
                    public void onSuccess(JSONArray jsonArray) {
                        super.onSuccess(jsonArray);
                        if (gen != requestGeneration) return;
                        List<CpCpqVo> list = JsonUtils.fromJsonArray(jsonArray.toString(), CpCpqVo[].class);
                        if (pageNum == 1) {
                            voList.clear();
                        }
                        if (list.size() >= pageSize) {
                            pageNum++;
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }

                        voList.addAll(list);

                        adapter.notifyDataSetChanged();

                        if (voList.isEmpty()) {
                            listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                        } else {
                            listView.setBackgroundResource(R.drawable.none);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        super.onFailure(errorCode, errorMessage);
                        MessageHelper.showToast(EvaluationActivity.this, errorMessage);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                    }
                });
            }
        });
    }

    /**
     * Unregisters before the base teardown, matching the register call in initView.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // Bumps the join count of the evaluation with the posted id
    public void onEventMainThread(LongHolder holder) {
        // Delivered on the main thread, so voList and the adapter are changed directly; only the
        // first row with a matching id is updated, and with no rows loaded the event is ignored.
        if (voList == null || voList.isEmpty()) return;
        for (CpCpqVo cpCpqVo : voList) {
            if (cpCpqVo.getId() == holder.value) {
                cpCpqVo.setUserJoinNum(cpCpqVo.getUserJoinNum() + 1);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
