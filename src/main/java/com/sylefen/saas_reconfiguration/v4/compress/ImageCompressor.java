/*
 * Compresses a batch of image files with the image.compress.engine Compressor and calls onFinished
 * once currentIndex reaches the number of source paths. The listener shares the instance fields.
 * currentIndex counts handled results and picks the source path of a result that produced no file.
 * compressedPaths collects output paths in the order results arrive. failCount counts local paths
 * that yielded no file. Paths starting with "http" are passed through unchanged in that case, so
 * remote images still reach the callback.
 */
package com.sylefen.saas_reconfiguration.v4.compress;

import image.compress.engine.Compressor;
import image.compress.engine.OnCompressListener;

import android.content.Context;

import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片压缩器
 */
public final class ImageCompressor {

    private Context context;
    private List<String> sourcePaths;
    // 压缩后的图片路径列表
    private List<String> compressedPaths;
    // 压缩失败的数量
    private int failCount;
    // 当前索引（表示已经处理完了几张图片）
    private int currentIndex;
    // 压缩完成回调
    private CompressCallback callback;

    /**
     * 构造器
     *
     * @param context
     * @param sourcePaths
     */
    public ImageCompressor(Context context, List<String> sourcePaths, CompressCallback callback) {
        this.context = context;
        this.sourcePaths = sourcePaths;
        this.callback = callback;
        this.failCount = 0;
        this.currentIndex = 0;
        this.compressedPaths = new ArrayList<>();
    }

    /**
     * 开始压缩
     */
    public final void compress() {
        Compressor.Builder builder = Compressor.newBuilder(context);
        builder.leastCompressSize = 200;
        builder.paths.addAll(sourcePaths); // 原始图片文件路径
        builder.listener = new OnCompressListener() {

            @Override
            public void onSuccess(File file) {
                if (file != null && file.exists()) {
                    compressedPaths.add(file.getPath());
                    currentIndex++;

                    // Example: with 3 source paths, the third result brings currentIndex to 3 and
                    // triggers onFinished.
                    if (currentIndex >= sourcePaths.size()) {
                        callback.onFinished(compressedPaths, failCount);
                    }
                } else {
                    // Without a usable output file, the source is looked up by currentIndex, so
                    // results are matched to inputs by the order in which callbacks arrive.
                    String sourcePath = sourcePaths.get(currentIndex);

                    // Example: a local path and an http path that both yield no file give
                    // compressedPaths holding only the http path, and failCount 1.
                    if (sourcePath != null && sourcePath.startsWith("http")) {
                        compressedPaths.add(sourcePath);
                    } else
                        failCount++;

                    currentIndex++;

                    if (currentIndex >= sourcePaths.size()) {
                        callback.onFinished(compressedPaths, failCount);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();

                // Same matching by arrival order as in onSuccess; an error counts toward
                // completion just like a success.
                String sourcePath = sourcePaths.get(currentIndex);

                if (sourcePath != null && sourcePath.startsWith("http")) {
                    compressedPaths.add(sourcePath);
                } else
                    failCount++;

                currentIndex++;

                if (currentIndex >= sourcePaths.size()) {
                    callback.onFinished(compressedPaths, failCount);
                }
            }
        };
        builder.targetDir = StorageUtils2.getCompressedUrlDir(); // 压缩后文件存放目录
        Compressor.start(new Compressor(builder, (byte) 0), builder.context);
    }


    /**
     * 压缩完成回调
     */
    public interface CompressCallback {

        /**
         * 压缩完成
         *
         * @param compressedPaths 压缩后的文件路径
         * @param failCount       压缩失败的文件数量
         */
        void onFinished(List<String> compressedPaths, int failCount);
    }
}
