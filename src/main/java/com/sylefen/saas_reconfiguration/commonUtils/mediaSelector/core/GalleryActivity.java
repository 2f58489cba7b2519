/*
 * Lets the user pick local images up to a limit, grouped by folder, and returns the picks through
 * EventBus. initData reads the limit, the preselected paths and the target id from the launching
 * Intent. initView queries the media store, groups the paths by parent folder and then calls
 * setupAdapters, which needs both folders and the header to exist before it builds the grid.
 * Choosing in the folder list changes which paths the grid shows, while selectedPaths is shared
 * with the grid adapter so checked marks survive folder switches. Confirming posts an
 * ImageSelectEvent with the selection and closes the screen.
 */
package com.sylefen.saas_reconfiguration.commonUtils.mediaSelector.core;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.album.ImageGridAdapter;
import com.sylefen.saas_reconfiguration.commonUtils.mediaSelector.PhotoBundle;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.kymjs.kjframe.ui.BindView;

/**
 * 
 * ClassName:GalleryActivity
 * 
 * ClassDescription: 多选图片界面
 *
 */
public class GalleryActivity extends BaseActivity implements View.OnClickListener
{
    /** 界面头部 */
    @BindView(id = R.id.normal_head)
    private V4_HeaderView headerView;

    /**
     * Shows the current folder label; a click on it, handled in widgetClick, reveals the folder
     * list.
     */
    @BindView(click = true, id = R.id.photogrally_pic_type)
    Button                typeButton;
    @BindView(id = R.id.photogrally_gridview)
    private GridView      gridView;
    /**
     * Shows the running count of selected images.
     */
    @BindView(id = R.id.photogrally_chose)
    private Button        choseButton;
    /**
     * Its measured height sets the size of the thumbnails made by createThumbnail.
     */
    @BindView(id = R.id.photogrally_bottom_layout)
    private RelativeLayout   bottomLayout;
    /**
     * Folder picker; it is hidden again once a folder is chosen.
     */
    @BindView(id = R.id.img_file_list)
    ListView              folderListView;

    /**
     * Selection limit from the launching Intent, 5 by default; a value of 1 makes a new pick
     * replace the old one instead of adding to it.
     */
    private int           maxNum;
    /**
     * One entry per distinct parent folder name, in sorted label order; set in initView.
     */
    List<PhotoBundle>                 folders;
    ImageGridAdapter     albumAdapter;
    MediaGridAdapter      gridAdapter;
    /**
     * Thumbnails created for checked items, keyed by grid position.
     */
    private HashMap<Integer, ImageView> checkedViews;
    /**
     * Paths chosen so far; the same list object is handed to gridAdapter as checkedPaths, so both
     * see every change.
     */
    private List<String>    selectedPaths    = new ArrayList<String>();
    /**
     * Paths of the folder now shown in the grid; the check listener indexes into it by grid
     * position, so it must match the adapter's data.
     */
    List<String>     currentPaths     = new ArrayList<String>();
    /**
     * Sent back in ImageSelectEvent so the receiver can tell which caller opened the picker.
     */
    private String        targetId         = "0";

    @Override
    public void initLayout() {
        setContentView(R.layout.act_imgs);
    }
    
    @Override
    public void initData() {
        super.initData();
        maxNum = getIntent().getIntExtra("maxNum", 5);
		// The caller passes its current selection so earlier picks stay checked.
		selectedPaths = getIntent().getStringArrayListExtra("selectedPicUrlList");
		// Drops a literal "add" entry from the incoming list so it is neither counted nor returned
		// as a path.
		selectedPaths.remove("add"); // 排除已选“add”
		targetId    = getIntent().getStringExtra("targetId");
    }

    @Override
    public void initView() {
        super.initView();
        
        headerView.setTitleWithRightText("请选择图片", "确定", new V4_HeaderView.OnHeaderClickListener() {
            
            @Override
            public void onRightClick() 
            {
                super.onRightClick();
            	// The event copies selectedPaths into its own list, so finishing the activity
            	// afterwards does not change what the receiver gets.
            	EventBus.getDefault().post(new ImageSelectEvent(targetId, selectedPaths, ImageSelectEvent.EventType.TYPE_FIRST));
                finish();
            }
            
            @Override
            public void onLeftClick() 
            {
                finish();
            }
        });

        // Groups paths by folder: collect each path's parent folder name, remove duplicates and
        // sort through a TreeSet, make one bundle per name, then append each path whose folder
        // matches. Paths keep the query's newest-first order inside each bundle; e.g. /a/x/1.jpg
        // and /a/y/2.jpg give bundles x and y with one path each. Folders match by name alone, so
        // two directories with the same last segment share one bundle.
        List<PhotoBundle> bundles = new ArrayList<PhotoBundle>();
        List<String> paths = loadImagePaths();
        List<String> folderNames = new ArrayList<String>();
        Set<String> set = new TreeSet<String>();
        for (int i = 0; i < paths.size(); i++) {
            folderNames.add(getFolderName(paths.get(i)));
        }
        for (int i = 0; i < folderNames.size(); i++) {
            set.add(folderNames.get(i));
        }
        String[] folderLabels = (String[]) set.toArray(new String[0]);
        for (int i = 0; i < folderLabels.length; i++) {
            PhotoBundle bundle = new PhotoBundle();
            bundle.label = folderLabels[i];
            bundles.add(bundle);
        }
        for (int j = 0; j < bundles.size(); j++) {
            for (int k = 0; k < paths.size(); k++) {
                if (bundles.get(j).label.equals(getFolderName(paths.get(k)))) {
                    bundles.get(j).paths.add(paths.get(k));
                }
            }
        }

        // setupAdapters reads folders and albumAdapter, so both must be set before it runs.
        folders = bundles;
        albumAdapter = new ImageGridAdapter(this);
        albumAdapter.setData(folders);

        setupAdapters();

    }
    
    @Override
    public void widgetClick(View v) {
        switch (v.getId())
        {
        case R.id.photogrally_pic_type:
            // Only shows the list; hiding it happens in the folder item click handler.
            folderListView.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
    }

    private void setupAdapters() {
        folderListView.setAdapter(albumAdapter);
        folderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Marks the chosen row, relabels the button, swaps the grid to that folder's paths
                // and then hides the list.
                albumAdapter.selectedIndex = position;
                GalleryActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        typeButton.setText(folders.get(position).label);
                        // currentPaths must change together with the grid data, because the check
                        // listener looks up paths by position in currentPaths.
                        currentPaths = folders.get(position).paths;
                        gridAdapter.setData(currentPaths);
                        gridAdapter.notifyDataSetChanged();
                    }
                });
                albumAdapter.notifyDataSetChanged();
                folderListView.setVisibility(View.GONE);
            }
        });
        // Picks the first folder to show: one labelled camera in any letter case if present,
        // otherwise the first. Each label that does not match resets the choice to index 0, and a
        // later camera match overrides it and stops the loop; e.g. labels [a, Camera] end at index
        // 1. With no folders, currentPaths stays the empty list.
        int counts = folders.size();
        if(counts>0){
            for (int i = 0; i < counts; i++) {
                String lable = folders.get(i).label;
                if(lable.equalsIgnoreCase("camera")){
                    currentPaths = folders.get(i).paths;
                    typeButton.setText(lable);
                    albumAdapter.selectedIndex = i;
                    albumAdapter.notifyDataSetChanged();
                    break;
                }else{
                    currentPaths = folders.get(0).paths;
                    typeButton.setText(folders.get(0).label);
                    albumAdapter.selectedIndex = 0;
                    albumAdapter.notifyDataSetChanged();
                }
            }
        }

        // Built after the starting folder is chosen so the grid opens on it.
        gridAdapter = new MediaGridAdapter(this);
        gridAdapter.setData(currentPaths);
        // Shares the list rather than copying it, so changes made in checkListener appear as
        // ticked boxes on the next bind.
        gridAdapter.checkedPaths = (ArrayList<String>) selectedPaths;
        gridAdapter.listener = checkListener;
        gridView.setAdapter(gridAdapter);

        // The label reads label_one + count + label_two, where count is the number of preselected
        // paths when the screen opens.
        choseButton.setText(
                context.getResources().getString(R.string.photogrally_chose_label_one) + 
                selectedPaths.size() +
                context.getResources().getString(R.string.photogrally_chose_label_two));

        checkedViews = new HashMap<Integer, ImageView>();
    }

    /**
     * Toggles the selection for a tapped thumbnail. The box state is read before it is changed,
     * because the tap lands on the image and this listener sets the box itself.
     */
    MediaGridAdapter.OnItemCheckListener checkListener = new MediaGridAdapter.OnItemCheckListener() 
    {
        @Override
        public void onItemChecked(int position, CheckBox checkBox) 
        {
            String path = currentPaths.get(position);
            if (checkBox.isChecked()) 
            {
                checkBox.setChecked(false);
                selectedPaths.remove(path);
            } 
            else 
            {
                // With a limit of one, a new pick replaces the old one, and the grid is redrawn so
                // the previous box is cleared.
                if(maxNum == 1) // 只可以单选
                { 
                    checkBox.setChecked(true);
                    selectedPaths.clear();
                    selectedPaths.add(path);
                    gridAdapter.notifyDataSetChanged();
                }
                else // 可以多选
                {
                    // With maxNum 5 and five paths already chosen, a sixth tap only shows a toast
                    // and changes nothing.
                    if (selectedPaths.size() >= maxNum) 
                    {
                        MessageHelper.showToast(GalleryActivity.this, "最多选择" + maxNum + "张");
                    } 
                    else 
                    { // 选择上限内
                        try 
                        {
                            checkBox.setChecked(true);
                            ImageView thumbnail = createThumbnail(path, checkBox);
                            checkedViews.put(position, thumbnail);
                            selectedPaths.add(path);
                        } 
                        catch (FileNotFoundException e) 
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Refreshes the count after every outcome, including a rejected pick.
            choseButton.setText(context.getResources().getString(R.string.photogrally_chose_label_one) + selectedPaths.size()
                    + context.getResources().getString(R.string.photogrally_chose_label_two));
        }
    };

    /**
     * Click handler for a selected image's thumbnail: it unchecks the box, removes the path from
     * selectedPaths and refreshes the count.
     */
    final class SelectionCancelListener implements View.OnClickListener 
    {
        String telType;
        CheckBox checkBox;

        public SelectionCancelListener(String telType, CheckBox checkBox) 
        { // 单击选中项缩略图
            this.telType = telType;
            this.checkBox = checkBox;
        }
        
        @Override
        public void onClick(View v) {
            checkBox.setChecked(false);
            selectedPaths.remove(telType);
            choseButton.setText(context.getResources().getString(R.string.photogrally_chose_label_one) + selectedPaths.size()
                    + context.getResources().getString(R.string.photogrally_chose_label_two));
        }
        
    }

    /**
     * Builds a square thumbnail 10 px smaller than the bottom bar's measured height, loads the
     * image into it and makes a click on it cancel that selection; the bar must already be laid
     * out for the size to be meaningful.
     */
    public ImageView createThumbnail(String telType, CheckBox checkBox) 
            throws FileNotFoundException {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                bottomLayout.getMeasuredHeight() - 10, bottomLayout.getMeasuredHeight() - 10);
        ImageView thumbnail = new ImageView(this);
        thumbnail.setLayoutParams(params);
        thumbnail.setBackgroundResource(R.drawable.imgbg);
        thumbnail.setAlpha(1.0f);
        ImageLoader.loadImage(thumbnail, telType);
        thumbnail.setOnClickListener(new SelectionCancelListener(telType, checkBox));
        return thumbnail;
    }

    private ArrayList<String> loadImagePaths() 
    {
        // The Intent only carries the external images content URI, which getData returns for the
        // query.
        Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Uri originalUri = intent.getData();
        ArrayList<String> tempFiles = new ArrayList<String>(); // 存放所有的图片
        final String[] columns = { MediaStore.Images.Media.DATA };
        // Newest images first; the folder bundles keep this order.
        final String orderBy = MediaStore.Images.Media.DATE_ADDED + " DESC";
        Cursor cursor = getContentResolver().query(originalUri, columns, null, null,
                orderBy);
        // A null cursor yields an empty list, so the screen opens with no folders.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                final String path = cursor.getString(0);
                File file = new File(path);
                tempFiles.add(file.getAbsolutePath());
            }
            cursor.close();
        }
        return tempFiles;
    }

    // ---------------文件相关代码-----------------//
    private static String getFolderName(String filePath) {
        // Returns the path segment before the file name: "/storage/DCIM/Camera/1.jpg" splits into
        // ["", "storage", "DCIM", "Camera", "1.jpg"], giving "Camera".
        String[] spit = filePath.split("/", -1);
        if (spit != null)
            return spit[spit.length - 2];
        return null;
    }

}
