/*
 * Binds one exam question to its views and records the user's answer into a submit bean. The
 * constructor only stores context, parent and inflater, so question, submitBean, listener and the
 * needed view fields must be assigned before setupOptions, bindAnswerInput or buildBlanks runs.
 * Choice questions go through an option helper, free-text questions through answerEdit, and
 * fill-in questions through one EditText per $spaces$ placeholder. Each path writes into
 * submitBean and then tells the listener whether validateAnswer passes. setAnswerShown locks
 * choice input and reveals the analysis panel, and the package-level click listeners read this
 * view's fields directly.
 */
package com.sylefen.saas_reconfiguration.modules.examination;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionOptionVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamSubmitBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ExamQuestionView {
    public View rootView;
    Context context;
    LayoutInflater inflater;
    ViewGroup parent;
    ExamQuestionVo question;
    ExamSubmitBean submitBean;
    /**
     * Address that PlayClickListener loads when playback starts while the player's idle flag is
     * set.
     */
    String audioUrl;
    AudioPlayer audioPlayer;
    /**
     * When true, a wrong single-select pick reveals the answer at once.
     */
    boolean checkOnSelect;
    boolean showAnalysis;
    /**
     * When false, option clicks are ignored and every text input is disabled.
     */
    boolean editable;
    boolean multiSelect;
    /**
     * Set through setAnswerShown; while true, option clicks are ignored.
     */
    boolean answerShown = false;
    /**
     * Prepended to the question content before fill-in blanks are cut out, so its characters are
     * drawn ahead of the question text.
     */
    String contentPrefix = "";
    ExamQuestionListener listener;
    // 选择题答案
    ExamOptionHelper optionAdapter;
    // 填空题答案
    List<EditText> blankEdits;
    int selectedIndex;
    // 视图组件
    View headerView;
    TextView titleText;
    TextView scoreText;
    ImageView imageIcon;
    TextView contentText;
    ImageView imageView;
    ImageView playIcon;
    TextView durationText;
    SeekBar progressBar;
    TextView timeText;

    // 选择题
    LinearLayout optionContainer;

    // 填空题
    FlexboxLayout optionLayout;

    // 简答题
    LinearLayout answerLayout;
    EditText answerEdit;

    // 解析和评价
    View analysisView;
    TextView resultText;
    TextView hintText;

    View divider;
    View footer;

    /**
     * Inflates nothing and leaves rootView unset. It only keeps context, parent and an inflater
     * built from context for later setup.
     */
    public ExamQuestionView(final Context context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 选择题初始化
     */
    final void setupOptions(final boolean singleSelect) {
        // Builds a fresh helper on each call and hands it the question's options and the bean's
        // current answer set.
        this.optionAdapter = new ExamOptionHelper(this.context, this.optionContainer);
        this.optionAdapter.options = this.question.getExamQuestionOptionVos();
        this.optionAdapter.selectedIds = this.submitBean.getUserAnswer();
        this.optionAdapter.showVote = this.multiSelect;
        this.optionAdapter.listener = new ExamOptionHelper.OnOptionClickListener() {
            @Override
            public void onOptionClick(int index, long optionId) {
                // Clicks do nothing while input is locked, that is, when the view is not editable
                // or the answer is already shown.
                if (!ExamQuestionView.this.editable) {
                    return;
                }
                if (ExamQuestionView.this.answerShown) {
                    return;
                }
                if (singleSelect) {
                    // Single select records this option id with the flag true. With checkOnSelect
                    // on, a wrong pick calls setAnswerShown(true), and from then on this listener
                    // returns early.
                    ExamQuestionView.this.submitBean.addUserAnswer(optionId, true);
                    if (ExamQuestionView.this.checkOnSelect) {
                        ExamQuestionOptionVo option = ExamQuestionView.this.question.getExamQuestionOptionVos().get(index);
                        if (!option.isCorrectAnswer()) {
                            ExamQuestionView.this.setAnswerShown(true);
                        }
                    }
                } else {
                    // Multi select passes the question's selection limit, and a false return means
                    // the pick was refused. The limit put in the message is the count only when
                    // getLimitSelect() is 2, otherwise 0. The early return skips both the validity
                    // callback and the refresh.
                    boolean added = ExamQuestionView.this.submitBean.addUserAnswer(optionId, false, ExamQuestionView.this.question.getLimitSelectCount());
                    if (!added) {
                        int limit = 0;
                        if (ExamQuestionView.this.question.getLimitSelect() == 2) {
                            limit = ExamQuestionView.this.question.getLimitSelectCount();
                        }

                        org.kymjs.kjframe.ui.f.a("最多只能选" + limit + "项");
                        return;
                    }
                }
                // Passes true when validateAnswer returns null or empty, meaning the question
                // counts as answered, and only then redraws the options.
                ExamQuestionView.this.listener.onAnswerValidityChanged(TextUtils.isEmpty(ExamQuestionView.this.validateAnswer()));
                ExamQuestionView.this.optionAdapter.refresh();
            }
        };
        this.optionAdapter.refresh();
    }

    public final void stopAudio() {
        // Acts only while audio is playing. Clearing idle makes the next play click resume
        // playback rather than reload audioUrl.
        if (this.audioPlayer != null && this.audioPlayer.isPlaying()) {
            this.audioPlayer.idle = false;
            this.playIcon.setImageResource(R.drawable.v4_pic_course_frequency_icon_play);
            this.audioPlayer.pause();
        }
    }

    final void bindAnswerInput() {
        // The saved text is set before the watcher is attached, so restoring it neither rewrites
        // the bean nor calls the listener. A read-only view stops here without a watcher.
        this.answerEdit.setText(this.submitBean.getProbResult());
        if (!this.editable) {
            this.answerEdit.setEnabled(false);
            return;
        }

        // 监听用户输入，更新答案
        this.answerEdit.setEnabled(true);
        this.answerEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the trimmed text, so whitespace-only input is saved as empty and fails
                // validateAnswer for types 4 and 5.
                ExamQuestionView.this.submitBean.setProbResult(s.toString().trim());
                ExamQuestionView.this.listener.onAnswerValidityChanged(TextUtils.isEmpty(ExamQuestionView.this.validateAnswer()));
            }
        });
    }

    final void buildBlanks() {
        // 构建填空
        this.optionLayout.removeAllViews();
        this.blankEdits = new ArrayList<EditText>();
        // The prefix is joined before splitting, so its characters are drawn one by one like the
        // question text.
        String content = this.contentPrefix + this.question.getContent();
        Pattern pattern = Pattern.compile("\\$spaces\\$");
        Matcher matcher = pattern.matcher(content);
        // Counts the placeholders first; one EditText is inserted after each split part except the
        // last.
        int separatorCount = 0;
        while (matcher.find()) {
            separatorCount++;
        }
        // One watcher is shared by all blanks, and any change rebuilds the whole answer from every
        // blank in order.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (ExamQuestionView.this.blankEdits != null && !ExamQuestionView.this.blankEdits.isEmpty()) {
                    StringBuilder sb = new StringBuilder();
                    int size = ExamQuestionView.this.blankEdits.size();
                    for (int i = 0; i < size; i++) {
                        EditText editText = ExamQuestionView.this.blankEdits.get(i);
                        sb.append(editText.getText().toString().trim());
                        if (i < size - 1) {
                            // Blanks are joined by the literal separator, so x, empty, y gives
                            // "x@sc$ho@@sc$ho@y" and each blank keeps its position.
                            sb.append("@sc$ho@");
                        }
                    }
                    ExamQuestionView.this.submitBean.setProbResult(sb.toString());
                }
                // Runs even when the blank list is empty, and reports the result of
                // validateAnswer.
                ExamQuestionView.this.listener.onAnswerValidityChanged(TextUtils.isEmpty(ExamQuestionView.this.validateAnswer()));
            }
        };

        String spaceRegex = "\\$spaces\\$"; // $spaces$ 转义
        // With -1, placeholders at the ends still yield empty parts: "A$spaces$B$spaces$" gives A,
        // B and an empty part, which produces A [blank] B [blank].
        String[] parts = content.split(spaceRegex, -1);
        for (String part : parts) {

            if (part.length() != 0) {
                // Each character becomes a separate TextView, so the flexbox can break the line
                // between any two characters.
                for (int i = 0; i < part.length(); i++) {
                    TextView textView = (TextView) this.inflater.inflate(R.layout.exam_page_helper_item_text_view, null);
                    char c = part.charAt(i);
                    textView.setText(String.valueOf(c));
                    this.optionLayout.addView(textView);
                }
            }
            if (separatorCount > 0) {
                separatorCount -= 1;
                EditText editText = (EditText) this.inflater.inflate(R.layout.exam_page_helper_item_edit_text, null);
                editText.addTextChangedListener(textWatcher);
                // Blanks follow the editable flag but always carry the watcher.
                editText.setEnabled(this.editable);
                this.optionLayout.addView(editText);
                this.blankEdits.add(editText);
            }
        }
        String answer = this.submitBean.getProbResult();
        if (TextUtils.isEmpty(answer)) {
            return;
        }

        String[] answers = answer.split("@sc\\$ho@", -1);
        // A saved answer is restored only when its blank count matches the number of EditTexts;
        // otherwise the blanks stay empty.
        if (blankEdits.size() != answers.length) {
            return;
        }

        for (int i = 0; i < answers.length; i++) {

            EditText editText = blankEdits.get(i);
            // The watcher is already attached, so each setText rebuilds probResult and calls the
            // listener, which must be set by this point.
            editText.setText(answers[i]);
        }
    }

    /**
     * 校验当前作答，未通过时返回提示文字，通过时返回 null。
     */
    public final String validateAnswer() {
        // Every passing path returns null, which callers read as answered through
        // TextUtils.isEmpty.
        String result = null;
        if (this.question == null) {
            return "数据错误，请重试";
        } else {
            switch (this.question.getQuestionTypeId()) {
                case 1:

                case 3:
                    // 至少选择一个答案
                    int count = 1;

                    if (this.submitBean.getUserAnswer().isEmpty()) {
                        count = 0;
                    }

                    if (count == 0) {
                        String count1 = "请至少选择一个答案";
                        return count1;
                    }
                    break;
                case 2:
                    // Type 2 needs one pick when getLimitSelect() is 2, and at least two
                    // otherwise.
                    if (this.question.getLimitSelect() == 2) {
                        if (this.submitBean.getUserAnswer().isEmpty()) {
                            return "请至少选择一个答案";
                        }
                    } else {
                        if (this.submitBean.getUserAnswer().size() < 2) {
                            return "请至少选择两个答案";
                        }
                    }
                    break;

                case 4:

                case 5:
                    boolean ok2 = false;
                    // Types 4 and 5 check the stored, trimmed probResult rather than the EditText.
                    if (!TextUtils.isEmpty(this.submitBean.getProbResult())) {
                        ok2 = true;
                    }

                    if (!ok2) {
                        return "请输入您的答案";
                    }
                    break;

                case 6:

                    // 填空题：至少填写一个空
                    boolean ok3 = false;
                    // Fill-in reads the EditTexts, not the bean. A null blankEdits fails, and so
                    // does a set of blanks that are all whitespace.
                    if (this.blankEdits != null) {

                        boolean anyFilled = false;
                        for (EditText edit : this.blankEdits) {

                            if (!TextUtils.isEmpty(edit.getText().toString().trim())) {
                                anyFilled = true;
                                break;
                            }
                        }

                        ok3 = anyFilled;
                    }

                    if (!ok3) {

                        return "请输入您的答案";
                    }
                    break;
                // Any other type always passes.
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * The listener, the option helper and the analysis view are each skipped when null. Showing
     * the answer also blocks option clicks through answerShown.
     */
    public final void setAnswerShown(boolean shown) {
        this.answerShown = shown;

        if (this.listener != null) {
            this.listener.onPanelVisibilityChanged(shown);
        }

        if (this.optionAdapter != null) {
            this.optionAdapter.showResult = shown;
            this.optionAdapter.refresh();
        }

        if (this.analysisView != null) {
            // Hiding uses GONE, so the panel takes up no space.
            this.analysisView.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Callbacks raised by the view. onAnswerValidityChanged follows every answer change, after
     * submitBean has been updated.
     */
    public interface ExamQuestionListener {
        /**
         * 解析面板显示/隐藏时触发
         */
        void onPanelVisibilityChanged(boolean panelShown);

        /**
         * 播放按钮被点击
         */
        void onPlayClick(ExamQuestionView questionView);

        /**
         * 答案有效性变化
         *
         * @param answered true 表示当前题目已作答
         */
        void onAnswerValidityChanged(boolean answered);
    }
}
