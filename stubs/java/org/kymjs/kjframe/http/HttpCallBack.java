// Stand-in for KJFrameForAndroid's unshrunk HttpCallBack: named hooks over the shrunk b.l ones.
package org.kymjs.kjframe.http;

import org.kymjs.kjframe.b.l;

public abstract class HttpCallBack extends l {
    public void onSuccess(String t) {
    }

    public void onFailure(int errorNo, String strMsg) {
    }

    @Override
    public void b(String t) {
        onSuccess(t);
    }

    @Override
    public void b(int errorNo, String strMsg) {
        onFailure(errorNo, strMsg);
    }
}
