/*
 * Shows one class's sign-in records for a single month, one row per day with that day's sign-in
 * count, and a total in a text view above the list. The month arrives as a DateTime extra and can
 * be changed with a year-month picker. Choosing a different month updates the label and reloads.
 * loadList fetches the whole month in one request, keyed by classId and the month as yyyyMM, and
 * replaces signDates, the list the adapter holds.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView.XListViewListener;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassSignDateVo;
import com.sylefen.saas_reconfiguration.modules.project.dialog.DateTimePickerDialog;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView.OnHeaderClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.kymjs.kjframe.ui.BindView;

public class MoreSignInPersonStatisticalActivity extends BaseActivity {
    @BindView(id = R.id.mHeader)         private V4_HeaderView header;
    @BindView(id = R.id.mTvSelectMonth)  private TextView selectMonthView;
    @BindView(id = R.id.mTvSignedDayCount) private TextView signedDayCount;
    @BindView(id = R.id.mListView)       private XListView listView;
    
    private long classId;//班级ID
    /**
     * start passes the DateTime as a serializable extra, and onCreate casts it back. Only its year
     * and month are used, for the label, the picker and the request.
     */
    private DateTime date;//当前月
    private List<ClassSignDateVo> signDates = new ArrayList<>();
    private SignDateAdapter adapter;
    
    @Override
    public final void  initContentView() {
        setContentView(R.layout.more_sign_in_person_statistical_activity);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        classId = getIntent().getLongExtra("classId", 0);
        date = (DateTime) getIntent().getSerializableExtra("date");
        header.setTitleAndListener("更多", new OnHeaderClickListener() {
            @Override
			public void onLeftClick() {
				finish();
			}
        });
        selectMonthView.setText(date.toString("yyyy年MM月"));
        // The activity itself is the click listener; the onClick override below handles the month
        // view.
        selectMonthView.setOnClickListener(this);
        adapter = new SignDateAdapter(context, signDates);
        listView.setAdapter(adapter);
        // One request returns the whole month, so load more stays off and its handler is left
        // empty. Pull-to-refresh repeats the same request.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListViewListener() {
            @Override
            public void onRefresh() {
                loadList();
            }

            @Override
            public void onLoadMore() {
            }
        });
        loadList();
    }

    public static void start(Context context, long classId, DateTime date){
    	Intent intent = new Intent(context, MoreSignInPersonStatisticalActivity.class);
    	intent.putExtra("classId", classId);
    	intent.putExtra("date", date);
    	context.startActivity(intent); 
    }
    
    @Override
    public void onClick(View view) {
    	// The base class sees the click first, then the month view is matched by id.
    	super.onClick(view);
    	switch (view.getId()) {
            case R.id.mTvSelectMonth:
                // 选择年月
                new DateTimePickerDialog(context, new DateTimePickerDialog.OnDateSelectListener() {
                    @Override
                    public void onDateSelected(DateTime date) {
                        // A request is sent only when the year or month changes. Picking the month
                        // already shown does nothing, and the day of the picked date is ignored.
                        if (MoreSignInPersonStatisticalActivity.this.date.getYear() != date.getYear()
                                || MoreSignInPersonStatisticalActivity.this.date.getMonthOfYear() != date.getMonthOfYear()) {
                            MoreSignInPersonStatisticalActivity.this.date = date;
                            selectMonthView.setText(MoreSignInPersonStatisticalActivity.this.date.toString("yyyy年MM月"));
                            loadList();
                        }
                    }
                }, date.getYear(), date.getMonthOfYear()).show();
                break;
            default:
                break;
		}
    }
    
    final void loadList() {
        showLoading();
        // The month is sent as a four-digit year followed by a two-digit month, so month 3 becomes
        // "03" after the year.
        ApiClient.queryUserSignDateMore(classId, date.toString("yyyyMM"), new PagedJsonCallback() {
            @Override
            public void onSuccess(String result, int errorCode, String message) {
                //总数据
                signDates.clear();
                signDates.addAll((List<ClassSignDateVo>) JsonUtils.fromJsonArray(result, ClassSignDateVo[].class));
                //签到天数
                signedDayCount.setText(String.valueOf(errorCode));
                adapter.notifyDataSetChanged();
                listView.stopRefresh();
                listView.stopLoadMore();
                MessageHelper.dismissLoadingDialog();
                if(AppUtils.isCollectionEmpty(signDates)) {
                	listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                } else {
                	listView.setBackgroundResource(R.drawable.none);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // On failure the rows already shown stay in place, and the placeholder depends
                // only on whether signDates is still empty.
                MessageHelper.showToast(MoreSignInPersonStatisticalActivity.this, msg);
                listView.stopRefresh();
                listView.stopLoadMore();
                MessageHelper.dismissLoadingDialog();
                if(AppUtils.isCollectionEmpty(signDates)) {
                	listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                } else {
                	listView.setBackgroundResource(R.drawable.none);
                }
            }
        });
    }
    
    private final class SignDateAdapter extends CommonAdapter {
		@Override
		protected void convert(ViewHolder holder, Object item, int position) {
			ClassSignDateVo vo = (ClassSignDateVo) item;
			TextView tvTime = (TextView) holder.findView(R.id.mTvTime);
			TextView tvCount = (TextView) holder.findView(R.id.mTvCount);
			
			// getDateTime is wrapped in a DateTime and printed as the date followed by the full
			// weekday name, formatted for the Chinese locale.
			tvTime.setText(new DateTime(vo.getDateTime()).toString("yyyy.MM.dd EEEE", Locale.CHINESE));
			// The sign-in count is shown with a unit suffix, so a count of 2 appears as "2次".
			tvCount.setText(vo.getSignCount() + "次");
		}
    	
    	public SignDateAdapter(Context context, List<ClassSignDateVo> list) {
            super(context, list, R.layout.lv_date_sign_statistical_item);
        }
    }
}
