/*
 * Base for one form field: a subclass inflates view, shows the bean's starting value, checks it
 * locally in validate, and in submit writes the value back to the same bean before reporting
 * through SubmitCallback.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.elements;

import android.content.Context;
import android.widget.LinearLayout;

import com.sylefen.saas_reconfiguration.modules.enterprise.bean.FormElementsBean;

public abstract class FormElement {
    /**
     * Starts true; subclasses read it to block editing or to keep pickers from opening.
     */
    protected boolean enabled = true;
    protected Context context;
    /**
     * The key given to the constructor; subclasses use it to match events and to tag pickers.
     */
    protected String targetId;
    protected FormElementsBean bean;
    /** 字段的视图，由子类填充 */
    public LinearLayout view;

    public FormElement(Context context, String key, FormElementsBean bean) {
        this.context = context;
        this.targetId = key;
        this.bean = bean;
    }

    public final FormElementsBean getBean() {
        return bean;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 反馈这类数据类的本地校验是否通过
     */
    public abstract boolean validate(boolean isRequired);

    /**
     * 将数据提交保存给bean
     */
    public abstract void submit(SubmitCallback... cb);
}
