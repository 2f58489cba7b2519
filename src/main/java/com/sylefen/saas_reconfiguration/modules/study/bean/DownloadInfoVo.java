/*
 * Serializable class holding a single java.text.Format field, with no constructor or accessors.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean;

import java.io.Serializable;
import java.text.Format;

public class DownloadInfoVo implements Serializable {
    private static final long serialVersionUID = -295483662202355922L;

    private Format format;
}
