/*
 * Parses the envelope the same way as JsonCallback but offers only three hooks. onSuccess receives
 * the result text, the size field and msg, every failure goes to onFailure, and onFinish follows
 * the parent's a().
 */
package com.sylefen.saas_reconfiguration.commonUtils.net;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.b.l;

/**
 * 分页应答 {flag, result, size, msg} 的回调：flag 为真时交出 result 的文字、
 * 服务端的总条数 size 和 msg，否则交给失败钩子；网络或服务端错误时失败钩子收到网络错误的提示。
 */
public class PagedJsonCallback extends l {

    @Override
    public void b(String body) {
        super.b(body);
        JSONObject envelope;
        try {
            envelope = new JSONObject(body);
        } catch (JSONException e) {
            onFailure(-1, "数据解析错误");
            return;
        }
        String msg = envelope.optString("msg");
        if (!envelope.optBoolean("flag")) {
            onFailure(envelope.optInt("code", -1), msg);
            return;
        }
        Object result = envelope.opt("result");
        String text = result == null || result == JSONObject.NULL ? "" : result.toString();
        // size defaults to 0 when absent, and the text is empty for a missing or null result; e.g.
        // {"flag":true,"result":[],"size":42} gives ("[]", 42, "").
        onSuccess(text, envelope.optInt("size"), msg);
    }

    @Override
    public void b(int errorNo, String strMsg) {
        super.b(errorNo, strMsg);
        // strMsg is replaced by the network error string.
        onFailure(errorNo, SaasApplication.instance.getString(R.string.netWork_error));
    }

    @Override
    public void a() {
        super.a();
        onFinish();
    }

    public void onSuccess(String result, int size, String msg) {
    }

    public void onFailure(int errorNo, String strMsg) {
    }

    public void onFinish() {
    }
}
