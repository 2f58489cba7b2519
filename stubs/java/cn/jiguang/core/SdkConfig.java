// Stand-in for JCore SdkConfig: SDK settings; the SDK counts as ready only once an app key is set, which nothing here does.
package cn.jiguang.core;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

public final class SdkConfig {
    public static String appKey;
    public static boolean debugMode, logEnabled, serviceRequired;
    public static RemoteService remoteService;

    private SdkConfig() {
    }

    public static boolean isReady(Context context) {
        return context != null && appKey != null && appKey.length() > 0;
    }

    /** The push service's binder lookup, set when a remote service is bound. */
    public interface RemoteService {
        IBinder queryBinder(String serviceName, String binderName) throws RemoteException;
    }
}
