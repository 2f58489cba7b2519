/*
 * Handles the server reply to a comment posted by TeacherMessageFragment.sendComment, working
 * directly on that fragment's package-private fields. Success resets the reply and picture state
 * and reloads the comments from page one. Both outcomes close the loading dialog only while the
 * loading flag is set.
 */
package com.sylefen.saas_reconfiguration.modules.famousteacher.detail;

import android.os.Handler;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;

final class CommentPostCallback extends PagedJsonCallback
{
    final TeacherMessageFragment fragment;

    CommentPostCallback(final TeacherMessageFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String jsonArray,
                          int totalPageNum,
                          String totalPageSize)
    {
        fragment.showToast(fragment.getString(R.string.topic_info_commint_success));
        fragment.anonymousFlag = 0;
        // Page 1 makes loadComments clear the list and rebuild it rather than append to it.
        fragment.page = 1;
        fragment.replyTo = null;
        fragment.uploadedImageUrls.clear();
        fragment.loadComments();
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                fragment.commentWidget.clearInput();
            }
        }, 500);
        
        // loadComments above saw loading still true, so it reused the open dialog instead of
        // opening one; closing it here leaves loading false for when the list reply arrives.
        if (fragment.loading)
        {
            MessageHelper.dismissLoadingDialog();
            fragment.loading = false;
        }
    }

    @Override
    public void onFailure(int statusCode, String errorMessage)
    {
        fragment.showToast(errorMessage);
        if (fragment.loading)
        {
            MessageHelper.dismissLoadingDialog();
            fragment.loading = false;
        }
    }
}
