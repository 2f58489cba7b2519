/*
 * Wraps one ApiClient.queryEventRes call for a class and class event and reduces its paged JSON
 * callback to a plain success-or-failure signal. The result, page count and message are dropped,
 * and a null callback simply ignores the outcome.
 */
package com.sylefen.saas_reconfiguration.modules.project.classrequest;

import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;

public final class ClassApi {

    public static void submit(long classId, long classEventId, final Callback callback) {
        ApiClient.queryEventRes(classId, classEventId, new PagedJsonCallback() {

            @Override
            public void onSuccess(String result, int totalPages, String ex) {
                if(callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(int errorType, String ex) {
                if(callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Subclass this to learn only whether the request succeeded; neither method receives any data.
     */
    public static abstract class Callback {

        public abstract void onSuccess();

        public abstract void onFailure();
    }
}
