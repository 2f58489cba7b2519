/*
 * Covers both sides of photo picking: GalleryActivity reading a fake media provider, and a
 * PhotoSelector grid fed by ImageSelectEvent. When done, the gallery posts the picked paths with
 * its targetId on the default EventBus. A selector takes in only events whose target matches its
 * own ms_targetId attribute.
 */
package com.sylefen.saas_reconfiguration.commonUtils.mediaSelector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.mediaSelector.core.GalleryActivity;
import com.sylefen.saas_reconfiguration.commonUtils.mediaSelector.core.ImageSelectEvent;
import com.sylefen.saas_reconfiguration.modules.base.view.SimpleImageViewerActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.UserCenterTest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** M1 picking several photos from the phone's albums, and the form photo grid that receives them. */
public class GalleryTest extends UserCenterTest {

    /**
     * Answers every query, whatever the uri or selection, with the same four _data rows;
     * photoLibrary registers it under the authority media, the one MediaStore uses.
     */
    public static final class Photos extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
            // Three photos in Camera and one in Screenshots, in the order c3, c2, c1.
            for (String path : new String[] {"/sdcard/Pictures/Screenshots/s1.png", "/sdcard/DCIM/Camera/c3.jpg",
                    "/sdcard/DCIM/Camera/c2.jpg", "/sdcard/DCIM/Camera/c1.jpg"}) {
                cursor.addRow(new Object[] {path});
            }
            return cursor;
        }

        /**
         * The operations that are not supported answer null or 0.
         */
        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Records ImageSelectEvents; it is registered only around the done tap.
     */
    public static final class Picked {
        public final List<ImageSelectEvent> events = new ArrayList<ImageSelectEvent>();

        public void onEvent(ImageSelectEvent event) {
            events.add(event);
        }
    }

    @Before
    public void photoLibrary() {
        Robolectric.buildContentProvider(Photos.class).create("media");
    }

    @Test
    public void pickingUpToTheLimitSendsThePathsToTheForm() {
        // A limit of two photos, nothing preselected, and target 7, which the result event carries
        // back.
        Intent open = new Intent().putExtra("maxNum", 2).putStringArrayListExtra("selectedPicUrlList", new ArrayList<String>())
                .putExtra("targetId", "7");
        GalleryActivity gallery = launch(GalleryActivity.class, open);
        assertTrue(shown(gallery).contains("Camera"));
        GridView grid = gallery.findViewById(R.id.photogrally_gridview);
        // Three rows, the Camera photos, so row 0 is c3 and row 2 is c1.
        assertEquals(3, grid.getAdapter().getCount());
        row(grid, 0).findViewById(R.id.imgs_item_image).performClick();
        row(grid, 2).findViewById(R.id.imgs_item_image).performClick();
        assertTrue(shown(gallery).contains("完成(2)"));
        // A third pick beyond maxNum is refused with a toast.
        row(grid, 1).findViewById(R.id.imgs_item_image).performClick();
        assertEquals("最多选择2张", toast());

        Picked picked = new Picked();
        EventBus.getDefault().register(picked);
        click(gallery.findViewById(R.id.mHeaderTvRight));
        EventBus.getDefault().unregister(picked);
        assertEquals("7", picked.events.get(0).targetId);
        // The paths come in the order they were picked: row 0, then row 2.
        assertEquals(Arrays.asList("/sdcard/DCIM/Camera/c3.jpg", "/sdcard/DCIM/Camera/c1.jpg"), picked.events.get(0).paths);
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void formGridShowsPickedPhotosOfItsOwnTargetAndOpensThem() {
        Activity form = Robolectric.setupActivity(Activity.class);
        // Built from attributes: an 80dp height and the custom ms_targetId of 7.
        PhotoSelector selector = new PhotoSelector(form, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_height, "80dp").addAttribute(R.attr.ms_targetId, "7").build());
        form.setContentView(selector);
        RecyclerView photos = (RecyclerView) selector.getChildAt(0);
        // Target 8 is not this selector's and adds nothing; the target 7 event adds its two paths.
        EventBus.getDefault().post(new ImageSelectEvent("8", Arrays.asList("/sdcard/x.jpg"), ImageSelectEvent.EventType.TYPE_FIRST));
        EventBus.getDefault().post(new ImageSelectEvent("7", Arrays.asList("/sdcard/DCIM/Camera/c3.jpg", "/sdcard/DCIM/Camera/c1.jpg"),
                ImageSelectEvent.EventType.TYPE_FIRST));
        // Lets the posted updates reach the RecyclerView before it is read.
        settle();
        // Two photos plus one other item, which sits first, so child 2 holds c1.
        assertEquals(3, photos.getAdapter().getItemCount());
        photos.getChildAt(2).findViewById(R.id.img).performClick();
        Intent viewer = nextStarted();
        assertEquals(SimpleImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // Tapping a photo opens the image viewer with the photo's path in the imageurl extra.
        assertEquals("/sdcard/DCIM/Camera/c1.jpg", viewer.getStringExtra("imageurl"));
    }
}
