// Stand-in for the Luban-like compressor's listener (image.compress.engine): one call per path, in order, on the main thread.
package image.compress.engine;

import java.io.File;

public interface OnCompressListener {
    void onSuccess(File file);

    void onError(Throwable e);
}
