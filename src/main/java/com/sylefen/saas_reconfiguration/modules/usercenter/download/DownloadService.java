/*
 * Bound Service that keeps download state in static fields shared with DownloadCallback: the
 * unfinished list, the finished list and a tag-to-controller map. onCreate, or restoreState, which
 * repeats its steps, loads the lists from DbHelper and creates an empty map; one of them must run
 * before startDownload, which writes into the map. Clients bind and send Messages through the
 * Messenger: what 1 saves a new task and starts it, and what 2 starts a task again and replies
 * with what 3. onDestroy sets status 2 on each downloading entry and, where a controller exists,
 * calls its a() and saves the entry.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.download;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.Log;

import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.b.g;

public class DownloadService extends Service {
    public String tag = "DownloadService";
    /**
     * Loaded from DbHelper.findUnfinishedDownloads() and never left null; callbacks remove entries
     * while holding its lock.
     */
    public static List<DownloadInfo> downloadingList;
    /**
     * KEY->tag,VALUE->controller
     */
    public static android.support.v4.util.ArrayMap<String, g> downloadControllers;
    public static List<DownloadInfo> finishedList;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downloadingList = DbHelper.findUnfinishedDownloads();
        // A null database result is replaced by an empty list so later iteration and add calls do
        // not fail.
        if (downloadingList == null) {
            downloadingList = new ArrayList<>();
        }
        downloadControllers = new android.support.v4.util.ArrayMap<>();
        Log.d("init service", downloadingList.size() + "");
        finishedList = DbHelper.findDownloads();
        if (finishedList == null) {
            finishedList = new ArrayList<>();
        }
    }

    /**
     * Passes url, store path and a fresh DownloadCallback to ApiClient.downloadFile and keeps the
     * returned controller under the task tag; a second call with the same tag replaces the earlier
     * entry.
     */
    public static void startDownload(DownloadInfo info){
        g control = ApiClient.downloadFile(info.getUrl(), info.getStorePath(), new DownloadCallback(info));
        downloadControllers.put(info.getTag(),control);
        Log.d("download controlers",info.getTag());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //遍历全部
        for (DownloadInfo info : downloadingList) {
            info.setStatus(2);
            g controller = downloadControllers.get(info.getTag());
            if (controller != null) {
                controller.a();
                Log.d("DownlaodService","download is pause");
                DbHelper.save(info);
            }
        }
        Log.d("DownlaodService","service is shutdown");
    }

    /**
     * Same steps as onCreate, callable without a service instance to reload the static state from
     * the database.
     */
    public static void restoreState(){
        downloadingList = DbHelper.findUnfinishedDownloads();
        if (downloadingList == null) {
            downloadingList = new ArrayList<>();
        }
        downloadControllers = new android.support.v4.util.ArrayMap<>();
        Log.d("init service", downloadingList.size() + "");
        finishedList = DbHelper.findDownloads();
        if (finishedList == null) {
            finishedList = new ArrayList<>();
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the service, which
     * handles messages one at a time.
     */
    final Messenger messenger = new Messenger(new DownloadMessageHandler());

    final class DownloadMessageHandler extends Handler {
        @Override
        public final void handleMessage(Message msg) {
            Messenger replyTo = msg.replyTo;
            switch (msg.what) {
                case 1: {
                    // msg.obj is cast directly, so messages 1 and 2 must carry a DownloadInfo.
                    DownloadInfo info = (DownloadInfo) msg.obj;
                    info.setStatus(0);
                    // Only a task the database accepts is added and started; otherwise nothing
                    // happens and no reply is sent.
                    if (DbHelper.saveDownload(info)) {
                        DownloadService.downloadingList.add(info);
                        startDownload(info);
                    }
                    break;
                }
                case 2: {
                    // Skips saving and adding to downloadingList; it only starts the transfer and
                    // replaces any controller under the tag.
                    DownloadInfo info = (DownloadInfo) msg.obj;
                    info.setStatus(0);
                    startDownload(info);
                    if (replyTo != null) {
                        try {
                            // The reply goes out right after starting, not when the transfer ends;
                            // a failed send is only logged.
                            replyTo.send(Message.obtain(null, 3));
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

    }

}
