// Stand-in for KJFrameForAndroid's Request handle (shrunk name b.z): lets a caller cancel a running request.
package org.kymjs.kjframe.b;

import java.net.HttpURLConnection;

public class z {
    private volatile boolean canceled;
    volatile HttpURLConnection connection;

    /** Stops the request; no callback is delivered after this. */
    public void cancel() {
        canceled = true;
        HttpURLConnection c = connection;
        if (c != null) c.disconnect();
    }

    public boolean isCanceled() {
        return canceled;
    }
}
