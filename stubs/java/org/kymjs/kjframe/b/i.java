// Stand-in for KJFrameForAndroid's FileRequest (shrunk name b.i): a download of url into storePath.
package org.kymjs.kjframe.b;

public class i {
    final String url;
    final String storePath;
    final l callback;
    m config;

    public i(String url, String storePath, l callback) {
        this.url = url;
        this.storePath = storePath;
        this.callback = callback;
    }

    /** setConfig */
    public void a(m config) {
        this.config = config;
    }

    /** getCallback */
    public l g() {
        return callback;
    }
}
