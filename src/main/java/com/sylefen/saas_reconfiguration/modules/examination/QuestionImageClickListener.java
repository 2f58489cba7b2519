/*
 * Opens the image viewer for the question's url, read at click time, so it follows whatever
 * question the view currently holds. That question must not be null.
 */
package com.sylefen.saas_reconfiguration.modules.examination;

import android.view.View;

import com.sylefen.saas_reconfiguration.modules.base.view.SimpleImageViewerActivity;

/**
 * 题目图片点击后打开图片预览。
 */
final class QuestionImageClickListener implements View.OnClickListener {

    final ExamQuestionView questionView;

    QuestionImageClickListener(final ExamQuestionView questionView) {
        this.questionView = questionView;
    }

    @Override
    public void onClick(final View view) {
        // 跳转图片预览
        SimpleImageViewerActivity.start(this.questionView.context, this.questionView.question.getUrl());
    }
}
