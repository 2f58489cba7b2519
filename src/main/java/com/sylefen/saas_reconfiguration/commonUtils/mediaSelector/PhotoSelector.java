/*
 * Horizontal photo picker view that joins webList and then compressedList into displayList, which
 * the PhotoAdapter shows by reference, with an "add" sentinel at the front while the total is
 * below maxPhotoNum. Tapping "add" opens a popup offering the camera or a gallery screen. Camera
 * results come back only when the host Activity calls onActivityResult with request code 10002,
 * and gallery results arrive as ImageSelectEvent over EventBus, filtered by targetId. Tapping a
 * photo opens a viewer, and the delete button removes the entry from whichever source list holds
 * it. The view registers with EventBus when constructed and unregisters when detached.
 */
package com.sylefen.saas_reconfiguration.commonUtils.mediaSelector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.AppStyleables;
import com.sylefen.saas_reconfiguration.commonUtils.DensityUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.mediaSelector.core.GalleryActivity;
import com.sylefen.saas_reconfiguration.commonUtils.mediaSelector.core.ImageSelectEvent;
import com.sylefen.saas_reconfiguration.modules.base.view.ListPopupMenu;
import com.sylefen.saas_reconfiguration.modules.base.view.SimpleImageViewerActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.elements.KeyHolder;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 照片选择控件
 */
public class PhotoSelector extends LinearLayout {
	Context context;
	/**
	 * Set through setWebList; these entries are listed before compressedList, count against
	 * maxPhotoNum, and reduce the gallery's maxNum.
	 */
	List<String> webList = new ArrayList<String>();
	// 新拍摄或从相册选择的图片路径
	List<String> compressedList = new ArrayList<String>();
	// 显示在列表中的图片list
	private List<String> displayList = new ArrayList<String>();
	// 照片选择列表
	ListPopupMenu actionSheet = null;

	private RecyclerView recyclerView;

	private PhotoAdapter adapter;

	// 可能选择的最大图片数目
	int maxPhotoNum = 5;

	/**
	 * Compared with ImageSelectEvent.targetId so that only the matching selector reacts to a
	 * gallery result; defaults to "0".
	 */
	String targetId = "0";
	
	/**
	 * Kept between starting the camera and onActivityResult so that the result path can be rebuilt
	 * in the temp directory.
	 */
	String captureFileName = "";

	/**
	 * 元素是否可编辑
	 */
	private boolean editable = true;

	public PhotoSelector(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoSelector(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// 根据 layout_height 计算控件高度
		String height = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "layout_height");
		int defaultHeight = 0;
		if (!TextUtils.isEmpty(height)) {
			if (height.endsWith("dp") || height.endsWith("dip")) {
				defaultHeight = DensityUtils.dpToPx(context, Float.parseFloat(height.substring(0, height.length() - 2)));
			} else if (height.endsWith("px")) {
				defaultHeight = Math.round(Float.parseFloat(height.substring(0, height.length() - 2)));
			} else if (height.endsWith("sp")) {
				defaultHeight = DensityUtils.dpToPx(context, Float.parseFloat(height.substring(0, height.length() - 2)));
			} else {
				defaultHeight = Integer.parseInt(height);
			}
		}
		// Cells are square with this side; for example, 100 px with 10 px top and bottom padding
		// gives 80 px cells.
		contentHeight = defaultHeight - this.getPaddingBottom() - this.getPaddingTop();
		itemHeight = contentHeight;
		TypedArray ta = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.MediaSelector);
		// Index 2 of the MediaSelector styleable gives the photo limit, and index 3 gives the
		// target id.
		maxPhotoNum = ta.getInteger(2, maxPhotoNum);
		targetId = ta.getString(3);
		targetId = TextUtils.isEmpty(targetId) ? "0" : targetId;
		ta.recycle();
		
		this.context = context;
		// The constructor never keeps a limit below 1.
		if(maxPhotoNum <= 0){
			maxPhotoNum = 1;
		}
		if(maxPhotoNum == 1){
			if(Build.VERSION.SDK_INT >= 21){
				this.setNestedScrollingEnabled(false);
			}
		}
		
		recyclerView = new RecyclerView(this.context);
		recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		this.addView(recyclerView);

		LinearLayoutManager layoutmanager = new LinearLayoutManager(this.context);
		layoutmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(layoutmanager);
		adapter = new PhotoAdapter(this.context, itemHeight, contentHeight);
		recyclerView.setAdapter(adapter);
		adapter.itemClickListener = new PhotoAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(int pos) {
				// Skips taps reported as -1, which the holder gives when the cell has no adapter
				// position.
				if (pos < 0) {
					return;
				}
				// 若是添加图片按钮
				if ("add".equals(displayList.get(pos)) && editable) {
					// Built once and then reused. Its items come from R.array.pic_source, and the
					// first is handled as camera and the second as gallery.
					if (actionSheet == null) {
						actionSheet = new ListPopupMenu((Activity) PhotoSelector.this.context, Arrays.asList(PhotoSelector.this.context.getResources()
								.getStringArray(R.array.pic_source)));
						actionSheet.setItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
								if (pos == 0) {
									// 照相
									captureFileName = System.currentTimeMillis() + ".jpg";
									Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
									intent.putExtra("output", Uri.fromFile(new File(StorageUtils2.getTempDir(), captureFileName)));
									((Activity) context).startActivityForResult(intent, 10002);
									EventBus.getDefault().post(new KeyHolder(targetId));
								} else if (pos == 1) {
									// 从相册选择
									Intent intent = new Intent(context, GalleryActivity.class);
									// The gallery may add only the limit minus the web entries, so
									// 5 minus 2 gives 3. It receives the current compressedList as
									// its preselection.
									intent.putExtra("maxNum", (maxPhotoNum - webList.size()));
									intent.putStringArrayListExtra("selectedPicUrlList", (ArrayList<String>) compressedList);
									intent.putExtra("targetId", targetId);
									context.startActivity(intent);
								}
								actionSheet.dismiss();
							}
						});

						actionSheet.setCancelListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								actionSheet.dismiss();
							}
						});
						actionSheet.showAtLocation(PhotoSelector.this, Gravity.BOTTOM, 0, 0);
					} else {
						if (!actionSheet.isShowing()) {
							actionSheet.showAtLocation(PhotoSelector.this, Gravity.BOTTOM, 0, 0);
						}
					}
				} else { // 点击图片，打开图片查看
					Intent intent = new Intent(PhotoSelector.this.context, SimpleImageViewerActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					intent.putExtra("imageurl", (String) displayList.get(pos));
					PhotoSelector.this.context.startActivity(intent);
				}
			}
		};

		adapter.deleteListener = new PhotoAdapter.OnDeleteListener() {

			@Override
			public void onDelete(int postion) {
				// While the sentinel sits at index 0, the display index is one ahead. Example:
				// limit 5 with one web and two compressed paths shows [add, w0, c0, c1]. Deleting
				// index 2 gives 1, which is past webList, so compressedList loses index 0 and
				// displayList loses index 2.
				int temPos = postion;
				// 列表首项为添加按钮时，下标需减一
				if ((webList.size() + compressedList.size()) < maxPhotoNum) {
					postion--;
				}
				if (postion >= 0 && postion < webList.size()) {
					webList.remove(postion);
				} else {
					compressedList.remove(postion - webList.size());
				}
				displayList.remove(temPos);
				// Deleting from a full list brings the sentinel back; for example, limit 3 with
				// [w0, c0, c1] becomes [add, c0, c1] after index 0 is deleted.
				if (displayList.size() < maxPhotoNum && !displayList.contains("add")) {
					displayList.add(0, "add");
				}
				adapter.setItems(displayList);
			}

		};

		if (displayList.size() < maxPhotoNum && !displayList.contains("add")) {
			displayList.add(0, "add");
		}
		adapter.setItems(displayList);

		EventBus.getDefault().register(this);
	}
	
	/**
	 * The new limit is read only when the list is next rebuilt or edited; the current display
	 * stays as it is.
	 */
	public void setMaxPhotoNum(int maxPhotoNum) {
		this.maxPhotoNum = maxPhotoNum;
	}
	
	
	/**
	 * Set once in the constructor; the adapter takes itemHeight as cell width and contentHeight as
	 * cell height.
	 */
	private int contentHeight, itemHeight;
	/**
	 * On success, appends the captured file to compressedList and rebuilds displayList from
	 * scratch.
	 */
	public final void onActivityResult(int requestCode, int resultCode) {
		switch (requestCode) {
			case 10002:
				if(resultCode == Activity.RESULT_OK){
					// Cleared first because refreshList only appends; without this step, every
					// entry would be duplicated.
					displayList.clear();
					compressedList.add(StorageUtils2.getTempDir()+"/"+captureFileName);
					refreshList();
				}
				break;
		}
	}
	

	/**
	 * EventBus calls this on the main thread. Only TYPE_FIRST events carrying this targetId
	 * replace compressedList with the event's paths.
	 */
	public void onEventMainThread(ImageSelectEvent event) {
		if (targetId.equals(event.targetId)) {
			if (event.type == ImageSelectEvent.EventType.TYPE_FIRST) {
				displayList.clear();
				compressedList.clear();
				compressedList = event.paths;
				refreshList();
			}
		}
	}

	/**
	 * Expects an empty displayList. It appends web and then compressed paths, puts the sentinel
	 * first if the total is below the limit, and hands the same list to the adapter.
	 */
	private void refreshList() {
		displayList.addAll(webList);
		displayList.addAll(compressedList);
		if (displayList.size() < maxPhotoNum) {
			displayList.add(0, "add");
		}
		adapter.setItems(displayList);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		EventBus.getDefault().unregister(this);
	}

	/**
	 * Appends to displayList only, without touching the source lists or the sentinel, and without
	 * notifying the adapter.
	 */
	public void setOriginalList(List<String> datas) {
		displayList.addAll(datas);
	}
	
	public void setWebList(List<String> webDatas){
		// Drops the sentinel, appends the new entries, and puts the sentinel back at the front if
		// below the limit. Because the adapter holds displayList itself, notifyDataSetChanged is
		// enough to show the change.
		webList = webDatas;
		displayList.remove("add");
		displayList.addAll(webList);
		if (displayList.size() < maxPhotoNum) {
			displayList.add(0, "add");
		}
		adapter.notifyDataSetChanged();
	}
	
	public List<String> getWebList(){
		return webList;
	}
	
	public void setEditable(boolean editable){
		// Hides the sentinel and, through the adapter flag, every delete button; setting it back
		// to true does not restore the sentinel here.
		this.editable = editable;
		if(!editable){
			displayList.remove("add");
		}
		adapter.editable = editable;
		adapter.notifyDataSetChanged();
	}
	
	public List<String> getCompressedList(){
		return compressedList;
	}
	
	public void setTargetId(String tag){
		this.targetId = tag;
	}
}
