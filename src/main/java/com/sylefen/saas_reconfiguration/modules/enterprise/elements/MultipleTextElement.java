/*
 * Form field for multi-line free text, filled at first from the bean's default value. setEnabled
 * switches between a flat read-only look and a framed editor 100 dp tall with a hint. validate
 * checks the trimmed text, and submit writes that trimmed text back as the bean's default value.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.elements;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.DensityUtils;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.FormElementsBean;

public final class MultipleTextElement extends FormElement {
    private TextView  labelView;
    private EditText  inputView;
    private ImageView flagView;

    public MultipleTextElement(Context context, ViewGroup parent, String targetId, FormElementsBean bean) {
        super(context, targetId, bean);
        view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.element_multiple_text_viewholder, parent, false);
        labelView = (TextView) view.findViewById(R.id.label);
        inputView = (EditText) view.findViewById(R.id.multiple_text_input);
        flagView = (ImageView) view.findViewById(R.id.flag_require);

        labelView.setText(bean.getLabel());
        inputView.setText(bean.getDefaultValue());
        // The marker shows only when the bean's required value is the string "1".
        flagView.setVisibility("1".equals(bean.getRequired()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        inputView.setEnabled(enabled);
        // Read-only look: no background and a 45 dp minimum height. The hint is cleared only when
        // the box is empty, so an empty read-only field shows nothing.
        if (!enabled) {
            inputView.setBackground(null);
            inputView.setMinHeight(DensityUtils.dpToPx(45.0F));
            if (TextUtils.isEmpty(inputView.getText().toString())) {
                inputView.setHint(null);
            }
        } else {
            // Editable look: framed background, height fixed at 100 dp by equal minimum and
            // maximum, and the cursor placed after the last character so typing continues the
            // existing text.
            inputView.setBackgroundResource(R.drawable.task_feedback_summarize_bg);
            inputView.setMaxHeight(DensityUtils.dpToPx(100.0F));
            inputView.setMinHeight(DensityUtils.dpToPx(100.0F));
            inputView.setSelection(inputView.getText().length());
            // The summary hint comes back only when the box is empty, undoing what the disabled
            // branch cleared.
            if (TextUtils.isEmpty(inputView.getText().toString())) {
                inputView.setHint(context.getString(R.string.task_feedback_summarize_hint));
            }
        }
    }

    @Override
    public void submit(SubmitCallback... cb) {
        // Trimmed, so text made only of spaces is saved as an empty string.
        bean.setDefaultValue(inputView.getText().toString().trim());
        if (cb[0] != null) cb[0].onSuccess();
    }

    /**
     * When required, whitespace-only input fails, e.g. "  " trims to empty; when not required, it
     * always passes.
     */
    @Override
    public boolean validate(boolean isRequired) {
        if (isRequired) {
            return !(TextUtils.isEmpty(inputView.getText().toString().trim()));
        } else {
            return !(isRequired);
        }
    }
}
