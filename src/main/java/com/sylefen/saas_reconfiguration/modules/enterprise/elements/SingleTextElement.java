/*
 * Form field for one line of text, filled at first from the bean's default value; validate checks
 * the trimmed input, and submit saves the trimmed input back as the default value.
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
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.FormElementsBean;

public final class SingleTextElement extends FormElement {
    private TextView  labelView;
    private EditText  inputView;
    private ImageView flagView;

    public SingleTextElement(Context context, ViewGroup parent, String targetId, FormElementsBean bean) {
        super(context, targetId, bean);
        view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.element_single_text_viewholder, parent, false);
        labelView = (TextView) view.findViewById(R.id.label);
        inputView = (EditText) view.findViewById(R.id.single_text_input);
        flagView = (ImageView) view.findViewById(R.id.flag_require);

        labelView.setText(bean.getLabel());
        inputView.setText(bean.getDefaultValue());
        // The marker shows only when the bean's required value is the string "1".
        flagView.setVisibility("1".equals(bean.getRequired()) ? View.VISIBLE : View.GONE);
    }

    /**
     * When required, blank or whitespace-only input fails; when not required, it always passes.
     */
    @Override
    public boolean validate(boolean isRequired) {
        if (isRequired) {
            return !(TextUtils.isEmpty(inputView.getText().toString().trim()));
        } else {
            return !(isRequired);
        }
    }

    /**
     * Disabling clears the hint only when the bean's default value is empty, judged from the bean
     * rather than the current text; enabling does not restore the hint.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        inputView.setEnabled(enabled);
        if (!enabled && TextUtils.isEmpty(bean.getDefaultValue())) {
            inputView.setHint(null);
        }
    }

    @Override
    public void submit(SubmitCallback... cb) {
        // Trimmed, so leading and trailing spaces are never stored.
        bean.setDefaultValue(inputView.getText().toString().trim());
        if (cb[0] != null) cb[0].onSuccess();
    }
}
