/*
 * Drives a two-step picture flow: openCamera or openGallery starts the first activity, the host
 * hands its result to handleActivityResult, which starts the crop, and the crop's result, handed
 * on the same way, yields the file path. Both target files live in static fields, so one pick runs
 * at a time and a new call replaces the earlier files.
 */
package com.sylefen.saas_reconfiguration.modules.base.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Picks a picture from the camera (request 8001) or the gallery (8002), then crops it (8003) into a
 * file. The host passes those three results to handleActivityResult / handleResult; after 8003 the
 * cropped file's path is returned and kept for getImagePath.
 */
public final class ImagePicker {

    /**
     * The host passes these codes back unchanged, and its own request codes must differ from them,
     * or its results would be read as picker steps.
     */
    public static final int REQUEST_CAMERA = 8001;
    public static final int REQUEST_GALLERY = 8002;
    public static final int REQUEST_CROP = 8003;

    /** 拍照文件 */
    private static File cameraFile;
    /** 裁剪结果文件 */
    private static File cropFile;

    /** 拍照 */
    public static void openCamera(Activity activity) {
        // Kept static so the later REQUEST_CAMERA result can find the file; that branch reads no
        // path from the result intent.
        cameraFile = new File(imageDir(activity), "camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /** 从相册选择 */
    public static void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    public static void openAlbum(Activity activity) {
        openGallery(activity);
    }

    /**
     * Camera and gallery results start the crop and return null; a successful crop returns the
     * cropped file's path. Cancelled or failed steps return null.
     */
    public static String handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                // Null when openCamera has not run in this process, in which case nothing is
                // cropped.
                if (cameraFile != null) {
                    crop(activity, Uri.fromFile(cameraFile));
                }
                return null;
            case REQUEST_GALLERY:
                if (data != null && data.getData() != null) {
                    crop(activity, data.getData());
                }
                return null;
            case REQUEST_CROP:
                // Checks that the file exists, so a crop app that reports success without writing
                // gives null.
                return cropFile != null && cropFile.exists() ? cropFile.getAbsolutePath() : null;
            default:
                return null;
        }
    }

    /** As handleActivityResult, giving the cropped picture itself. */
    public static Bitmap handleResult(Activity activity, int requestCode, int resultCode, Intent data) {
        String path = handleActivityResult(activity, requestCode, resultCode, data);
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    /** 裁剪后的图片路径 */
    public static String getImagePath() {
        // Unlike handleActivityResult, this skips the existence check, so it names the crop target
        // from the moment crop() starts, even if the crop fails.
        return cropFile == null ? null : cropFile.getAbsolutePath();
    }

    public static String getPickedPath() {
        return getImagePath();
    }

    public static String getCropPath() {
        return getImagePath();
    }

    private static void crop(Activity activity, Uri uri) {
        cropFile = new File(imageDir(activity), "crop_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        // With return-data false and EXTRA_OUTPUT set, the crop app is asked to write into
        // cropFile instead of putting the image in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    private static File imageDir(Activity activity) {
        File dir = activity.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable.
        return dir != null ? dir : activity.getCacheDir();
    }
}
