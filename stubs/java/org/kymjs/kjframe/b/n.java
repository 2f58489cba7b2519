// Stand-in for KJFrameForAndroid's HttpConnectStack (shrunk name b.n): holds the socket factory for HTTPS.
package org.kymjs.kjframe.b;

import javax.net.ssl.SSLSocketFactory;

public class n {
    public final SSLSocketFactory a;

    public n(SSLSocketFactory factory) {
        a = factory;
    }
}
