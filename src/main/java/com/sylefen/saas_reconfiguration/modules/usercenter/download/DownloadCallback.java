/*
 * Tracks one DownloadInfo by extending the kjframe class l. The two-long override writes percent,
 * current size and total size to the database and forwards them to an optional ProgressListener.
 * The byte-array override encrypts the stored file; on success it moves the info from
 * DownloadService's downloading list to its finished list, drops its controller, deletes the plain
 * file and posts a DownloadEvent. The int/String override marks status 3, saves it and posts a
 * failure event, so this class only ever sets status 1 (encrypted) or 3 (failed).
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.download;

import android.util.Log;

import com.lidroid.xutils.exception.DbException;
import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.crypto.CryptoUtils;
import com.sylefen.saas_reconfiguration.commonUtils.crypto.EncryptTask.EncryptListener;
import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.kymjs.kjframe.b.l;

public final class DownloadCallback extends l {
    /**
     * Counts every call to the two-long override; only calls where the old value is a multiple of
     * 50 persist progress, so there is at most one database update per 50 calls plus the complete
     * one.
     */
    public int progressCounter = 0;
    DownloadInfo info;
    /**
     * Public and never assigned in this class, so it stays null unless set from outside; every use
     * is null-checked.
     */
    public ProgressListener progressListener;

    public DownloadCallback(DownloadInfo info) {
        this.info = info;
    }

    @Override
    public final void b() {
        super.b();
    }

    @Override
    public final void a(long totalSize, long launchedSize) { // progrees changed
        super.a(totalSize, launchedSize);
        // Post-increment tests the old value, so the 1st, 51st and 101st calls (counter 0, 50,
        // 100) take this branch.
        if (progressCounter++ % 50 == 0) {
            // Casting to float before multiplying avoids integer truncation: launched 512 of total
            // 2048 gives 25.0.
            float progressePercent = (float) launchedSize * 100 / (float) totalSize;
            info.setProgress(progressePercent);
            info.setCurrSize(launchedSize);
            info.setFileSize(totalSize);
            try {
                DbHelper.getDb().update(info);
            } catch (DbException e) {
                e.printStackTrace();
            }
            if (progressListener != null) {
                progressListener.onProgress(totalSize, launchedSize);
            }
        } else if ((float) launchedSize * 100 / (float) totalSize >= 100) {
            float progressePercent = (float) launchedSize * 100 / (float) totalSize;
            info.setProgress(progressePercent);
            info.setCurrSize(launchedSize);
            info.setFileSize(totalSize);
            try {
                DbHelper.getDb().update(info);
            } catch (DbException e) {
                e.printStackTrace();
            }
            if (progressListener != null) {
                progressListener.onProgress(totalSize, launchedSize);
            }
        }
    }

    @Override
    public final void a(byte[] respnoseBytes) { // download finish
        super.a(respnoseBytes);
        Log.d("ddd-", "download finish");
        // The plain file at the store path is the encryption input; the output path swaps its
        // extension for .schosec through getSecureFilePath.
        File originFile = new File(info.getStorePath());
        CryptoUtils.encrypt(originFile, DownloadUtils.getSecureFilePath(info), new EncryptListener() {
            @Override
            public void onSuccess() {
                // Every finishing callback locks this same shared list, so concurrent completions
                // do not interleave their remove and add.
                synchronized (DownloadService.downloadingList) {
                    DownloadService.downloadingList.remove(info);
                    Log.d("callback", DownloadService.downloadingList.size() + "");
                    DownloadService.finishedList.add(info);
                }
                // remove controller
                synchronized (DownloadService.downloadControllers) {
                    DownloadService.downloadControllers.remove(info.getTag());
                    Log.d("callback", DownloadService.downloadControllers.size() + "");
                }
                // delete origin
                StorageUtils2.deleteFile(info.getStorePath());
                EventBus.getDefault().post(new DownloadEvent("", 0, info.getTag()));

                // Set after the event is posted and not written to the database here; the update
                // in onFinish is this listener's only write.
                info.setStatus(1);
            }

            @Override
            public void onFinish() {
                try {
                    // Writes the current fields of info, including any status that onSuccess or
                    // onError set before it.
                    DbHelper.getDb().update(info);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                // Posts failure code 1, marks status 3 and resets the current size to 0, without
                // saving these fields here.
                EventBus.getDefault().post(new DownloadEvent("", 1, info.getTag()));
                info.setStatus(3);
                info.setCurrSize(0L);
                Log.d("ddd-", "");
            }
        });
    }

    @Override
    public final void b(int t, String strMsg) { // download error
        super.b(t, strMsg);
        // Status 3 is written to the database before the failure event goes out.
        info.setStatus(3);
        try {
            DbHelper.getDb().update(info);
        } catch (DbException e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new DownloadEvent("", 1, info.getTag()));
        if (this.progressListener != null) {
            progressListener.onFinish();
        }
        Log.d("ddd-", t + ":" + strMsg);
        MessageHelper.showToast(SaasApplication.instance, "");
    }

    @Override
    public final void a() { // request finish
        super.a();
        Log.d("ddd-", "request finish");
    }

    /**
     * onProgress receives the same sizes as the throttled progress override; in this class
     * onFinish is called only on the error path.
     */
    public interface ProgressListener {
        void onProgress(long totalSize, long launchedSize);

        void onFinish();
    }
}
