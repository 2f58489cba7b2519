/*
 * Routes push-service actions between the app and the service side. handleAction checks that the
 * SDK is initialised and runs init once, which caches the application context, whether the service
 * is running and whether this is the main process. It then either starts PushService with an
 * Intent or, while startup is not done, queues a ServiceCommandTask on TaskExecutor.
 * dispatchAction runs each action against ConnectionManager: it connects, sends data, posts
 * handler messages 1004, 1005 or 1006, reports, stops or resumes. A zero value in
 * ConnectionHolder.handle means there is no live connection.
 */
package cn.jiguang.core.dispatch;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jiguang.common.CommonUtils;
import cn.jiguang.common.TextChecker;
import cn.jiguang.core.VideoTimeUtils;
import cn.jiguang.d.a.ReportConfig;
import cn.jiguang.core.connection.CommandType;
import cn.jiguang.core.connection.ConnectionHolder;
import cn.jiguang.core.connection.ConnectionManager;
import cn.jiguang.d.b.StartupHelper;
import cn.jiguang.core.executor.TaskExecutor;
import cn.jiguang.core.protocol.packet.codec.PacketCodec;
import cn.jiguang.log.Logger;
import cn.jiguang.sdk.SdkFacade;
import cn.jiguang.service.Protocol;
import cn.jpush.android.service.PushService;

import java.util.Iterator;

/**
 * Singleton. Its flags are filled by init and read later by handleAction, ServiceCommandTask and
 * isServiceRunning.
 */
public final class PushServiceController {
    /**
     * Created lazily by getInstance under lock.
     */
    private static PushServiceController instance;
    /**
     * Holds the 23 entries built in the static block, indexed 0 to 22. Tags, log texts, action
     * names and bundle keys are all read from it by index.
     */
    public static final String[] STRINGS;
    /**
     * Assigned only at the end of the static block, so getInstance depends on that block having
     * finished.
     */
    private static Object lock;
    /**
     * The application context stored by the first init call, not the context passed in later.
     */
    public Context context;
    /**
     * True only when init found a running process whose pid is ours and whose name equals the
     * package name.
     */
    boolean isMainProcess;
    /**
     * Guards init so its process and service checks run once for the life of this object.
     */
    private boolean initialized;
    /**
     * True only if the service was running and CommonUtils also reported it ready at init time.
     */
    private boolean pushServiceReady;
    /**
     * Snapshot taken at first init and never refreshed afterwards.
     */
    private boolean serviceRunning;

    static {
        // Decodes the obfuscated string table
        String[] table = new String[23];
        // Slot that receives the next decoded value. The default branch fills slot 0, then each
        // case fills the next slot, up to slot 22.
        int index = 0;
        String encoded = "";
        int step = -1;
        // Each pass turns one encoded literal into a char array, XORs it in place, interns the
        // result and stores it.
        decode: while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int phase;
            // A one-char input goes straight to the XOR phase. Longer input enters phase 1, finds
            // pos below length, and then switches to phase 0.
            if (length == 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    int keyPos = pos;
                    char[] buffer = chars;
                    while (true) {
                        char ch = buffer[pos];
                        int key;
                        // The key repeats every five positions. For example, index 7 gives 7 % 5 =
                        // 2, so the key is 5.
                        switch (keyPos % 5) {
                            case 0:
                                key = 68;
                                break;
                            case 1:
                                key = 4;
                                break;
                            case 2:
                                key = 5;
                                break;
                            case 3:
                                key = 109;
                                break;
                            default:
                                key = 17;
                                break;
                        }
                        // XOR is its own inverse, so the same key cycle both encodes and decodes.
                        buffer[pos] = (char) (key ^ ch);
                        pos = keyPos + 1;
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        keyPos = pos;
                        pos = length;
                    }
                    phase = 1;
                    continue;
                }
                // Once every char is processed, the string is stored and the step counter picks
                // the slot and literal for the next pass.
                if (length <= pos) {
                    String value = new String(chars).intern();
                    // step starts at -1, so the default branch handles the first entry. Each case
                    // after that advances index and step by one.
                    switch (step) {
                        case 0:
                            table[index] = value;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue decode;
                        case 1:
                            table[index] = value;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue decode;
                        case 2:
                            table[index] = value;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue decode;
                        case 3:
                            table[index] = value;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue decode;
                        case 4:
                            table[index] = value;
                            index = 6;
                            encoded = "";
                            step = 5;
                            continue decode;
                        case 5:
                            table[index] = value;
                            index = 7;
                            encoded = "";
                            step = 6;
                            continue decode;
                        case 6:
                            table[index] = value;
                            index = 8;
                            encoded = "";
                            step = 7;
                            continue decode;
                        case 7:
                            table[index] = value;
                            index = 9;
                            encoded = "";
                            step = 8;
                            continue decode;
                        case 8:
                            table[index] = value;
                            index = 10;
                            encoded = "";
                            step = 9;
                            continue decode;
                        case 9:
                            table[index] = value;
                            index = 11;
                            encoded = "";
                            step = 10;
                            continue decode;
                        case 10:
                            table[index] = value;
                            index = 12;
                            encoded = "";
                            step = 11;
                            continue decode;
                        case 11:
                            table[index] = value;
                            index = 13;
                            encoded = "";
                            step = 12;
                            continue decode;
                        case 12:
                            table[index] = value;
                            index = 14;
                            encoded = "";
                            step = 13;
                            continue decode;
                        case 13:
                            table[index] = value;
                            index = 15;
                            encoded = "";
                            step = 14;
                            continue decode;
                        case 14:
                            table[index] = value;
                            index = 16;
                            encoded = "";
                            step = 15;
                            continue decode;
                        case 15:
                            table[index] = value;
                            index = 17;
                            encoded = "";
                            step = 16;
                            continue decode;
                        case 16:
                            table[index] = value;
                            index = 18;
                            encoded = "";
                            step = 17;
                            continue decode;
                        case 17:
                            table[index] = value;
                            index = 19;
                            encoded = "";
                            step = 18;
                            continue decode;
                        case 18:
                            table[index] = value;
                            index = 20;
                            encoded = "";
                            step = 19;
                            continue decode;
                        case 19:
                            table[index] = value;
                            index = 21;
                            encoded = "";
                            step = 20;
                            continue decode;
                        case 20:
                            table[index] = value;
                            index = 22;
                            encoded = "";
                            step = 21;
                            continue decode;
                        case 21:
                            table[index] = value;
                            // Publishing the table and creating the lock here means both exist
                            // together once class initialisation ends.
                            STRINGS = table;
                            lock = new Object();
                            break decode;
                        default:
                            table[index] = value;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }

    /**
     * The check and the creation both happen inside lock, so concurrent first callers share one
     * instance.
     */
    public static PushServiceController getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new PushServiceController();
            }
        }
        return instance;
    }

    /**
     * Builds an explicit Intent for PushService with the action and any extras, and starts it.
     * Returns true unless startService throws SecurityException, which is logged and turned into
     * false.
     */
    static boolean startPushService(Context context, String action, Bundle bundle) {
        boolean success = false;
        try {
            Intent serviceIntent = new Intent(context, PushService.class);
            serviceIntent.setAction(action);
            // With a null bundle the Intent simply carries no extras.
            if (bundle != null) {
                serviceIntent.putExtras(bundle);
            }
            context.startService(serviceIntent);
            success = true;
        } catch (SecurityException e) {
            Logger.error(STRINGS[0], new StringBuilder(STRINGS[6]).append(e.getMessage()).toString());
        }
        return success;
    }

    /**
     * Calls init first so the cached flag exists, then returns the value captured at the first
     * init.
     */
    public final boolean isServiceRunning(Context context) {
        init(context);
        return this.serviceRunning;
    }

    /**
     * Only the first call has any effect. Later calls, even with a different context, leave every
     * cached flag untouched.
     */
    public final void init(Context context) {
        if (!this.initialized) {
            this.context = context.getApplicationContext();
            this.serviceRunning = CommonUtils.isServiceRunning(context);
            if (!this.serviceRunning) {
                // With no running service, StartupHelper.state is reset to 0, which affects later
                // StartupHelper.isDone checks.
                StartupHelper.state = 0;
            }
            // Readiness is checked only when the service is already running.
            this.pushServiceReady = this.serviceRunning && CommonUtils.isPushServiceReady(context);
            if (!this.pushServiceReady) {
                // When the service is not ready, a local service launch is requested instead.
                LocalServiceLauncher.getInstance().launch(context);
            }
            Context appContext = this.context;
            // Finds this process's name by matching its pid in the ActivityManager list of running
            // processes.
            int myPid = android.os.Process.myPid();
            Iterator<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) appContext.getSystemService(STRINGS[21]))
                    .getRunningAppProcesses().iterator();
            String currentProcessName;
            while (true) {
                if (!processes.hasNext()) {
                    // If no entry matches, the name is left empty, so the comparison below sets
                    // isMainProcess to false.
                    currentProcessName = "";
                    break;
                }
                ActivityManager.RunningAppProcessInfo processInfo = processes.next();
                if (processInfo.pid == myPid) {
                    currentProcessName = processInfo.processName;
                    break;
                }
            }
            String ownPackageName = this.context.getPackageName();
            // The main process is the one whose name equals the package name. Secondary processes
            // usually carry a suffix, so they compare unequal.
            if (currentProcessName == null || ownPackageName == null || !this.context.getPackageName().equals(currentProcessName)) {
                this.isMainProcess = false;
            } else {
                this.isMainProcess = true;
            }
            // Set last, so every field above is filled before later calls skip this block.
            this.initialized = true;
        }
    }

    /**
     * Logs the action and the bundle, or a placeholder when there is no bundle. It returns early
     * if SdkFacade.checkInit fails.
     */
    public final void handleAction(Context context, String action, Bundle bundle) {
        Logger.debug(STRINGS[0], new StringBuilder(STRINGS[1]).append(action).append(STRINGS[5]).append(bundle == null ? STRINGS[4] : bundle.toString()).toString());
        if (!SdkFacade.checkInit(context)) {
            Logger.warn(STRINGS[0], STRINGS[3]);
            return;
        }
        init(context);
        if (context == null) {
            Logger.warn(STRINGS[0], STRINGS[2]);
        } else if (!StartupHelper.isDone()) {
            TaskExecutor.getInstance().execute(new ServiceCommandTask(this, context, action, bundle, 0));
        } else {
            // The result of startPushService is ignored here; a SecurityException only shows up in
            // the log.
            startPushService(context, action, bundle);
        }
    }

    /**
     * Each branch reads its inputs from bundle, so every action except the first needs a non-null
     * bundle.
     */
    final void dispatchAction(String action, Bundle bundle) {
        Logger.debug(STRINGS[0], new StringBuilder(STRINGS[12]).append(action).append(STRINGS[5]).append(bundle).toString());
        // Passes the cached application context to ConnectionManager before any branch uses the
        // manager.
        ConnectionManager.getInstance().init(this.context);
        if (action.equals(STRINGS[7])) {
            // This action only opens a connection when none exists and does nothing if one is
            // already up.
            if (ConnectionHolder.handle.get() == 0L) {
                ConnectionManager.getInstance().connect();
            }
        } else if (action.equals(STRINGS[16])) {
            // With no connection, the data is not sent or queued; a connect is started instead.
            if (ConnectionHolder.handle.get() == 0L) {
                ConnectionManager.getInstance().connect();
            } else {
                // The stored bytes go through PacketCodec with mode 1 and are then sent on the
                // current handle with the int from the bundle.
                byte[] body = PacketCodec.transform(bundle.getByteArray(STRINGS[19]), 1);
                int regId = bundle.getInt(STRINGS[10]);
                Protocol.SendData(ConnectionHolder.handle.get(), body, regId);
            }
        } else if (STRINGS[8].equals(action)) {
            ConnectionManager manager = ConnectionManager.getInstance();
            // A stopped flag in ReportConfig blocks the action before the lock is taken.
            if (ReportConfig.isStopped(manager.context)) {
                Logger.info(ConnectionManager.STRINGS[2], ConnectionManager.STRINGS[6]);
            } else {
                // The lock is held while the handler is changed and released at the end of this
                // branch.
                CommonUtils.acquireLock(manager.context);
                if (ConnectionHolder.handle.get() == 0L) {
                    manager.restart();
                } else {
                    // The delay in milliseconds defaults to 0 when the key is missing.
                    int delay = bundle.getInt(ConnectionManager.STRINGS[45], 0);
                    if (!TextChecker.isEmpty(bundle.getString(ConnectionManager.STRINGS[44]))) {
                        // Example: with a non-empty string and delay 0, any pending 1005 is
                        // dropped and a new one is sent unless a 1004 is still waiting. With delay
                        // 3000, both 1005 and 1004 are cleared and 1004 is sent after 3000 ms.
                        if (delay == 0) {
                            manager.handler.removeMessages(1005);
                            if (!manager.handler.hasMessages(1004)) {
                                manager.handler.sendEmptyMessage(1005);
                            }
                        } else {
                            manager.handler.removeMessages(1005);
                            manager.handler.removeMessages(1004);
                            manager.handler.sendEmptyMessageDelayed(1004, delay);
                        }
                    } else {
                        // Without the string, 1005 is sent at once, and pending messages are not
                        // cleared.
                        manager.handler.sendEmptyMessage(1005);
                    }
                }
                CommonUtils.releaseLock();
            }
        } else if (STRINGS[11].equals(action)) {
            ConnectionManager manager = ConnectionManager.getInstance();
            if (ReportConfig.isStopped(manager.context)) {
                Logger.warn(ConnectionManager.STRINGS[2], ConnectionManager.STRINGS[6]);
            } else {
                CommonUtils.acquireLock(manager.context);
                // The command string picks the sub-action. An empty command, CommandType.b and
                // unknown names are only logged.
                String command = bundle.getString(ConnectionManager.STRINGS[38]);
                if (TextChecker.isEmpty(command)) {
                    Logger.debug(ConnectionManager.STRINGS[2], ConnectionManager.STRINGS[36]);
                } else if (command.equals(CommandType.a.name())) {
                    Logger.debug(ConnectionManager.STRINGS[2], ConnectionManager.STRINGS[40]);
                    // For CommandType.a, the connection is restarted if there is no handle;
                    // otherwise handler message 1006 is sent.
                    if (ConnectionHolder.handle.get() == 0L) {
                        manager.restart();
                    } else {
                        manager.handler.sendEmptyMessage(1006);
                    }
                } else if (command.equals(CommandType.b.name())) {
                    Logger.debug(ConnectionManager.STRINGS[2], ConnectionManager.STRINGS[37]);
                } else {
                    Logger.debug(ConnectionManager.STRINGS[2], ConnectionManager.STRINGS[39]);
                }
                CommonUtils.releaseLock();
            }
        } else if (action.equals(STRINGS[9])) {
            String extraString = bundle.getString(STRINGS[17]);
            ReportUtils.getInstance();
            // Sends the bundle string with the current handle, which may be 0, and lets
            // ReportUtils use the manager's handler.
            ReportUtils.report(this.context, extraString, ConnectionHolder.handle.get(), bundle, ConnectionManager.getInstance().handler);
        } else if (action.equals(STRINGS[18])) {
            String videoState = bundle.getString(STRINGS[17]);
            ConnectionManager manager = ConnectionManager.getInstance();
            // The time is read before the report so the later log uses the value from this moment.
            String videoTime = VideoTimeUtils.videoTime;
            ReportUtils.getInstance();
            // The report is made before the VideoGate check, so it happens even when the stop is
            // refused.
            ReportUtils.report(manager.context, videoState, ConnectionHolder.handle.get(), bundle, ConnectionManager.getInstance().handler);
            VideoGate.getInstance();
            if (!VideoGate.isAllowed()) {
                Logger.debug(ConnectionManager.STRINGS[2], ConnectionManager.STRINGS[41]);
            } else {
                try {
                    // Marks reporting as stopped, which makes the two handler branches above
                    // refuse later actions until resume clears it.
                    ReportConfig.setStopped(manager.context, true);
                    Logger.debug(ConnectionManager.STRINGS[2], new StringBuilder(ConnectionManager.STRINGS[42]).append(videoTime).toString());
                    // The verbose message is written only when the time string is empty.
                    if (TextChecker.isEmpty(videoTime)) {
                        Logger.verbose(ConnectionManager.STRINGS[2], String.format(ConnectionManager.STRINGS[43], videoTime));
                    }
                } catch (Exception e) {
                    return;
                } finally {
                    // The service is stopped only when the weak reference is set and still refers
                    // to a live service.
                    if (manager.serviceRef != null && manager.serviceRef.get() != null) {
                        Logger.debug(ConnectionManager.STRINGS[2], ConnectionManager.STRINGS[33]);
                        manager.serviceRef.get().stopSelf();
                    }
                    manager.shutdown();
                }
            }
        } else if (action.equals(STRINGS[14])) {
            String extraString = bundle.getString(STRINGS[17]);
            ConnectionManager manager = ConnectionManager.getInstance();
            String videoTime = VideoTimeUtils.videoTime;
            // Clears the stopped flag before reporting, so the handler branches accept actions
            // again.
            ReportConfig.setStopped(manager.context, false);
            ReportUtils.getInstance();
            ReportUtils.report(manager.context, extraString, ConnectionHolder.handle.get(), bundle, ConnectionManager.getInstance().handler);
            // Connects only if no handle exists; an existing connection is just logged.
            if (ConnectionHolder.handle.get() == 0L) {
                manager.connect();
            } else {
                Logger.debug(ConnectionManager.STRINGS[2], ConnectionManager.STRINGS[13]);
            }
        } else if (action.equals(STRINGS[20])) {
            byte[] body = bundle.getByteArray(STRINGS[19]);
            int value = bundle.getInt(STRINGS[13]);
            String extraString = bundle.getString(STRINGS[17]);
            ConnectionManager.getInstance();
            // Unlike the send branch above, the bytes go to ConnectionManager.sendData as they
            // are, with the int and string from the bundle.
            ConnectionManager.sendData(body, extraString, value);
        } else {
            // Any action that matches no table entry is logged and dropped.
            Logger.warn(STRINGS[0], new StringBuilder(STRINGS[15]).append(action).toString());
        }
    }
}
