// Stand-in for KJFrameForAndroid's KJHttp (shrunk name b_2): GET, form/multipart POST and JSON POST.
package org.kymjs.kjframe;

import org.kymjs.kjframe.b.HttpSupport;
import org.kymjs.kjframe.b.l;
import org.kymjs.kjframe.b.m;
import org.kymjs.kjframe.b.p;
import org.kymjs.kjframe.b.z;

public class b_2 {
    public m d;

    public b_2() {
        this(null);
    }

    public b_2(m config) {
        d = config != null ? config : new m();
    }

    /** GET url + params.c(). */
    public z a(String url, p params, l callback) {
        return HttpSupport.send(d, HttpSupport.GET, url, params, callback);
    }

    /** POST: multipart/form-data when params hold a file, url-encoded form otherwise. */
    public z b(String url, p params, l callback) {
        return HttpSupport.send(d, HttpSupport.FORM, url, params, callback);
    }

    /** POST with params.d as the JSON body. */
    public z c(String url, p params, l callback) {
        return HttpSupport.send(d, HttpSupport.JSON, url, params, callback);
    }
}
