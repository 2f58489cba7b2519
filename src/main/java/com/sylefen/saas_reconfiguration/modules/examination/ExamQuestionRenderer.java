/*
 * Builds one view per question inside a container from question data and a matching list of answer
 * beans, where bean i belongs to question i. A composite question (type 8) is expanded into its
 * child questions. Each question's type id picks its label and its input (option list, text answer
 * or blanks), and its "quesType" picks an image or an audio player. Stem ids of consecutive
 * questions decide which stem header, thin divider and thick footer are shown. Events from the
 * views are sent on to the optionHelper and listener fields, and the items list drives the bulk
 * methods afterwards.
 */
package com.sylefen.saas_reconfiguration.modules.examination;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.SimpleImageViewerActivity;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamSubmitBean;

import java.util.ArrayList;
import java.util.List;

public final class ExamQuestionRenderer {
    /**
     * These three flags are copied onto each ExamQuestionView during rendering, so they must be
     * set before renderQuestions is called.
     */
    public boolean allowEdit = false;
    public boolean showCorrect = false;
    public boolean showDescription = false;
    public List<ExamQuestionView> items = new ArrayList<>();
    /**
     * Receives answer-validity changes from any rendered question.
     */
    public OnAnswerChangedListener optionHelper;
    public OnStateChangedListener listener;
    private Context context;
    private ViewGroup container;

    public ExamQuestionRenderer(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    /**
     * A type 8 question is rendered as its child questions; any other question is wrapped in a
     * one-item list. Either way the bean list has to match the resulting question count.
     */
    public final void renderQuestion(ExamQuestionVo questionRoot, List<ExamSubmitBean> submitBeans) {
        if (questionRoot == null) {
            MessageHelper.showToast(context, "试题为空，请重试");
            return;
        }

        if (questionRoot.getQuestionTypeId() == 8) {
            // 复合题目
            renderQuestions(questionRoot.getExamQuestionVos(), submitBeans);
        } else {
            // 单题
            List<ExamQuestionVo> questions = new ArrayList<>();
            questions.add(questionRoot);

            renderQuestions(questions, submitBeans);
        }
    }

    /**
     * 加载题目，并自动与答案绑定(e.g.第1个答案一定是第1道题目的答案)
     *
     * @param questions     题目列表
     * @param submitBeans 答案列表
     */
    public final void renderQuestions(List<ExamQuestionVo> questions, List<ExamSubmitBean> submitBeans) {
        // Null, empty or mismatched lists show a toast and return before anything is cleared, so
        // the views already shown stay in place.
        if (questions == null || questions.isEmpty() || submitBeans == null || submitBeans.isEmpty()) {
            MessageHelper.showToast(context, "加载题目失败，请重试");
            return;
        }

        int size = questions.size();
        if (size != submitBeans.size()) {
            MessageHelper.showToast(context, "加载题目失败，请重试");
            return;
        }

        // The old views and items are dropped before any new view is built, so every call replaces
        // the whole rendering.
        this.container.removeAllViews();
        this.items.clear();

        long lastStemId = 0;
        ExamQuestionVo question;
        ExamSubmitBean submitBean;
        ExamQuestionView.ExamQuestionListener questionListener;

        // 设置题目监听
        questionListener = new ExamQuestionView.ExamQuestionListener() {
            @Override
            public void onPlayClick(ExamQuestionView activeView) {
                // Only one audio plays at a time: when any view starts playing, every other
                // rendered view stops its audio.
                for (ExamQuestionView item : items) {
                    if (item != activeView) {
                        item.stopAudio();
                    }
                }
            }

            @Override
            public void onPanelVisibilityChanged(boolean visible) {
                if (listener != null) {
                    listener.onStateChanged(visible);
                }
            }

            @Override
            public void onAnswerValidityChanged(boolean valid) {
                if (optionHelper != null) {
                    optionHelper.onAnswerChanged(valid);
                }
            }
        };

        // 创建并添加题目
        for (int i = 0; i < size; i++) {
            question = questions.get(i);
            long stemId = question.getQuestionStemId();

            final ExamQuestionView questionView = new ExamQuestionView(this.context, this.container);
            // The renderer's showDescription flag goes into checkOnSelect and showCorrect goes
            // into multiSelect, and every view starts with its answer hidden.
            questionView.checkOnSelect = this.showDescription;
            questionView.multiSelect = this.showCorrect;
            questionView.listener = questionListener;
            questionView.editable = allowEdit;
            questionView.setAnswerShown(false);
            // Numbering such as "2. " is added only when more than one question is rendered.
            if (size > 1) {
                questionView.contentPrefix = (i + 1) + ". ";
            }

            // 设置分割状态
            if (i == 0) {
                // 第1道
                questionView.showAnalysis = stemId > 0;
                questionView.selectedIndex = 1;
            } else {
                // 非第1道
                if (stemId > 0) {
                    if (lastStemId != stemId) {
                        // 与前1道题目题干不同
                        questionView.showAnalysis = true;
                        questionView.selectedIndex = 3;
                    } else {
                        // 与前1道题目题干相同
                        questionView.showAnalysis = false;
                        questionView.selectedIndex = 2;
                    }
                } else {
                    // 题干ID无效，丢弃所有题干
                    questionView.showAnalysis = false;
                    questionView.selectedIndex = 3;
                }
            }
            // lastStemId is updated even when the stem id is 0 or negative, so a question with a
            // valid stem that comes after one is treated as a new stem.
            lastStemId = stemId;

            // 绑定数据
            submitBean = submitBeans.get(i);
            questionView.question = question;
            questionView.submitBean = submitBean;

            // 加载视图
            questionView.rootView = questionView.inflater.inflate(R.layout.exam_page_helper_item, null);
            questionView.divider = questionView.rootView.findViewById(R.id.mViewDividerSmall);
            questionView.footer = questionView.rootView.findViewById(R.id.mViewDividerBig);
            questionView.headerView = questionView.rootView.findViewById(R.id.mLayoutStem);
            questionView.contentText = (TextView) questionView.rootView.findViewById(R.id.mTVStemTitle);
            questionView.imageView = (ImageView) questionView.rootView.findViewById(R.id.mIVStemImage);
            questionView.titleText = (TextView) questionView.rootView.findViewById(R.id.mTvType);
            questionView.scoreText = (TextView) questionView.rootView.findViewById(R.id.mTvTitle);
            questionView.optionLayout = (FlexboxLayout) questionView.rootView.findViewById(R.id.mFlexboxLayout);
            questionView.imageIcon = (ImageView) questionView.rootView.findViewById(R.id.mIvImage);
            questionView.answerLayout = (LinearLayout) questionView.rootView.findViewById(R.id.mLayoutVoice);
            questionView.playIcon = (ImageView) questionView.rootView.findViewById(R.id.mIvPlay);
            questionView.progressBar = (SeekBar) questionView.rootView.findViewById(R.id.mSeekBar);
            questionView.durationText = (TextView) questionView.rootView.findViewById(R.id.mTvPlayTime);
            questionView.timeText = (TextView) questionView.rootView.findViewById(R.id.mTvDuration);
            questionView.optionContainer = (LinearLayout) questionView.rootView.findViewById(R.id.mLayoutOptions);
            questionView.answerEdit = (EditText) questionView.rootView.findViewById(R.id.mEdtContent);
            questionView.analysisView = questionView.rootView.findViewById(R.id.mLayoutAnswer);
            questionView.hintText = (TextView) questionView.rootView.findViewById(R.id.mTvAnswer);
            questionView.resultText = (TextView) questionView.rootView.findViewById(R.id.mTvAnswerDesc);

            // 设置题型
            switch (questionView.question.getQuestionTypeId()) {
                case 1:
                    questionView.titleText.setText("【单选题】");
                    questionView.scoreText.setText(questionView.contentPrefix + questionView.question.getContent());
                    questionView.optionLayout.setVisibility(View.GONE);
                    questionView.optionContainer.setVisibility(View.VISIBLE);
                    questionView.answerEdit.setVisibility(View.GONE);
                    questionView.setupOptions(true);
                    break;
                case 2:
                    questionView.titleText.setText("【多选题】");
                    questionView.scoreText.setText(questionView.contentPrefix + questionView.question.getContent());
                    questionView.optionLayout.setVisibility(View.GONE);
                    questionView.optionContainer.setVisibility(View.VISIBLE);
                    questionView.answerEdit.setVisibility(View.GONE);
                    questionView.setupOptions(false);
                    break;
                case 3:
                    questionView.titleText.setText("【判断题】");
                    questionView.scoreText.setText(questionView.contentPrefix + questionView.question.getContent());
                    questionView.optionLayout.setVisibility(View.GONE);
                    questionView.optionContainer.setVisibility(View.VISIBLE);
                    questionView.answerEdit.setVisibility(View.GONE);
                    questionView.setupOptions(true);
                    break;
                case 4:
                    questionView.titleText.setText("【简答题】");
                    questionView.scoreText.setText(questionView.question.getContent());
                    questionView.optionLayout.setVisibility(View.GONE);
                    questionView.optionContainer.setVisibility(View.GONE);
                    questionView.answerEdit.setVisibility(View.VISIBLE);
                    questionView.bindAnswerInput();
                    break;
                case 5:
                    questionView.titleText.setText("【阅读理解】");
                    questionView.scoreText.setText(questionView.contentPrefix + questionView.question.getContent());
                    questionView.optionLayout.setVisibility(View.GONE);
                    questionView.optionContainer.setVisibility(View.GONE);
                    questionView.answerEdit.setVisibility(View.VISIBLE);
                    questionView.bindAnswerInput();
                    break;
                case 6:
                    questionView.titleText.setText("【填空题】");
                    questionView.scoreText.setVisibility(View.GONE);
                    questionView.optionLayout.setVisibility(View.VISIBLE);
                    questionView.optionContainer.setVisibility(View.GONE);
                    questionView.answerEdit.setVisibility(View.GONE);
                    questionView.buildBlanks();
                    break;
                case 7:
                    questionView.titleText.setText("【多选题】");
                    questionView.scoreText.setText(questionView.contentPrefix + questionView.question.getContent());
                    questionView.optionLayout.setVisibility(View.GONE);
                    questionView.optionContainer.setVisibility(View.VISIBLE);
                    questionView.answerEdit.setVisibility(View.GONE);
                    questionView.setupOptions(false);
                    break;
            }

            // 设置音频/图片呈现
            switch (questionView.question.getQuesType()) {
                case "1":
                    questionView.imageIcon.setVisibility(View.GONE);
                    questionView.answerLayout.setVisibility(View.GONE);
                    break;
                case "2":
                    questionView.imageIcon.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(questionView.imageIcon, questionView.question.getUrl());
                    questionView.imageIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SimpleImageViewerActivity.start(questionView.context, questionView.question.getUrl());
                        }
                    });
                    questionView.answerLayout.setVisibility(View.GONE);
                    break;
                case "5":
                    questionView.imageIcon.setVisibility(View.GONE);
                    questionView.answerLayout.setVisibility(View.VISIBLE);
                    questionView.audioUrl = questionView.question.getUrl();
                    questionView.audioPlayer = new AudioPlayer(questionView.progressBar, questionView.timeText,
                            questionView.durationText, questionView.playIcon);
                    questionView.progressBar.setOnSeekBarChangeListener(
                            new SeekBarListener(questionView.audioPlayer));
                    questionView.playIcon.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Play does nothing while the audio URL is empty.
                            if (!TextUtils.isEmpty(questionView.audioUrl)) {
                                // 开始播放
                                new PlayClickListener(questionView).onClick(v);
                            }
                        }
                    });
                    String audioTime = questionView.question.getAudioTime();
                    if (!TextUtils.isEmpty(audioTime)) {
                        // audioTime is parsed as whole seconds and shown as zero-padded minutes
                        // and seconds: "125" becomes " / 02:05", while an empty value shows " /
                        // 00:00".
                        int mTime = Integer.parseInt(audioTime);
                        int liSeconds = mTime % 60;
                        int liMinutes = mTime / 60;
                        StringBuffer sb = new StringBuffer();
                        sb.append(" / ");
                        sb.append(liMinutes > 9 ? liMinutes : "0" + liMinutes);
                        sb.append(":");
                        sb.append(liSeconds > 9 ? liSeconds : "0" + liSeconds);
                        questionView.timeText.setText(sb.toString());
                    } else {
                        questionView.timeText.setText(" / 00:00");
                    }
                    break;
            }

            // 显示/隐藏题干
            if (questionView.showAnalysis && questionView.question.getQuestionStemId() != 0) {
                questionView.headerView.setVisibility(View.VISIBLE);
                questionView.contentText.setText(question.getQuestionStemContent());
                final String url = question.getQuestionStemFileUrl();
                if (!TextUtils.isEmpty(url)) {
                    questionView.imageView.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(questionView.imageView, url);
                    questionView.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SimpleImageViewerActivity.start(questionView.context, url);
                        }
                    });
                } else {
                    questionView.imageView.setVisibility(View.GONE);
                }
            }

            // 填充提示
            SpannableString hint = new SpannableString("答案：" + ExamQuestionUtils.getReferenceAnswerText(questionView.question));
            // The span covers characters 0 to 3, which is exactly the three-character "答案：" label,
            // so only that label gets the darker colour.
            hint.setSpan(new ForegroundColorSpan(ContextCompat.getColor(questionView.context, R.color.v4_text_111111)),
                    0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            questionView.hintText.setText(hint);

            // 答案解析
            questionView.resultText.setText(questionView.question.getDescription());

            // 展示分隔/最后
            questionView.divider.setVisibility(questionView.selectedIndex == 2 ? View.VISIBLE : View.GONE);
            questionView.footer.setVisibility(questionView.selectedIndex == 3 ? View.VISIBLE : View.GONE);
            // The root view is attached only after every part of it has been bound, and views are
            // added in question order.
            questionView.parent.addView(questionView.rootView);

            // 添加到list
            this.items.add(questionView);
        }
    }

    /**
     * Show analysis status
     */
    public final void setAnswerVisible(boolean visible) {
        // Sets answer visibility on every view rendered by the last successful renderQuestions
        // call.
        for (ExamQuestionView item : this.items) {
            item.setAnswerShown(visible);
        }
    }

    /**
     * Returns the first non-empty text from validateAnswer, in question order, or null when every
     * question returns an empty value.
     */
    public final String getFirstAnswer() {
        String text;
        for (ExamQuestionView item : this.items) {
            text = item.validateAnswer();
            if (!TextUtils.isEmpty(text)) {
                return text;
            }
        }

        return null;
    }

    /**
     * Only stops audio on every rendered view; it does not touch any answer bean.
     */
    public final void clearAnswers() {
        for (ExamQuestionView item : this.items) {
            item.stopAudio();
        }
    }

    /**
     * Returns the same bean objects that were passed to renderQuestions, in question order, each
     * as held by its view.
     */
    public final List<ExamSubmitBean> getSubmitBeans() {
        List<ExamSubmitBean> output = new ArrayList<>();
        for (ExamQuestionView item : this.items) {
            output.add(item.submitBean);
        }
        return output;
    }

    public interface OnStateChangedListener {
        void onStateChanged(boolean showCheck);
    }

    public interface OnAnswerChangedListener {
        void onAnswerChanged(boolean hasAnswer);
    }
}
