/*
 * Holds one public boolean switch that starts out true and can be changed freely.
 */
package com.sylefen.saas_reconfiguration.modules.examination;

/**
 * 布尔开关，默认开启。
 */
public final class ExamFlag {
    public boolean enabled = true;
}
