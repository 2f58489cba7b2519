/*
 * Form field that shows the picked options as text and opens MultipleChooserActivity to change
 * them. A click on the field while it is enabled passes the key, every option and the current
 * selection as extras. The result comes back as a SelectionEvent on EventBus, which is received
 * only while the view is attached to a window. The element keeps the selection in memory and
 * copies it to the bean only on submit.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.elements;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.MultipleChooserActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.TaskMultipleFormDetailActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.FormElementsBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public final class MultipleChooserElement extends FormElement implements View.OnClickListener {
    private TextView            labelView, itemsView, hintView;
    private ImageView           requireFlag;
    private ArrayList<String> options;
    private ArrayList<String> selected;

    public MultipleChooserElement(Context context, String targetId, ViewGroup parent, FormElementsBean bean) {
        super(context, targetId, bean);
        // Registered while the view is attached so onEventMainThread gets the result; it is
        // unregistered when the view leaves the window.

        view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.element_single_chooser_viewholder, parent, false);
        labelView = (TextView) view.findViewById(R.id.label);
        itemsView = (TextView) view.findViewById(R.id.single_chooser_items);
        hintView = (TextView) view.findViewById(R.id.hint);
        requireFlag = (ImageView) view.findViewById(R.id.flag_require);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                EventBus.getDefault().register(MultipleChooserElement.this); //注册
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(MultipleChooserElement.this);
            }
        });

        // Read once here; selected is later replaced as a whole by event results, not edited in
        // place.
        options = bean.getItems();
        selected = bean.getSelectedItems();

        labelView.setText(bean.getLabel());
        // The required marker shows only when the bean's required value is exactly the string "1";
        // null or any other value hides it.
        requireFlag.setVisibility("1".equals(bean.getRequired()) ? View.VISIBLE : View.GONE);
        showSelected(TaskMultipleFormDetailActivity.joinWithComma(selected));
        view.findViewById(R.id.click_area).setOnClickListener(this);
    }

    /**
     * When required, passes only with at least one selected item, e.g. an empty list fails; when
     * not required, it always passes.
     */
    @Override
    public boolean validate(boolean isRequired) {
        if (isRequired) {
            return selected.size() > 0;
        } else {
            return !(isRequired);
        }
    }

    /**
     * Sets the joined text and shows the hint only when that text is empty, so an empty selection
     * leaves a blank field with the hint visible.
     */
    private void showSelected(String itemsDisplay) {
        itemsView.setText(itemsDisplay);
        hintView.setVisibility(TextUtils.isEmpty(itemsView.getText()) ? View.VISIBLE : View.GONE);
    }

    /**
     * EventBus calls this on the main thread for every posted SelectionEvent, so the key check
     * keeps results meant for other fields from being applied here; a match replaces selected with
     * the event's list and refreshes the display.
     */
    public void onEventMainThread(SelectionEvent event) {
        if (targetId.equals(event.key)) {
            selected = event.items;
            showSelected(TaskMultipleFormDetailActivity.joinWithComma(selected));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_area:
                // A disabled field ignores the click, so a read-only form never opens the picker.
                if (enabled) {
                    Intent i2 = new Intent(context, MultipleChooserActivity.class);
                    // onEventMainThread applies only events whose key equals targetId, so this id
                    // is what ties a result to this field.
                    i2.putExtra("id", targetId);
                    i2.putStringArrayListExtra("optionList", options);
                    i2.putStringArrayListExtra("selectedList", selected);
                    context.startActivity(i2);
                }
                break;
        }
    }

    /**
     * Stores the current selection in the bean and calls the first callback's onSuccess when it is
     * non-null; it runs synchronously and never calls onFailure.
     */
    @Override
    public void submit(SubmitCallback... cb) {
        bean.setSelectedItems(selected);
        if (cb[0] != null) cb[0].onSuccess();
    }
}
