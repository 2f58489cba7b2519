/*
 * A serializable label with a list of image paths; its count treats a null path list as zero.
 */
package com.sylefen.saas_reconfiguration.commonUtils.mediaSelector;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class PhotoBundle implements Serializable {
    public String              label;
    public List<String>        paths           = new ArrayList<String>();

    public final int getCount() {
        return paths == null ? 0 : paths.size();
    }
}
