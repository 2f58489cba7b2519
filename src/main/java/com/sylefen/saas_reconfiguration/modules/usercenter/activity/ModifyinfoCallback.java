/*
 * Handles the reply to the profile update posted by ModifyinfoActivity. It dismisses the loading
 * dialog that activity showed and reads the JSON "flag" and "msg" fields. On success it shows a
 * toast, posts an EnabledFlag event on the default EventBus and finishes the activity.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.usercenter.event.EnabledFlag;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.kymjs.kjframe.b.l;

final class ModifyinfoCallback extends l {
    /**
     * The activity that sent the request; it is used for toasts, strings and finishing.
     */
    final ModifyinfoActivity activity;

    ModifyinfoCallback(ModifyinfoActivity activity)
    {
        super();
        this.activity = activity;
    }

    /**
     * 成功
     */
    @Override
    public void b(String result) {
        super.b(result);
        MessageHelper.dismissLoadingDialog();
        JSONObject jsObj = JsonUtils.parseJsonObject(result);
        // optBoolean gives false when "flag" is missing, so such a reply is treated as a failure
        // and its msg, or "" from optString, is shown.
        boolean flag = jsObj.optBoolean("flag");
        String msg = jsObj.optString("msg");
        if (flag) {
            MessageHelper.showToast(activity, activity.getString(R.string.userCenter_modifyinfo_changeSueecss));
            EventBus.getDefault().post(new EnabledFlag());
            activity.finish();
        } else {
            MessageHelper.showToast(activity, msg);
        }
    }

    /**
     * 失败
     */
    @Override
    public void b(int errorNo, String strMsg) {
        super.b(errorNo, strMsg);
        MessageHelper.dismissLoadingDialog();
    }

}
