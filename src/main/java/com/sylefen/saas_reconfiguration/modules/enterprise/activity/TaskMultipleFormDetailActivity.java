/*
 * Builds an input form for one task object from a server definition and submits it. initData reads
 * the ids and expiry time, sets editable only before expiry, requests the definition and registers
 * for EventBus events. showForm then turns each supported field type into a FormElement, adds its
 * view and keys it by field id. On submit, every element is validated and then asked to submit
 * itself; a shared counter reaches zero when all have reported success. The elements' beans are
 * then copied back into the definition before it is posted. EventBus events carry the stop flag
 * after a failed field submit and the id of the field whose photo picker is open.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.activity;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.EventPoster;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.enterprise.elements.MultipleChooserElement;
import com.sylefen.saas_reconfiguration.modules.enterprise.elements.MultipleTextElement;
import com.sylefen.saas_reconfiguration.modules.enterprise.elements.SingleChooserElement;
import com.sylefen.saas_reconfiguration.modules.enterprise.elements.SingleTextElement;
import com.sylefen.saas_reconfiguration.modules.enterprise.elements.KeyHolder;
import com.sylefen.saas_reconfiguration.modules.enterprise.elements.SubmitCallback;
import com.sylefen.saas_reconfiguration.modules.enterprise.elements.FormElement;
import com.sylefen.saas_reconfiguration.modules.enterprise.elements.PhotoElement;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.FormElementsBean;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.TaskFormDefinitionBean;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.color.ColorTextView;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class TaskMultipleFormDetailActivity extends BaseActivity {

	@BindView(id = R.id.normal_head)
	private V4_HeaderView headerView;

	@BindView(id = R.id.tv_multiple_form_title)
	TextView titleView;

	@BindView(id = R.id.tv_task_description_content)
	TextView descriptionView;

	@BindView(id = R.id.task_form_content)
	LinearLayout formContainer;

	@BindView(id = R.id.btn_submit, click = true)
	ColorTextView submitButton;

	/**
	 * A missing extra gives -1 for each of these ids.
	 */
	private long objId;
	private long taskId;
	private long taskItemId;
	/**
	 * Epoch millis; a missing extra gives 0, which is already past, so the form opens read-only.
	 */
	private long expiredTime;

	TaskFormDefinitionBean formDefinition;
	List<TaskFormDefinitionBean.ContainerBean> containers;

	/**
	 * Maps field id to element, holding only fields of a supported type, so only these are
	 * validated and submitted. A repeated id replaces the earlier element here, although both
	 * views stay in the layout.
	 */
	ArrayMap<String, FormElement> fieldViews = new ArrayMap<String, FormElement>();

	boolean editable;

	@Override
	public final void bindLayout() {
		setContentView(R.layout.act_task_multiple_form_detail);
	}

	@Override
	public final void initData() {
		objId = getIntent().getLongExtra("objId", -1);
		taskId = getIntent().getLongExtra("taskId", -1);
		taskItemId = getIntent().getLongExtra("taskItemId", -1);
		expiredTime = getIntent().getLongExtra("expiredTime", 0);

		editable = System.currentTimeMillis() < expiredTime;

		// Bad ids finish the screen, but the registration below still runs, matching the
		// unregister in onDestroy.
		if (taskId < 0 || taskItemId < 0 || objId < 0) {
			MessageHelper.showToast(this, "ID异常");
			finish();
		} else {
			showLoading();
			// Ids are sent as decimal strings in the order item, task, object.
			ApiClient.submitTaskObject(taskItemId + "", taskId + "", objId + "", new FormDefinitionCallback(this));
		}
		EventBus.getDefault().register(this);
	}

	void showForm() {
		titleView.setText(formDefinition.getName());
		descriptionView.setText(formDefinition.getRemarks());
		submitButton.setVisibility(editable ? View.VISIBLE : View.GONE);
		submitButton.setEnabled(editable);

		FormElement elementView = null;

		containers = formDefinition.getContainers();
		if (containers == null || containers.size() == 0) {
			return;
		}

		// Containers without a field are skipped.
		for (TaskFormDefinitionBean.ContainerBean container : containers) {
			FormElementsBean field = container.getField();
			if (field == null) {
				continue;
			}

			elementView = null;
			switch (field.getType()) {
				case "1":
					// 单行
					elementView = new SingleTextElement(context, formContainer, field.getId(), field);
					// Input is open only while the task has not expired and readonly is exactly
					// "0"; any other value, including null, locks the field.
					elementView.setEnabled(editable && "0".equals(field.getReadonly()));
					formContainer.addView(elementView.view);
					fieldViews.put(field.getId(), elementView);
					break;
				case "2":
					// 多行
					elementView = new MultipleTextElement(context, formContainer, field.getId(), field);
					elementView.setEnabled(editable && "0".equals(field.getReadonly()));
					formContainer.addView(elementView.view);
					fieldViews.put(field.getId(), elementView);

					break;
				case "8":
					// 图片
					elementView = new PhotoElement(context, field.getId(), formContainer, field);
					elementView.setEnabled(editable && "0".equals(field.getReadonly()));
					formContainer.addView(elementView.view);
					fieldViews.put(field.getId(), elementView);
					break;
				case "3":
					// 单选
					elementView = new SingleChooserElement(context, field.getId(), formContainer, field);
					elementView.setEnabled(editable && "0".equals(field.getReadonly()));
					formContainer.addView(elementView.view);
					fieldViews.put(field.getId(), elementView);
					break;
				case "4":
					// 多选
					elementView = new MultipleChooserElement(context, field.getId(), formContainer, field);
					elementView.setEnabled(editable && "0".equals(field.getReadonly()));
					formContainer.addView(elementView.view);
					fieldViews.put(field.getId(), elementView);
					break;
				// Types 5, 6, 7 and unknown codes produce no element and are not shown.
				case "5":
				case "6":
				case "7":
				default:
					break;
			}
		}
	}

	@Override
	public final void initView() {
		headerView.setTitleAndListener("混合任务详情", new V4_HeaderView.OnHeaderClickListener() {

			@Override
			public void onLeftClick() {
				finish();
			}
		});
		submitButton.setBackgroundColorWithoutUnable(ThemeUtils.getThemeColor());
	}

	/**
	 * Count of field submits still outstanding; set to the element count before submits start and
	 * decremented once per success.
	 */
	int pendingUploads = 0;

	/**
	 * Synchronized so concurrent success callbacks cannot lose a decrement.
	 */
	public synchronized void onUploadFinished() {
		pendingUploads--;
	}

	/**
	 * Set when an UploadStopEvent arrives; the submit loop checks it before starting each further
	 * field.
	 */
	boolean uploadStopped=false;
	public void onEventMainThread(final UploadStopEvent event){
		uploadStopped=event.stopped;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_submit:
				// 表单提交验证
				for (FormElement field : fieldViews.values()) {
					// A field counts as required only when its bean's flag is "1"; the first field
					// that fails stops the submit before anything is sent.
					if (!field.validate("1".equals(field.getBean().getRequired()))) {
						MessageHelper.showToast(this, "您还有未填写的项");
						return;
					}
				}

				MessageHelper.showLoadingDialog(this, "正在上传中...");
				// Example: three fields set this to 3; the third success brings it to 0 and
				// triggers the form submit.
				pendingUploads = fieldViews.size();
				uploadStopped = false;
				SubmitCallback callback = new SubmitCallback() {
						@Override
						public void onSuccess() {
							onUploadFinished();

							// Only the last success sends the form, so each element's submit must
							// call onSuccess exactly once.
							if (pendingUploads == 0) {
								// 所有字段上传完毕，执行任务提交
								if (formDefinition.getContainers() != null)
								for (TaskFormDefinitionBean.ContainerBean container : formDefinition.getContainers()) {
									// Each element's bean, possibly updated by its own submit,
									// replaces the container's field with the same id; ids without
									// an element keep their original field.
									String id = container.getField().getId();
									Log.d("form",id);
									if (fieldViews.get(id) != null)
										container.setField(fieldViews.get(id).getBean());
								}

								MessageHelper.showLoadingDialog(TaskMultipleFormDetailActivity.this, "正在提交...");
								ApiClient.submitTaskForm(formDefinition, new JsonCallback() {
									@Override
									public void onSuccess(String strJson, String strMsg) {
										super.onSuccess(strJson, strMsg);
										dismissLoading();
										MessageHelper.showToast(TaskMultipleFormDetailActivity.this, strMsg);
										EventPoster.postExaminationEvent();
										finish();
									}

									@Override
									public void onFailure(int errorNo, String strMsg) {
										super.onFailure(errorNo, strMsg);
										dismissLoading();
										MessageHelper.showToast(TaskMultipleFormDetailActivity.this, strMsg);
									}
								});
							}
						}

						@Override
						public void onFailure() {
							// Posting this sets uploadStopped through onEventMainThread, so fields
							// not yet started are skipped.
							EventBus.getDefault().post(new UploadStopEvent());
							dismissLoading();
						}
				};
				for (FormElement field : fieldViews.values()) {
					if (uploadStopped){
						MessageHelper.dismissLoadingDialog();
						break;
					}
					field.submit(callback);
				}
				// A form with no field to send is sent at once.
				if (fieldViews.isEmpty()) {
					// With no fields, the counter is set to 1 so the single onSuccess call drops
					// it to 0 and sends the form.
					pendingUploads = 1;
					callback.onSuccess();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Posted when a field submit fails; stopped defaults to true, so receiving the event alone
	 * halts the loop.
	 */
	public final class UploadStopEvent{
		public boolean stopped=true;
	}

	/**
	 * Example: ["a","b"] gives "a,b"; an empty list gives "".
	 */
	public static String joinWithComma(List<String> list) {
		StringBuilder stringBuilder = new StringBuilder();
		for (String str : list) {
			stringBuilder.append(str).append(",");
		}
		return stringBuilder.length() > 0 ?
				stringBuilder.toString().substring(0, stringBuilder.length() - 1) : "";
	}

	/**
	 * Key of the field whose photo picker started an activity, set from KeyHolder events; it stays
	 * "0" until one arrives.
	 */
	String currentFieldId = "0";
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		FormElement element = fieldViews.get(currentFieldId);

		// Only photo fields handle results; a key that points to another element or to nothing
		// leaves the result ignored.
		if (element instanceof PhotoElement) {
			((PhotoElement) element).photoSelector.onActivityResult(requestCode, resultCode);
		}
	}

	public void onEventMainThread(final KeyHolder holder){
		currentFieldId = holder.key;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initData, which runs even when the screen finished
		// because of bad ids.
		EventBus.getDefault().unregister(this);
	}
}
