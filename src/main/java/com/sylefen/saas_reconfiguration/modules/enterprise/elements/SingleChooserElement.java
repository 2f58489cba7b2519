/*
 * Form field that shows the current choice and opens SingleChooserActivity to change it. A click
 * on the field while it is enabled sends the key, the option list and the current selection as
 * extras. Results return as a SelectionEvent through EventBus and replace the selection only when
 * their key matches. The element registers with EventBus at construction and again on attach if
 * needed, unregisters on detach, and writes the selection to the bean only on submit.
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
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.SingleChooserActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.TaskMultipleFormDetailActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.FormElementsBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public final class SingleChooserElement extends FormElement implements View.OnClickListener {
    private TextView            labelView, itemsView, hintView;
    private ImageView           requireFlag;
    private ArrayList<String> options;
    private ArrayList<String> selected;

    public SingleChooserElement(Context context, String targetId, ViewGroup parent, FormElementsBean bean) {
        super(context, targetId, bean);
        // Needed for onEventMainThread; unregistered when the view leaves the window.
        EventBus.getDefault().register(this);

        view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.element_single_chooser_viewholder, parent, false);
        labelView = (TextView) view.findViewById(R.id.label);
        itemsView = (TextView) view.findViewById(R.id.single_chooser_items);
        hintView = (TextView) view.findViewById(R.id.hint);
        requireFlag = (ImageView) view.findViewById(R.id.flag_require);

        // Read once; selected is later replaced as a whole by matching events.
        options = bean.getItems();
        selected = bean.getSelectedItems();

        labelView.setText(bean.getLabel());
        // The marker shows only when the bean's required value is the string "1".
        requireFlag.setVisibility("1".equals(bean.getRequired()) ? View.VISIBLE : View.GONE);
        showSelected(TaskMultipleFormDetailActivity.joinWithComma(selected));
        view.findViewById(R.id.click_area).setOnClickListener(this);
        // The constructor has already registered, so the isRegistered check avoids a second
        // registration on the first attach; after a detach, the element registers again when
        // reattached.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!EventBus.getDefault().isRegistered(SingleChooserElement.this)) {
                    EventBus.getDefault().register(SingleChooserElement.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(SingleChooserElement.this);
            }
        });
    }

    /**
     * The hint is visible only when the joined text is empty.
     */
    private void showSelected(String itemsDisplay) {
        itemsView.setText(itemsDisplay);
        hintView.setVisibility(TextUtils.isEmpty(itemsView.getText()) ? View.VISIBLE : View.GONE);
    }

    /**
     * The single choice is still kept as a list; when required, one or more entries pass, and when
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
     * Called on the main thread for every posted SelectionEvent; the key check keeps other fields'
     * results out, and a match replaces selected and refreshes the display.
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
                // A disabled field ignores the click, so the picker never opens in read-only mode.
                if (enabled) {
                    Intent i2 = new Intent(context, SingleChooserActivity.class);
                    i2.putExtra("id", targetId);
                    i2.putStringArrayListExtra("optionList", options);
                    i2.putStringArrayListExtra("selectedList", selected);
                    context.startActivity(i2);
                }
                break;
        }
    }

    /**
     * Copies the selection into the bean and calls the first callback's onSuccess when it is
     * non-null; it runs synchronously.
     */
    @Override
    public void submit(SubmitCallback... cb) {
        bean.setSelectedItems(selected);
        if (cb[0] != null) cb[0].onSuccess();
    }
}
