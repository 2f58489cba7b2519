/*
 * Turns the body given to b(String) into calls on overridable no-op hooks, so subclasses override
 * only what they need. A parse failure or a false flag ends in onFailure. A true flag sends the
 * result to four string hooks and then to object or array hooks according to its JSON type. b(int,
 * String) reports to three error hooks before onFailure, so one response may reach several hooks
 * with the same data.
 */
package com.sylefen.saas_reconfiguration.commonUtils.net;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.b.l;

/**
 * 服务端应答 {flag, result, msg} 的回调：flag 为真时把 result 交给成功钩子
 * （字符串、对象或数组形式），否则交给失败钩子。子类只覆写需要的钩子。
 */
public class JsonCallback extends l {

    @Override
    public void b(String body) {
        super.b(body);
        // Called before parsing, so it sees the raw body even when that body is not valid JSON.
        onResult(body);
        JSONObject envelope;
        try {
            envelope = new JSONObject(body);
        } catch (JSONException e) {
            onFailure(-1, "数据解析错误");
            return;
        }
        String msg = envelope.optString("msg");
        // A missing flag reads as false, and a missing code falls back to -1; msg is an empty
        // string when absent.
        if (!envelope.optBoolean("flag")) {
            onFailed(body);
            onFailure(envelope.optInt("code", -1), msg);
            return;
        }
        Object result = envelope.opt("result");
        // An absent or JSON null result becomes an empty string; otherwise toString is used, so
        // {"result":[1,2]} gives "[1,2]" and a number 5 gives "5".
        String text = result == null || result == JSONObject.NULL ? "" : result.toString();
        onSuccess(text);
        onSuccess(text, msg);
        onResult(text, msg);
        onResponse(text);
        // Only objects and arrays reach the typed hooks; arrays also go to onArraySuccess.
        if (result instanceof JSONObject) {
            onSuccess((JSONObject) result);
            onSuccess((JSONObject) result, msg);
        } else if (result instanceof JSONArray) {
            onSuccess((JSONArray) result);
            onSuccess((JSONArray) result, msg);
            onArraySuccess((JSONArray) result, msg);
        }
    }

    @Override
    public void b(int errorNo, String strMsg) {
        super.b(errorNo, strMsg);
        onError(errorNo, strMsg);
        onRequestError(errorNo, strMsg);
        showNetworkError(errorNo, strMsg);
        // onFailure gets the network error string, not strMsg.
        onFailure(errorNo, SaasApplication.instance.getString(R.string.netWork_error));
    }

    @Override
    public void a() {
        super.a();
        onFinish();
        onComplete();
    }

    /** 收到的应答原文 */
    public void onResult(String body) {
    }

    /** 应答的 flag 为假时的应答原文 */
    public void onFailed(String body) {
    }

    public void onSuccess(String result) {
    }

    public void onSuccess(String result, String msg) {
    }

    public void onResult(String result, String msg) {
    }

    public void onResponse(String result) {
    }

    public void onSuccess(JSONObject result) {
    }

    public void onSuccess(JSONObject result, String msg) {
    }

    public void onSuccess(JSONArray result) {
    }

    public void onSuccess(JSONArray result, String msg) {
    }

    public void onArraySuccess(JSONArray result, String msg) {
    }

    /** 请求失败：网络或服务端错误（收到网络错误的提示），或应答的 flag 为假 */
    public void onFailure(int errorNo, String strMsg) {
    }

    /** 网络或服务端错误（非 2xx 或连接失败） */
    public void onError(int errorNo, String strMsg) {
    }

    public void onRequestError(int errorNo, String strMsg) {
    }

    public void showNetworkError(int errorNo, String strMsg) {
    }

    public void onFinish() {
    }

    public void onComplete() {
    }
}
