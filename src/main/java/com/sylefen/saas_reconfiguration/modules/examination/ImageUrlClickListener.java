/*
 * Opens the image viewer for a fixed address given at construction, using the owning question
 * view's context. The address stays the same even if the view later holds a different question.
 */
package com.sylefen.saas_reconfiguration.modules.examination;

import android.view.View;

import com.sylefen.saas_reconfiguration.modules.base.view.SimpleImageViewerActivity;

/**
 * 点击后以构造时传入的地址打开图片预览。
 */
final class ImageUrlClickListener implements View.OnClickListener {

    final ExamQuestionView questionView;
    final String imageUrl;

    ImageUrlClickListener(final ExamQuestionView questionView, final String imageUrl) {
        this.questionView = questionView;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(final View view) {
        // 跳转图片预览
        SimpleImageViewerActivity.start(this.questionView.context, this.imageUrl);
    }
}
