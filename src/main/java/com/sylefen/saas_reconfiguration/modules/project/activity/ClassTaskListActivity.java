/*
 * Shows the resources attached to one class event as a paged, pull-to-refresh list and opens a
 * matching screen when a row is tapped. loadList sends classId, eventType, eventObjId, pageNum and
 * pageSize to ApiClient.queryEventResList, and its callback merges the returned page into resList,
 * the same list the adapter holds. Refresh, load more and onRestart all share the pageNum field:
 * they change it first and then call loadList, and a failed load steps it back. For most resource
 * types a row tap starts an activity directly; type 2 first fetches the resource detail and then
 * picks a viewer from that detail's own type.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.CoursePackageInfoActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.DisplayHtml5Activity;
import com.sylefen.saas_reconfiguration.modules.course.activity.DisplayHtmlActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.DisplayImageActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.ShowImgActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.ShowVideoActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.TaskAndClassDetailActivity;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassResVo;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassResourceVo;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView.OnHeaderClickListener;
import com.sylefen.saas_reconfiguration.v4.view.color.ColorTextView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class ClassTaskListActivity extends BaseActivity {
    @BindView(id = R.id.mListView) private XListView listView;
    @BindView(id = R.id.mHeader)   private V4_HeaderView header;
    
    private String title;
    long classId;
    /**
     * Starts at 1 and is always 1 or more: refresh and onRestart reset it to 1, load more raises
     * it before the request, and a failed request lowers it again.
     */
    int pageNum = 1;//当前页数
    /**
     * Also the threshold for load more: a page shorter than this tells onSuccess that no further
     * pages exist.
     */
    private int pageSize = 10;
    private long eventObjId;
    private int eventType;
    private ClassTaskAdapter adapter;
    private List<ClassResVo> resList = new ArrayList<ClassResVo>();
    
    @Override
    public final void initContentView() {
        setContentView(R.layout.class_task_list_activity);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        title = getIntent().getStringExtra("title");
        // Any extra the caller left out falls back to 0; start always supplies all four keys.
        classId = getIntent().getLongExtra("classId", 0);
        eventObjId = getIntent().getLongExtra("eventObjId", 0);
        eventType = getIntent().getIntExtra("eventType", 0);
        header.setTitleAndListener(title, new OnHeaderClickListener() {
            @Override
			public void onLeftClick() {
				finish();
			}
		});
        
        // The adapter keeps a reference to resList, so loadList changes that list in place and
        // only has to call notifyDataSetChanged.
        adapter = new ClassTaskAdapter(context, resList);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListViewListener() {
            @Override
            public void onRefresh() {
                // With pageNum back at 1, onSuccess clears the list before adding, so a refresh
                // replaces the rows rather than appending to them.
                pageNum = 1;
                loadList();
            }

            @Override
            public void onLoadMore() {
                // Raised before the request is sent; if it fails, onFailure lowers it so the same
                // page is requested again next time.
                pageNum++;
                loadList();
            }
        });
        loadList();
    }
    
    /**
     * Builds the intent with the exact extra keys that onCreate reads back; a renamed key would
     * silently become its default of 0 or null.
     */
    public static void start(Context context, long classId, String title, long eventObjId, int eventType){
    	Intent intent = new Intent(context, ClassTaskListActivity.class);
    	intent.putExtra("title", title);
    	intent.putExtra("classId", classId);//班级ID
    	intent.putExtra("eventObjId", eventObjId);
    	intent.putExtra("eventType", eventType);
    	context.startActivity(intent);
    }
    
    final void loadList() {
        showLoading();
        // The callbacks read the pageNum field when the response arrives, not the value that was
        // sent, so a change to pageNum between the request and its response also changes how the
        // response is merged.
        ApiClient.queryEventResList(classId, eventType, eventObjId, pageNum, pageSize, new PagedJsonCallback() {
            @Override
            public void onSuccess(String json, int page, String message) {
                // Page 1 replaces the list; later pages are appended to it.
                if (pageNum == 1)
                    resList.clear();
                List<ClassResVo> list = (List<ClassResVo>) JsonUtils.fromJsonArray(json, ClassResVo[].class);
                // A page of 7 with pageSize 10 turns load more off. A full page of 10 keeps it on
                // even if it was the last one; the next load more then returns 0 items and turns
                // it off.
                if (list.size() < pageSize)
                    listView.setPullLoadEnable(false);
                else
                    listView.setPullLoadEnable(true);
                resList.addAll(list);
                adapter.notifyDataSetChanged();
                // Both indicators are stopped because the same callback serves refresh and load
                // more, and either one may have started the request.
                listView.stopRefresh();
                listView.stopLoadMore();
                MessageHelper.dismissLoadingDialog();
                // The placeholder background appears only when the merged list is empty, not when
                // a later page comes back empty.
                if(AppUtils.isCollectionEmpty(resList)) {
                	listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                } else {
                	listView.setBackgroundResource(R.drawable.none);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // If page 3 fails, pageNum drops to 2, so the next load more asks for page 3
                // again. On page 1 there is nothing to undo, and the rows already loaded stay in
                // place.
                if (pageNum > 1)
                    pageNum--;
                listView.stopRefresh();
                listView.stopLoadMore();
                MessageHelper.dismissLoadingDialog();
                if(AppUtils.isCollectionEmpty(resList)) {
                	listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                } else {
                	listView.setBackgroundResource(R.drawable.none);
                }
                MessageHelper.showToast(ClassTaskListActivity.this, msg);
            }
        });
    }
    
    @Override
    protected void onRestart() {
    	super.onRestart();
    	// Runs when the activity returns after being stopped, for example from a screen opened by
    	// a row. It reloads from page 1, so the list is cleared and rebuilt.
    	pageNum = 1;
        loadList();
    }
    
    /**
     * Binds one ClassResVo to each lv_class_task_item row. It also sets the row's click handler,
     * which chooses a target screen from the resource type.
     */
    final class ClassTaskAdapter extends CommonAdapter {
		@Override
		protected void convert(ViewHolder holder, Object item, int position) {
			final ClassResVo vo = (ClassResVo) item;
			
			TextView tvTitle = (TextView) holder.findView(R.id.mTvTitle);
	        ColorTextView tvTag = (ColorTextView) holder.findView(R.id.mTvTag);
	        ColorTextView tvType = (ColorTextView) holder.findView(R.id.mTvType);
	        
	        tvTitle.setText(vo.getResName());
	        // A finishState of 2 gives the title the gray color; every other value gives it
	        // txt_grey_1.
	        if (vo.getFinishState() == 2) {
	            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.gray));
	        } else {
	            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.txt_grey_1));
	        }
	        // The tag is shown only when isCompulsory is exactly 1.
	        tvTag.setVisibility(vo.getIsCompulsory() == 1 ? View.VISIBLE : View.GONE);
	        // Types 1 and 3 share a label, and 2 and 4 to 7 each have their own. Any other type
	        // hides the type view.
	        switch (vo.getResType()) {
            case 1:
            case 3:
                tvType.setText("课程");
                break;
            case 2:
                tvType.setText("课件");
                break;
            case 4:
                tvType.setText("考试");
                break;
            case 5:
                tvType.setText("练习");
                break;
            case 6:
                tvType.setText("调研");
                break;
            case 7:
                tvType.setText("投票");
                break;
            default:
            	tvType.setVisibility(View.GONE);
                break;
            }
	        
	        // The listener captures the final vo, so each row opens the item it was bound to at
	        // that moment.
	        holder.itemView.setOnClickListener(new android.view.View.OnClickListener() {
	            @Override
	            public void onClick(View view) {
	                //跳转
	                Intent intent = null;
	                switch (vo.getResType()) {
	                // Type 1 opens the course screen with the course id, the "smartClass" flag,
	                // the class id and the event resource id.
	                case 1:
	                    // 课程组件
	                    intent = new Intent(context, CourseInfoActivity.class);
	                    intent.putExtra("courseId", vo.getResId());
	                    intent.putExtra("flag", "smartClass");
	                    intent.putExtra("classId", classId);
	                    intent.putExtra("eventResId", vo.getEventResId());
	                    context.startActivity(intent);
	                    break;
	                case 2:
	                	// 课程件组件
	                	final Context ctx = context;
	                	final long eventResId = vo.getEventResId();
	                    MessageHelper.showLoadingDialog(ctx, "正在加载中...");
	                    // The loading dialog opened just above is dismissed in both callbacks: on
	                    // success before the viewer is chosen, on failure before the toast.
	                    ApiClient.queryResourceDetail(classId, vo.getResId(), new PagedJsonCallback() {
	                        @Override
	                        public void onSuccess(String result, int errorCode, String message) {
	                            // A null result, for example from an unparsable response, leads to
	                            // the failure toast below and opens no screen.
	                            ClassResourceVo bean = JsonUtils.fromJson2(result, ClassResourceVo.class);
	                            MessageHelper.dismissLoadingDialog();
	                            if (bean != null) {
	                                // Title, classId and eventResId are set for every viewer.
	                                // Cases 3 to 8 then overwrite the title with the original
	                                // name.
	                                Intent intent = new Intent();
	                                intent.putExtra("title", bean.getResName());
	                                intent.putExtra("classId", classId);
	                                intent.putExtra("eventResId", eventResId);
	                                // The detail's own resource type picks the viewer. 1 opens the
	                                // video screen, 2 the image screen, 3 and 4 the image display
	                                // screen with a page count, 5 and 6 the HTML screen, and 8 the
	                                // HTML5 screen. 7 and 9 only show a toast, and any other value
	                                // shows an unknown-type toast.
	                                switch (bean.getResTypeId()) {
	                                case 1:
	                                    intent.putExtra("resUrl", bean.getResUrl());
	                                    intent.putExtra("watermark", true);
	                                    intent.setClass(ctx, ShowVideoActivity.class);
	                                    ctx.startActivity(intent);
	                                    break;
	                                case 2:
	                                    intent.putExtra("resUrl", bean.getResUrl());
	                                    intent.putExtra("watermark", true);
	                                    intent.setClass(ctx, ShowImgActivity.class);
	                                    ctx.startActivity(intent);
	                                    break;
	                                case 3:
	                                case 4:
	                                    intent.putExtra("title", bean.getOriginalName());
	                                    intent.putExtra("resUrl", bean.getResUrl());
	                                    // Added as strings through concatenation, so the receiving
	                                    // screen has to read resType and pages as strings; the
	                                    // type 3 becomes "3".
	                                    intent.putExtra("resType", bean.getResTypeId() + "");
	                                    intent.putExtra("pages", bean.getPages() + "");
	                                    intent.putExtra("watermark", true);
	                                    intent.setClass(ctx, DisplayImageActivity.class);
	                                    ctx.startActivity(intent);
	                                    break;
	                                case 5:
	                                    intent.putExtra("title", bean.getOriginalName());
	                                    // The URL is built from the resource fields: a resUrl of
	                                    // "a/b" with a resName of "x" gives "a/b/x.html". Type 6
	                                    // below passes resUrl unchanged.
	                                    intent.putExtra("resUrl", bean.getResUrl() + "/" + bean.getResName() + ".html");
	                                    intent.putExtra("resType", bean.getResTypeId() + "");
	                                    intent.putExtra("watermark", true);
	                                    intent.setClass(ctx, DisplayHtmlActivity.class);
	                                    ctx.startActivity(intent);
	                                    break;
	                                case 6:
	                                    intent.putExtra("title", bean.getOriginalName());
	                                    intent.putExtra("resUrl", bean.getResUrl());
	                                    intent.putExtra("resType", bean.getResTypeId() + "");
	                                    intent.putExtra("watermark", true);
	                                    intent.setClass(ctx, DisplayHtmlActivity.class);
	                                    ctx.startActivity(intent);
	                                    break;
	                                case 8:
	                                    intent.putExtra("title", bean.getOriginalName());
	                                    intent.putExtra("resUrl", bean.getResUrl());
	                                    intent.putExtra("watermark", true);
	                                    intent.setClass(ctx, DisplayHtml5Activity.class);
	                                    ctx.startActivity(intent);
	                                    break;
	                                case 9:
	                                    MessageHelper.showToast(ctx, "暂不支持该类型资源查看");
	                                    break;
	                                case 7:
	                                    MessageHelper.showToast(ctx, "暂不支持该类型资源查看");
	                                    break;
	                                default:
	                                    MessageHelper.showToast(ctx, "未知类型资源");
	                                    break;
	                                }

	                            } else {
	                                MessageHelper.showToast(ctx, "获取资源信息失败");
	                            }
	                        }

	                        @Override
	                        public void onFailure(int errorCode, String message) {
	                        	MessageHelper.dismissLoadingDialog();
	                            MessageHelper.showToast(ctx, message);
	                        }
	                    });
	                    break;
	                case 3:
	                    // 课程包组件
	                    intent = new Intent(context, CoursePackageInfoActivity.class);
	                    intent.putExtra("courseId", vo.getResId());
	                    context.startActivity(intent);
	                    break;
	                case 4:
	                	//跳往考试信息展示页
	                	intent = new Intent(context, TaskAndClassDetailActivity.class);
	                	intent.putExtra("classId", classId);
	                	intent.putExtra("eventResId", vo.getEventResId());
	                	intent.putExtra("classTaskState", vo.getFinishState());
	                	intent.putExtra("objId", vo.getResId());
	                	intent.putExtra("fromWhere", 6);
	                	intent.putExtra("examType", 2);
	                	intent.putExtra("examTitle", vo.getResName());
	                	context.startActivity(intent);
	                    break;
	                case 5:
	                	//跳往练习信息展示页
	                	intent = new Intent(context, TaskAndClassDetailActivity.class);
	                	intent.putExtra("classId", classId);
	                	intent.putExtra("eventResId", vo.getEventResId());
	                	intent.putExtra("classTaskState", vo.getFinishState());
	                	intent.putExtra("objId", vo.getResId());
	                	intent.putExtra("fromWhere", 6);
	                	intent.putExtra("examType", 3);
	                	intent.putExtra("examTitle", vo.getResName());
	                	context.startActivity(intent);
	                	break;
	                case 6:
	                	//跳往调研信息展示页
	                	intent = new Intent(context, TaskAndClassDetailActivity.class);
	                	intent.putExtra("classId", classId);
	                	intent.putExtra("eventResId", vo.getEventResId());
	                	intent.putExtra("classTaskState", vo.getFinishState());
	                	intent.putExtra("objId", vo.getResId());
	                	intent.putExtra("fromWhere", 6);
	                	intent.putExtra("examType", 4);
	                	intent.putExtra("examTitle", vo.getResName());
	                	context.startActivity(intent);
	                	break;
	                case 7:
	                	//跳往投票信息展示页
	                	intent = new Intent(context, TaskAndClassDetailActivity.class);
	                	intent.putExtra("classId", classId);
	                	intent.putExtra("eventResId", vo.getEventResId());
	                	intent.putExtra("classTaskState", vo.getFinishState());
	                	intent.putExtra("objId", vo.getResId());
	                	intent.putExtra("fromWhere", 6);
	                	intent.putExtra("examType", 5);
	                	intent.putExtra("examTitle", vo.getResName());
	                	context.startActivity(intent);
	                	break;
	                default:
	                	// Any type outside 1 to 7 only shows a toast and opens nothing.
	                	MessageHelper.showToast(ClassTaskListActivity.this, "暂不支持该类型");
	                    break;
	                }
	            }
	        });
		}
    	
    	/**
    	 * Passes the row layout to CommonAdapter, which then calls convert for each item.
    	 */
    	public ClassTaskAdapter(Context context, List<ClassResVo> list) {
            super(context, list, R.layout.lv_class_task_item);
        }
    }
}
