/*
 * Reports whether an element's submit finished or failed.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.elements;

public interface SubmitCallback {
    void onSuccess();

    void onFailure();
}
