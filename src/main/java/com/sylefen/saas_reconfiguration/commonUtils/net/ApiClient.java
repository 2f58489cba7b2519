/*
 * Gathers the app's server calls as static methods that share one lazily built HTTP client, whose
 * TLS layer trusts a certificate store loaded from the app's assets. Most endpoint methods fill a
 * DefaultHeaders object or a Map with call arguments and with values from UserPrefs and
 * CompanyPrefs, pick an address from ServerUrls, and hand off to one of six send paths:
 * sendRequest, sendRequestWithBody, sendMapRequest, sendPostRequest, sendPushRequest and
 * sendPushRequestWithBody. Each send path wraps the caller's callback in an anonymous adapter that
 * forwards results. The four general paths also signal PushManager when a response carries
 * X-Scho-Notification, turn status 401 into the offline-tips screen and show a toast on -999. The
 * two push paths instead swallow error 819 and refresh through getUserOrgInfo. Shared state is
 * limited to the cached client, the logEnabled flag and the preference stores, which are read at
 * call time.
 */
package com.sylefen.saas_reconfiguration.commonUtils.net;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sylefen.saas_reconfiguration.JPush.PushManager;
import com.sylefen.saas_reconfiguration.JPush.bean.PushRegisterParams;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;
import com.sylefen.saas_reconfiguration.modules.base.bean.OSSSignatureBean;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.circle.bean.CircleCommentVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.DiscussVoteSubjectPVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.ImgUrlVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.TaskDetailItemVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.TaskFormDefinitionBean;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionParams;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamSubmitBean;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UploadDataVo;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserOffLineLibrarys;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveInfoVo;
import com.sylefen.saas_reconfiguration.modules.login.activity.OfflineTipsActivity;
import com.sylefen.saas_reconfiguration.modules.login.bean.AuthErrorBean;
import com.sylefen.saas_reconfiguration.modules.login.verify.InputValidator;
import com.sylefen.saas_reconfiguration.modules.study.bean.SavePassResultVo;

import java.io.File;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;
import org.kymjs.kjframe.b.i;
import org.kymjs.kjframe.b.l;
import org.kymjs.kjframe.b.m;
import org.kymjs.kjframe.b.n;
import org.kymjs.kjframe.b.p;
import org.kymjs.kjframe.b.v;
import org.kymjs.kjframe.b.z;
import org.kymjs.kjframe.b_2;

/**
 * API客户端接口：用于访问网络数据
 */
public final class ApiClient {

    /**
     * Private and assigned nowhere else in this class, so it stays true and both logRequest and
     * logDebug print on every call.
     */
    private static boolean logEnabled = true;

    /**
     * 创建SSL配置,信任自定义证书
     */
    private static SSLContext createSslContext() {
        // This call sits before the try block, so a null SaasApplication.instance throws out of
        // this method instead of turning into a null return; the application object must exist
        // before the first request is sent.
        AssetManager assetManager = SaasApplication.instance.getAssets();
        InputStream inputStream;
        SSLContext sslContext = null;
        try {
            // From here on, any failure, whether a missing asset, a store in the wrong format, a
            // bad password or an unavailable algorithm, lands in the catch below and ends as a
            // null context.
            inputStream = assetManager.open(ServerUrls.certFileName);
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // The asset is read as a keystore of the platform's default type, opened with the
            // password given here; a file in any other format makes load throw.
            keyStore.load(inputStream, "changeit".toCharArray());
            // A trust manager factory initialised from this store makes the certificates inside it
            // the trust anchors for any connection that uses the resulting context, instead of the
            // system store.
            TrustManagerFactory trustManagerFactory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered; the null random source lets
            // the platform pick its default.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            inputStream.close();
        } catch (Exception e1) {
            e1.printStackTrace();
            // A null result tells getHttpClient to build the client without the custom socket
            // factory.
            sslContext = null;
        }
        return sslContext;
    }

    /**
     * Cached client shared by all six send paths through getHttpClient; downloadFile builds its
     * own b_2 instead of using this one.
     */
    private static b_2 httpClient = null;

    /**
     * Builds the client on the first call and returns the cached instance on every later call, so
     * the configuration block below runs at most once per process and edits to it only affect a
     * client not yet created.
     */
    public static b_2 getHttpClient() {
        if (httpClient == null) {
            // The static fields of m are assigned before the config instance is created; the
            // second value is 25 * 1000, which is 25000.
            m.b = "Scho/KJCache";
            m.d = 25 * 1000;
            // config.f is set on this instance before the client is built from it.
            m config = new m();
            config.f = 0;
            // When createSslContext returns null, config.l keeps whatever value the m constructor
            // gave it and the client is built without the custom factory.
            SSLContext sslContext = createSslContext();
            if (sslContext != null) {
                Log.d("ssl", "not null");
                // The context's socket factory is wrapped by CustomSslSocketFactory, which the n
                // and v objects wrap in turn before the result is placed on config.l.
                CustomSslSocketFactory socketFactory = new CustomSslSocketFactory(sslContext.getSocketFactory());
                v httpStack = new v(
                        new n(
                                socketFactory));
                config.l = httpStack;
            }

            // The only assignment after the initializer, so once this runs httpClient stays
            // non-null for the rest of the process.
            httpClient = new b_2(config);
        }
        return httpClient;
    }

    /**
     * General GET-style path used by most endpoint methods: it sends through the client's a method
     * and returns the z handle from that call. Null headers are replaced by a fresh
     * DefaultHeaders, so callers may pass null when they have no parameters.
     */
    public static z sendRequest(final String url, DefaultHeaders headers,
                                     final l callback) {
        if (headers == null)
            headers = new DefaultHeaders();
        // Logging runs before dispatch and prints the same headers object that is about to be
        // sent.
        logRequest(url, headers);
        // Every event is passed to the caller unchanged except the status failure method, which
        // filters 401 and -999 as below.
        return getHttpClient().a(url, headers, new l() {
                            @Override
                            public void b() {
                                callback.b();
                            }

                            @Override
                            public void b(String str) {
                                callback.b(str);
                            }

                            @Override
                            public void a(byte[] response) {
                                callback.a(response);
                            }

                            @Override
                            public void a(Map<String, String> headers, byte[] body) {
                                // Here headers is the response header map, shadowing the request
                                // parameter; the caller receives the response before the
                                // notification check runs.
                                callback.a(headers, body);

                                // 判断服务端的推送通知
                                if (!TextUtils.isEmpty(headers.get("X-Scho-Notification"))) {
                                    // Any non-empty X-Scho-Notification value triggers the signal;
                                    // its content is never read.
                                    PushManager.signalPushService();
                                }
                            }

                            @Override
                            public void b(int statusCode, String info) {
                                // A 401 is never forwarded: the caller's failure method is not
                                // called, and the body is parsed as AuthErrorBean so its message
                                // can be shown by showOfflineTips.
                                if (statusCode == 401) {
                                    AuthErrorBean vo = JsonUtils.fromJson2(info, AuthErrorBean.class);
                                    showOfflineTips(vo.getMsg());
                                } else if (statusCode == -999) {
                                    Log.d("https", statusCode + "::" + info);
                                    callback.b(statusCode, info);
                                    MessageHelper.showToast(SaasApplication.instance, "安全证书已过期，建议更新程序");
                                } else {
                                    // All other codes, including other 4xx and 5xx statuses, reach
                                    // the caller untouched.
                                    callback.b(statusCode, info);
                                }
                            }

                            @Override
                            public void a() {
                                callback.a();
                            }

                            @Override
                            public void a(long total, long current) {
                                callback.a(total, current);
                            }
                        });
    }

    /**
     * 统一发送带请求体的请求
     *
     * @param url
     * @param headers
     * @param body
     * @param callback
     */
    public static z sendRequestWithBody(final String url, DefaultHeaders headers, String body, final l callback) {
        // Null headers are replaced first. A non-null body is stored on headers.d, while a null
        // body leaves d as it was, so a reused headers object would keep any earlier body.
        if (headers == null)
            headers = new DefaultHeaders();
        if (null != body) {
            headers.d = body;
        }
        logRequest(url, headers);
        // Unlike sendMapRequest, the address gets headers.c() appended, the same string logRequest
        // prints, and dispatch uses the client's c method; the z handle from that call is
        // returned.
        return getHttpClient().c(url + headers.c(), headers, new l() {
            @Override
            public void b() {
                callback.b();
            }

            @Override
            public void b(String str) {
                callback.b(str);
            }

            @Override
            public void a(byte[] response) {
                callback.a(response);
            }

            @Override
            public void a(Map<String, String> headers, byte[] body) {
                // Response header map again shadows the request headers; the caller sees the
                // response before the notification check.
                callback.a(headers, body);
                if (!TextUtils.isEmpty(headers.get("X-Scho-Notification"))) {
                    PushManager.signalPushService();
                }
            }

            @Override
            public void b(int statusCode, String info) {
                // The 401, -999 and pass-through rules match sendRequest exactly, so a change to
                // one copy must be repeated in sendRequest, sendMapRequest and sendPostRequest.
                if (statusCode == 401) {
                    AuthErrorBean vo = JsonUtils.fromJson2(info, AuthErrorBean.class);
                    showOfflineTips(vo.getMsg());
                } else if (statusCode == -999) {
                    Log.d("https", statusCode + "::" + info);
                    callback.b(statusCode, info);
                    MessageHelper.showToast(SaasApplication.instance, "安全证书已过期，建议更新程序");
                } else {
                    callback.b(statusCode, info);
                }
            }

            @Override
            public void a() {
                callback.a();
            }

            @Override
            public void a(long total, long current) {
                callback.a(total, current);
            }
        });
    }

    /**
     * 发送请求，参数以JSON作为请求体
     *
     * @param url      链接
     * @param maps     参数
     * @param callback 请求回调
     */
    public static void sendMapRequest(final String url, Map maps, final l callback) {
        // Starts from a fresh DefaultHeaders on every call, so this path carries no extra keys.
        // The map becomes the body through JsonUtils.toJson2, and a null map sends no body at all.
        DefaultHeaders headers = new DefaultHeaders();
        if(null != maps){
            headers.d = JsonUtils.toJson2(maps);
        }
        logRequest(url, headers);
        // The address is used as given, without the headers.c() suffix that sendRequestWithBody
        // adds, and the z handle from c is dropped, so callers of this path cannot keep it.
        getHttpClient().c(url, headers, new l() {
            @Override
            public void b() {
                callback.b();
            }

            @Override
            public void b(String str) {
                callback.b(str);
            }

            @Override
            public void a(byte[] response) {
                callback.a(response);
            }

            @Override
            public void a(Map<String, String> headers, byte[] body) {
                // Response headers are forwarded first, then checked for the notification header
                // as in sendRequest.
                callback.a(headers, body);

                // 判断服务端的推送通知
                if (!TextUtils.isEmpty(headers.get("X-Scho-Notification"))) {
                    PushManager.signalPushService();
                }
            }

            @Override
            public void b(int statusCode, String info) {
                // Same status rules as the other general paths: 401 stays here and opens the
                // offline-tips screen, while -999 is forwarded and followed by a toast.
                if (statusCode == 401) {
                    AuthErrorBean vo = JsonUtils.fromJson2(info, AuthErrorBean.class);
                    showOfflineTips(vo.getMsg());
                } else if (statusCode == -999) {
                    Log.d("https", statusCode + "::" + info);
                    callback.b(statusCode, info);
                    MessageHelper.showToast(SaasApplication.instance, "安全证书已过期，建议更新程序");
                } else {
                    callback.b(statusCode, info);
                }
            }

            @Override
            public void a() {
                callback.a();
            }

            @Override
            public void a(long total, long current) {
                callback.a(total, current);
            }
        });
    }

    /**
     * 上传文件等表单请求
     *
     * @param url
     * @param headers
     * @param callback
     */
    private static void sendPostRequest(String url, DefaultHeaders headers, final l callback) {
        // There is no null substitution here, unlike sendRequest, so headers must be non-null;
        // every caller in this class passes a new DefaultHeaders that carries a file entry.
        // Dispatch uses the client's b method.
        logRequest(url, headers);
        getHttpClient().b(url, headers, new l() {
            @Override
            public void b() {
                callback.b();
            }

            @Override
            public void b(String str) {
                callback.b(str);
            }

            @Override
            public void a(byte[] response) {
                callback.a(response);
            }

            @Override
            public void a(Map<String, String> headers, byte[] body) {
                // Response headers are forwarded, then checked for the notification header.
                callback.a(headers, body);

                // 判断服务端的推送通知
                if (!TextUtils.isEmpty(headers.get("X-Scho-Notification"))) {
                    PushManager.signalPushService();
                }
            }

            @Override
            public void b(int statusCode, String info) {
                // Status handling is a copy of the sendRequest rules and must be kept in step with
                // them.
                if (statusCode == 401) {
                    AuthErrorBean vo = JsonUtils.fromJson2(info, AuthErrorBean.class);
                    showOfflineTips(vo.getMsg());
                } else if (statusCode == -999) {
                    Log.d("https", statusCode + "::" + info);
                    callback.b(statusCode, info);
                    MessageHelper.showToast(SaasApplication.instance, "安全证书已过期，建议更新程序");
                } else {
                    callback.b(statusCode, info);
                }
            }

            @Override
            public void a() {
                callback.a();
            }

            @Override
            public void a(long total, long current) {
                callback.a(total, current);
            }
        });
    }

    /**
     * 发送消息推送请求
     *
     * @param url
     * @param headers
     * @param callback
     */
    private static z sendPushRequest(final String url,
                                                       DefaultHeaders headers, final l callback) {
        // Push variant of sendRequest: there is no null substitution for headers, no
        // notification-header check and no 401 or -999 handling. The caller in this class passes
        // an SpHeaders built on the spot.
        logRequest(url, headers);
        return getHttpClient().a(url, headers,
                new l() {
                    @Override
                    public void b() {
                        callback.b();
                    }

                    @Override
                    public void b(String str) {
                        callback.b(str);
                    }

                    @Override
                    public void a(byte[] response) {
                        callback.a(response);
                    }

                    @Override
                    public void a(Map<String, String> headers, byte[] body) {
                        // Response headers are forwarded without being inspected.
                        callback.a(headers, body);
                    }

                    @Override
                    public void b(int errorNo, String strMsg) {
                        // Error 819 is swallowed: the log line names a wrong MPToken,
                        // getUserOrgInfo(null) refetches and stores the result, and the caller's
                        // failure method is never called for this code.
                        if (errorNo == 819) {
                            Log.d("_push", "wrong MPToken ! ");

                            // 重新获取用户组织信息
                            ApiClient.getUserOrgInfo(null);
                        } else {
                            // Any other code reaches the caller, including 401, which the general
                            // paths would have intercepted.
                            callback.b(errorNo, strMsg);
                        }
                    }

                    @Override
                    public void a() {
                        callback.a();
                    }

                    @Override
                    public void a(long count, long current) {
                        callback.a(count, current);
                    }
                });
    }

    /**
     * 发送带请求体的消息推送请求
     *
     * @param url
     * @param headers
     * @param body
     * @param callback
     */
    private static z sendPushRequestWithBody(final String url,
                                                               DefaultHeaders headers, String body, final l callback) {
        // headers must be non-null because d is assigned here before anything else; the MpHeaders
        // and SpHeaders objects passed by the callers in this class satisfy that. A null body
        // leaves d unchanged.
        if (null != body) {
            headers.d = body;
        }
        logRequest(url, headers);
        // As in sendRequestWithBody, headers.c() is appended to the address, so an address that
        // already carries its own query string, like the one from queryPushMessages, receives this
        // suffix after it.
        return getHttpClient().c(url + headers.c(), headers,
                new l() {
                    @Override
                    public void b() {
                        callback.b();
                    }

                    @Override
                    public void b(String str) {
                        callback.b(str);
                    }

                    @Override
                    public void a(byte[] response) {
                        callback.a(response);
                    }

                    @Override
                    public void a(Map<String, String> headers, byte[] body) {
                        // Response headers are forwarded without the notification check.
                        callback.a(headers, body);
                    }

                    @Override
                    public void b(int errorNo, String strMsg) {

                        // Same 819 rule as sendPushRequest; the caller sees every other code.
                        if (errorNo == 819) {
                            Log.d("_push", "wrong MPToken ! ");

                            // 重新获取用户组织信息
                            ApiClient.getUserOrgInfo(null);
                        } else {
                            callback.b(errorNo, strMsg);
                        }
                    }

                    @Override
                    public void a() {
                        callback.a();
                    }

                    @Override
                    public void a(long count, long current) {
                        callback.a(count, current);
                    }
                });
    }

    // 文件下载接口
    public static org.kymjs.kjframe.b.g downloadFile(String urlString, String fileName,
                                                       l downloadListener) {
        // A new b_2 is created for each download instead of reusing httpClient, so nothing
        // configured in getHttpClient is applied to it by this method.
        b_2 http = new b_2();
        // The request is built and bound to http.d before the thread check below, so a call made
        // off the main thread still creates these objects before it throws.
        i request = new i(urlString, fileName,
                downloadListener);
        request.a(http.d);
        org.kymjs.kjframe.b.h dispatcher = http.d.n;
        // Must run on the main thread; any other looper, or a thread without one, makes this throw
        // IllegalStateException before anything is queued.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(
                    "FileDownloader must be invoked from the main thread.");
        }
        // When dispatcher.a returns an entry for this request, b is called on that entry before
        // the new one is queued.
        org.kymjs.kjframe.b.g request2 = dispatcher.a(request);
        if (request2 != null) {
            request2.b();
        }
        // The list is changed inside a lock on the list itself, so other code that synchronises on
        // dispatcher.a sees the addition whole.
        synchronized (dispatcher.a) {
            dispatcher.a.add(new org.kymjs.kjframe.b.g(dispatcher, request));
        }
        dispatcher.a();
        // The returned object is looked up again by address and file name after dispatcher.a()
        // runs, rather than being the entry added above.
        return http.d.n.a(urlString, fileName);

    }

    /**
     * 下载文件
     *
     * @param url 下载链接
     * @param filePath 下载的文件路径
     * @param callBack 下载回调
     */
    public static void downloadFileWithCallback(String url, String filePath,
                                                final RequestCallBack<File> callBack) {
        // Uses the xUtils HttpUtils downloader instead of the kjframe client, so none of the
        // status filtering or notification checks of the send paths apply and results go straight
        // to callBack.
        HttpUtils utils = new HttpUtils();
        utils.download(url, filePath, callBack);
    }

    // 社区文件上传接口
    public static void uploadCommunityFile(File file,
                                           l callback) {
        // Form upload with the fixed name community plus the file, sent to getUploadFileUrl
        // through sendPostRequest, so 401 and -999 handling apply.
        DefaultHeaders params = new DefaultHeaders();
        params.a("name", "community");
        params.a("file", file);
        sendPostRequest(ServerUrls.getUploadFileUrl(), params, callback);
    }

    // 上传文件
    public static void uploadFileByType(String text, String type,
                                        l callback) {
        // No file content is sent here: orgId from CompanyPrefs, the text as fileName and the type
        // go to getOssAuthUrl through a plain sendRequest.
        DefaultHeaders params = new DefaultHeaders();
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("fileName", text);
        params.a("type", type);
        sendRequest(ServerUrls.getOssAuthUrl(), params, callback);
    }

    // 上传日志文件
    public static void uploadLogFile(String url, long startTime, long endTime,
                                     l callback) {
        // The log details travel in the JSON body, with startTime and endTime put as longs and
        // deviceType as the string "1", while userId goes on the headers object, whose c() string
        // sendRequestWithBody appends to the address.
        Map map = new HashMap();
        map.put("logUrl", url);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("deviceType", "1");
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        sendRequestWithBody(ServerUrls.getReportProblemUrl(), params, JsonUtils.toJson2(map), callback);

    }

    /**
     * Builds a signed form post from the OSSSignatureBean: name from the file, key from getDir,
     * then policy, access id and signature, success_action_status "200" and the file itself. The
     * target is result.getHost(), not an address from ServerUrls, but the general status rules
     * still apply.
     */
    public static void uploadFileToOss(File mFile, OSSSignatureBean result,
                                                         l callback) {

        DefaultHeaders params = new DefaultHeaders();
        params.a("name", mFile.getName());
        params.a("key", result.getDir());
        params.a("policy", result.getPolicy());
        params.a("OSSAccessKeyId", result.getAccessId());
        params.a("success_action_status", "200");
        params.a("signature", result.getSignature());
        params.a("file", mFile);
        sendPostRequest(result.getHost(), params, callback);

    }

    /**
     * 展示登录过期控制Activity
     *
     * @param info
     */
    public static void showOfflineTips(String info) {

        // Acts only when UserPrefs.getString4 returns a non-empty value; otherwise the call does
        // nothing. clearLoginInfo runs before the activity is started.
        if (!TextUtils.isEmpty(UserPrefs.getString4("", ""))) {
            UserPrefs.clearLoginInfo();
            // The intent starts from the application context, which has no task of its own, hence
            // FLAG_ACTIVITY_NEW_TASK; FLAG_ACTIVITY_CLEAR_TOP drops activities above an existing
            // OfflineTipsActivity in that task. The message travels in the msg extra.
            Intent intent = new Intent(SaasApplication.instance,
                    OfflineTipsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("msg", info);
            SaasApplication.instance.startActivity(intent);
        }
    }

    /**
     * With a null callback, a JsonCallback stores the response body through UserPrefs.putString3;
     * a non-null callback is used as given and nothing is stored. Both push paths call this with
     * null after error 819.
     */
    public static void getUserOrgInfo(l callback) {
        l tempHandler = null;
        if (callback == null) {
            tempHandler = new JsonCallback() {
                @Override
                public void onSuccess(String json2) {
                    UserPrefs.putString3("", json2);
                }
            };
        } else {
            tempHandler = callback;
        }
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));
        // Sent through sendRequest, so a 401 here also reaches showOfflineTips and a -999 shows
        // the toast.
        sendRequest(ServerUrls.getMpAccessTokenUrl(), params, tempHandler);
    }


    /**
     * Logs the address as the tag and params.c() as the message. DefaultHeaders, and the MpHeaders
     * and SpHeaders objects sent through the push paths, all arrive here as p.
     */
    private static void logRequest(String url, p params) {
        if (logEnabled) {
            // 请求体可能含有密码等敏感信息，不写入日志
            Log.d(url, params.c());
        }
    }

    /**
     * Public helper so other code can log under the same logEnabled gate.
     */
    public static void logDebug(String TAG, String str) {
        if (logEnabled) {
            Log.d(TAG, str);
        }
    }

    /**
     * Caller headers go unchanged to getVersionUrl; null is allowed because sendRequest replaces
     * it.
     */
    public static void sendDefaultRequest(DefaultHeaders headers, l callback) {
        sendRequest(ServerUrls.getVersionUrl(), headers, callback);
    }

    /**
     * Sends the version and deviceType "1" to getFirstPageUrl; queryByDeviceTypeAlt differs only
     * in its address.
     */
    public static void queryByDeviceType(String version,
                                         l callback) {
        DefaultHeaders params = new DefaultHeaders();
        params.a("", version);
        params.a("deviceType", "1");
        sendRequest(ServerUrls.getFirstPageUrl(), params, callback);
    }

    /**
     * Same two parameters as queryByDeviceType, sent to getFirstPageV2Url.
     */
    public static void queryByDeviceTypeAlt(String version,
                                            l callback) {
        DefaultHeaders params = new DefaultHeaders();
        params.a("", version);
        params.a("deviceType", "1");
        sendRequest(ServerUrls.getFirstPageV2Url(), params, callback);
    }

    /**
     * 登录
     *
     * @param username
     * @param password
     * @param orgId
     * @param callback
     */
    public static void loginByPassword(String username, String password,
                                       String orgId, l callback) {
        // Username, password and orgId go in the map that sendMapRequest serialises as the body;
        // nothing is put on a headers object by this method.
        Map map = new HashMap();
        map.put("username", username);
        map.put("password", password);
        map.put("", "0");
        map.put("orgId", orgId);
        sendMapRequest(ServerUrls.getUnpLoginUrl(), map, callback);
    }

    /**
     * 登录
     *
     * @param mobile
     * @param checkNum
     * @param orgCode
     * @param callback
     */
    public static void loginByCheckCode(String mobile, String checkNum,
                                        String orgCode, l callback) {
        // The org value goes under orgId when InputValidator.isDigitsOnly accepts orgCode and
        // under orgCode otherwise, so the body carries exactly one of the two keys.
        Map map = new HashMap();
        map.put("mobile", mobile);
        map.put("checkNum", checkNum);
        map.put("", "0");
        if (InputValidator.isDigitsOnly(orgCode)) {
            map.put("orgId", orgCode);
        } else {
            map.put("orgCode", orgCode);
        }

        sendMapRequest(ServerUrls.getMncLoginUrl(), map, callback);
    }

    /**
     * The same CompanyPrefs value is passed twice, once under orgId; no user value is sent to
     * getModuleConfigUrl.
     */
    public static void queryOrgInfo(l callback) {
        DefaultHeaders params = new DefaultHeaders();
        params.a("", CompanyPrefs.getString2("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));
        sendRequest(ServerUrls.getModuleConfigUrl(), params, callback);
    }

    /**
     * 验证码设置新密码
     *
     * @param userId
     * @param mobile
     * @param checkNum
     * @param callback
     */
    public static void resetPasswordByCheckCode(String userId, String mobile,
                                                String checkNum, l callback) {
        // The userId argument is sent under the token key, alongside mobile and checkNum, all in
        // the JSON body sent to getCheckCheckNumUrl.
        Map map = new HashMap();
        map.put("token", userId);
        map.put("mobile", mobile);
        map.put("checkNum", checkNum);
        sendMapRequest(ServerUrls.getCheckCheckNumUrl(), map, callback);
    }

    /**
     * 修改密码
     *
     * @param userId
     * @param newPassword
     * @param callback
     */
    public static void resetPassword(String userId, String newPassword,
                                     l callback) {
        // userId again travels under token, together with newPassword, in the JSON body sent to
        // getResetPasswordUrl.
        Map map = new HashMap();
        map.put("token", userId);
        map.put("newPassword", newPassword);
        sendMapRequest(ServerUrls.getResetPasswordUrl(), map, callback);
    }


    /**
     *
     * 根据用户ID 查询班级列表
     *
     */
    public static void queryClassByUser(String id, l callback) {
        // Sends userId and orgId from the preference stores plus the class id to getSignListUrl;
        // the next three methods pass the same three keys and differ only in their address.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("classId", id);
        sendRequest(ServerUrls.getSignListUrl(), params, callback);
    }

    /**
     * 查询班级详情
     *
     */
    public static void queryClassDetail(String id, l callback) {
        // Same keys as queryClassByUser, aimed at getStageListUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("classId", id);
        sendRequest(ServerUrls.getStageListUrl(), params, callback);
    }

    /**
     * 根据班级ID查询班级成员信息
     *
     */
    public static void queryClassMembers(String id, l callback) {
        // Same keys again, sent to getCurrentUserStageUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("classId", id);
        sendRequest(ServerUrls.getCurrentUserStageUrl(), params, callback);
    }

    /**
     * 查询班级课程
     *
     */
    public static void queryClassCourses(String id, l callback) {
        // Same keys, sent to getCurrentUserSignUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("classId", id);
        sendRequest(ServerUrls.getCurrentUserSignUrl(), params, callback);
    }

    /**
     * 查询班级签到记录
     *
     */
    public static z  queryClassSignRecords(String id, String eventDefineId,
                                                 int state, int page, l callback) {
        // Page size is fixed at 20. state, page and pageSize are passed as ints, and eventDefineId
        // goes under signDefineId. The z handle from sendRequest is returned so the caller can
        // keep it.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("classId", id);
        params.a("signDefineId", eventDefineId);
        params.a("state", state);
        params.a("page", page);
        params.a("pageSize", 20);
        return sendRequest(ServerUrls.getSignUserListUrl(), params, callback);
    }

    /**
     * 提交评论
     *
     * @param subjectId 评论内容
     * @param comment 话题id
     * @param callback
     */
    public static void submitComment(String subjectId, String comment,
                                     l callback) {
        // The first argument lands in the JSON body under comment and the second goes on the
        // headers object under subjectId. targetCommendId is fixed at "0", where submitReply uses
        // its targetId instead.
        Map sub = new HashMap();
        sub.put("comment", subjectId);

        DefaultHeaders params = new DefaultHeaders();
        params.a("subjectId", comment);
        params.a("targetCommendId", "0");


        String json = JsonUtils.toJson2(sub).toString();
        sendRequestWithBody(ServerUrls.getPostCourseCommentUrl(), params, json, callback);
    }

    /**
     * 评论回复
     *
     * @param subjectId
     * @param targetId
     * @param comment
     * @param callback
     */
    public static void submitReply(String subjectId, String targetId,
                                   String comment, l callback) {
        // Same address and body shape as submitComment, but targetCommendId comes from targetId
        // and subjectId and comment each sit under their own names.
        DefaultHeaders params = new DefaultHeaders();
        params.a("subjectId", subjectId);
        params.a("targetCommendId", targetId);
        Map subMap = new HashMap();
        subMap.put("comment", comment);
        String json = JsonUtils.toJson2(subMap);
        sendRequestWithBody(ServerUrls.getPostCourseCommentUrl(), params, json, callback);
    }

    /**
     * 查询公司任务列表
     *
     * @param pageSize
     * @param page
     * @param callback
     */
    public static void queryCompanyTasks(int pageSize, int page,
                                         l callback) {
        // State "1" picks the task list at getTasksUrl, and queryCompletedTasks sends state "2" to
        // the same address. The org value goes under companyId, and page numbers become strings
        // before being passed.
        DefaultHeaders params = new DefaultHeaders();
        params.a("companyId", CompanyPrefs.getString2("", ""));
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("state", "1");
        params.a("pageSize", String.valueOf(pageSize));
        params.a("page", String.valueOf(page));
        sendRequest(ServerUrls.getTasksUrl(), params, callback);

    }

    /**
     * 查询公司任务详情
     *
     * @param taskId
     * @param callback
     */
    public static void queryTaskDetail(String taskId,
                                       l callback) {
        // orgId, userId and taskId go to getTaskDetailUrl; unlike the task lists, the CompanyPrefs
        // value goes under orgId rather than companyId.
        DefaultHeaders params = new DefaultHeaders();
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("taskId", taskId);
        sendRequest(ServerUrls.getTaskDetailUrl(), params, callback);

    }

    /**
     * 查询公司已完成任务列表
     *
     * @param pageSize
     * @param page
     * @param callback
     */
    public static z queryCompletedTasks(int pageSize,
                                                          int page, l callback) {
        // Same keys as queryCompanyTasks with state "2", and the z handle is returned for the
        // caller to keep.
        DefaultHeaders params = new DefaultHeaders();
        params.a("companyId", CompanyPrefs.getString2("", ""));
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("state", "2");
        params.a("pageSize", String.valueOf(pageSize));
        params.a("page", String.valueOf(page));
        return sendRequest(ServerUrls.getTasksUrl(), params, callback);
    }

    /**
     * 查询公告列表
     *
     * @param page
     * @param callback
     */
    public static void queryNotices(int page, l callback) {
        // Keyed by companyId with an empty title and a page size fixed at 10, so only the page
        // varies between calls.
        DefaultHeaders params = new DefaultHeaders();
        params.a("companyId", CompanyPrefs.getString2("", ""));
        params.a("title", "");
        params.a("pageSize", "10");
        params.a("page", String.valueOf(page));
        sendRequest(ServerUrls.getNewsUrl(), params, callback);
    }

    /**
     * 提交课程Item结果
     *
     * @param userId
     * @param courseItemId
     * @param instId
     * @param callback
     */
    public static void submitCourseResult(String userId, String courseItemId,
                                          String instId, l callback) {

        // userId comes from the argument rather than UserPrefs; state is fixed at "2" and result
        // is sent empty, together with courseItemId and instId.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", userId);
        params.a("courseItemId", courseItemId);
        params.a("state", "2");
        params.a("result", "");
        params.a("instId", instId);
        sendRequest(ServerUrls.getWriteCourseHistoryUrl(), params, callback);
    }

    /**
     * 查询班级学生
     *
     * @param classId
     * @param callback
     */
    public static void queryClassStudents(String classId, l callback) {
        // classId plus userId from UserPrefs go to getTrainingClassDescUrl; queryClassTeachers
        // sends the same pair to getTrainingClassInfoUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("classId", classId);
        params.a("userId", UserPrefs.getString4("", ""));
        sendRequest(ServerUrls.getTrainingClassDescUrl(), params, callback);
    }

    /**
     * 查询班级老师
     *
     * @param classId
     * @param callback
     */
    public static void queryClassTeachers(String classId, l callback) {
        // Same two keys as queryClassStudents, aimed at a different address.
        DefaultHeaders params = new DefaultHeaders();
        params.a("classId", classId);
        params.a("userId", UserPrefs.getString4("", ""));

        sendRequest(ServerUrls.getTrainingClassInfoUrl(), params, callback);
    }

    /**
     * 讨论页面
     *
     * @param subjectId
     * @param page
     * @param pageSize
     * @param callback
     */
    public static void queryDiscussPage(String subjectId, int page,
                                        int pageSize, l callback) {
        // subjectId with page and pageSize converted to strings, sent to getSubjectCommentsV2Url.
        DefaultHeaders params = new DefaultHeaders();
        params.a("subjectId", subjectId);
        params.a("page", String.valueOf(page));
        params.a("pageSize", String.valueOf(pageSize));
        sendRequest(ServerUrls.getSubjectCommentsV2Url(), params, callback);
    }

    /**
     * 查询闯关详情
     */
    public static void queryQuestDetail(long eventObjId, l callback) {
        // The long id becomes the questId string; queryQuestInfo targets the same address but adds
        // gameId.
        DefaultHeaders params = new DefaultHeaders();
        params.a("questId", String.valueOf(eventObjId));
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));
        sendRequest(ServerUrls.getQuestFirstPageInfoUrl(), params, callback);
    }

    /**
     * userId, page and classId go to getClassNoticesUrl; no orgId is sent.
     */
    public static void queryClassPage(int page, String classId,
                                      l callback) {
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("page", String.valueOf(page));
        params.a("classId", classId);
        sendRequest(ServerUrls.getClassNoticesUrl(), params, callback);
    }

    /**
     * Forwards the caller's headers unchanged to getExamActivityUrl; queryExamDetail reaches the
     * same address after copying ApiParams entries.
     */
    public static void sendBatchRequest(DefaultHeaders header,
                                        l callback) {
        sendRequest(ServerUrls.getExamActivityUrl(), header, callback);
    }

    /**
     * 查询用户信息
     *
     * @param userId
     * @param callback
     */
    public static void queryUserRecords(String userId, l callback) {
        // The user id comes from the argument rather than UserPrefs, and it is the only key sent.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", userId);
        sendRequest(ServerUrls.getMyThirdUserInfoUrl(), params, callback);
    }

    /**
     * Sends an empty headers object to any address, giving callers the general status handling
     * without building parameters.
     */
    public static void sendSimpleRequest(String url, l callback) {
        sendRequest(url, new DefaultHeaders(), callback);
    }

    public static void queryClassRecords(int page, String classId,
                                         l callback) {
        // Only page and classId are sent, with no user or org value.
        DefaultHeaders params = new DefaultHeaders();
        params.a("page", String.valueOf(page));
        params.a("classId", classId);
        sendRequest(ServerUrls.getClassStudentsUrl(), params, callback);
    }

    public static void queryUserClassRecords(int page, String classId,
                                             l callback) {
        // Same keys as queryClassRecords plus userId, sent to getSignedHistoryUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("page", String.valueOf(page));
        params.a("classId", classId);
        sendRequest(ServerUrls.getSignedHistoryUrl(), params, callback);
    }

    public static void queryClassAttendance(String id,
                                            l callback) {
        // userId and classId go to getJoinTrainingClassesUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("classId", id);
        sendRequest(ServerUrls.getJoinTrainingClassesUrl(), params, callback);
    }

    /**
     * 活动详情
     */
    public static void queryActivityDetail(long activityId,
                                           l callback) {
        // The activity id, converted from long to string, is the only key sent.
        DefaultHeaders params = new DefaultHeaders();
        params.a("activityId", String.valueOf(activityId));
        sendRequest(ServerUrls.getActivityDetailUrl(), params, callback);
    }

    public static void queryClassPageByTime(long classId, int page,
                                            l callback) {
        // classId and page, converted to strings, go to getRecommendMindsUrl; querySubjectDetail
        // uses the by-subject address.
        DefaultHeaders params = new DefaultHeaders();
        params.a("classId", String.valueOf(classId));
        params.a("page", String.valueOf(page));
        sendRequest(ServerUrls.getRecommendMindsUrl(), params, callback);
    }

    /**
     * 查询话题详情页面
     *
     * @param subjectId
     * @param callback
     */
    public static void querySubjectDetail(long subjectId, l callback) {
        // subjectId, converted to string, is the only key sent to getRecommendMindsBySubjectUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("subjectId", String.valueOf(subjectId));
        sendRequest(ServerUrls.getRecommendMindsBySubjectUrl(), params, callback);
    }

    public static void queryUserCourses(l callback) {
        // Always asks for the first page of 20 under pageNum and pageSize, with org and user
        // values, at getSearchWifiSignUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("pageNum", "1");
        params.a("pageSize", "20");
        sendRequest(ServerUrls.getSearchWifiSignUrl(), params, callback);
    }

    public static void queryTopicalList(l callback) {
        // Only the UserPrefs value goes out; queryTopicalColumn adds topicalColumnType and targets
        // the same address.
        DefaultHeaders params = new DefaultHeaders();
        params.a("", UserPrefs.getString4("", ""));
        sendRequest(ServerUrls.getSuggestTopicalListUrl(), params, callback);
    }

    public static void queryTopicalColumn(String column_id,
                                          l callback) {
        // Same address as queryTopicalList, narrowed by the column type passed as
        // topicalColumnType.
        DefaultHeaders params = new DefaultHeaders();
        params.a("", UserPrefs.getString4("", ""));
        params.a("topicalColumnType", column_id);
        sendRequest(ServerUrls.getSuggestTopicalListUrl(), params, callback);
    }

    public static void querySeriesPage(int page, long id, l callback) {
        // pageNum, a fixed page size of 10 and seriesParentId go to getNewestColumnsUrl;
        // queryCourseList is the same call without seriesParentId.
        DefaultHeaders params = new DefaultHeaders();
        params.a("", UserPrefs.getString4("", ""));
        params.a("pageNum", String.valueOf(page));
        params.a("pageSize", "10");
        params.a("seriesParentId", String.valueOf(id));
        sendRequest(ServerUrls.getNewestColumnsUrl(), params, callback);
    }

    public static void queryCourseList(int page, l callback) {
        // Same address and paging as querySeriesPage, without a series parent.
        DefaultHeaders params = new DefaultHeaders();
        params.a("", UserPrefs.getString4("", ""));
        params.a("pageNum", String.valueOf(page));
        params.a("pageSize", "10");
        sendRequest(ServerUrls.getNewestColumnsUrl(), params, callback);
    }

    public static void queryOrgCourses(int start, int count,
                                       l callback) {
        // start and count become pageNum and pageSize, and courseType is fixed at "0"; the
        // UserPrefs value is passed twice, once as userId.
        DefaultHeaders params = new DefaultHeaders();
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("", UserPrefs.getString4("", ""));
        params.a("pageNum", String.valueOf(start));
        params.a("pageSize", String.valueOf(count));
        params.a("courseType", "0");
        sendRequest(ServerUrls.getCourseListUrl(), params, callback);
    }

    public static void queryCourseDetail(long id, l callback) {
        // courseId as a string, plus user and org values, goes to getCourseDetailUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("courseId", String.valueOf(id));
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));
        sendRequest(ServerUrls.getCourseDetailUrl(), params, callback);
    }

    public static void starCourse(String courseId, int starSize,
                                  l callback) {
        // The rating uses sendRequestWithBody with a null body, so every value, including type "1"
        // and starNum as an int, rides on the headers object whose c() string is appended to the
        // address.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("type", "1");
        params.a("objId", courseId);
        params.a("starNum", starSize);

        sendRequestWithBody(ServerUrls.getMarkStarUrl(), params, null, callback);
    }

    public static void queryCourseComments(long courseId, int start,
                                           int count, l callback) {
        // courseId, user and org values and pageNum/pageSize, converted to strings, go to
        // getSectionInfoUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("courseId", String.valueOf(courseId));
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("pageNum", String.valueOf(start));
        params.a("pageSize", String.valueOf(count));
        sendRequest(ServerUrls.getSectionInfoUrl(), params, callback);
    }

    public static void querySectionComments(long courseId,
                                            long sectionItemId, int start, int count, l callback) {
        // Adds sectionId to the course keys and targets getSectionCoursesUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("courseId", String.valueOf(courseId));
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("sectionId", String.valueOf(sectionItemId));
        params.a("pageNum", String.valueOf(start));
        params.a("pageSize", String.valueOf(count));
        sendRequest(ServerUrls.getSectionCoursesUrl(), params, callback);
    }

    public static void queryObjectComments(long courseId, int start,
                                           int count, int type, l callback) {
        // objType is fixed at "1" with the course id as objId; queryObjectCommentsPage,
        // queryObjectCommentsType6 and queryObjectCommentsType8 reach the same getCommentListUrl
        // with objType "5", "6" and "8".
        DefaultHeaders params = new DefaultHeaders();
        params.a("objId", String.valueOf(courseId));
        params.a("objType", "1");
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("pageNum", String.valueOf(start));
        params.a("pageSize", String.valueOf(count));
        params.a("commentType", String.valueOf(type));
        sendRequest(ServerUrls.getCommentListUrl(), params, callback);
    }

    public static void queryTopicalInfo(long topicalId,
                                        l callback) {
        // topicalId as a string, plus the UserPrefs value, goes to getTopicalDetailUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("topicalId", String.valueOf(topicalId));
        params.a("", UserPrefs.getString4("", ""));

        sendRequest(ServerUrls.getTopicalDetailUrl(), params, callback);
    }

    public static void queryTopicalPage(long id, int page,
                                        l callback) {
        // Paged with a fixed size of 10 under pageNum/pageSize, keyed by topicalId.
        DefaultHeaders params = new DefaultHeaders();
        params.a("topicalId", String.valueOf(id));
        params.a("pageNum", String.valueOf(page));
        params.a("pageSize", "10");
        params.a("", UserPrefs.getString4("", ""));

        sendRequest(ServerUrls.getTopicalStageInfoUrl(), params, callback);
    }

    public static void queryTopicalStagePage(long topicalId,
                                             long moduleId, int page, l callback) {
        // moduleId is sent under stageId, next to topicalId, with a fixed page size of 10.
        DefaultHeaders params = new DefaultHeaders();
        params.a("topicalId", String.valueOf(topicalId));
        params.a("stageId", String.valueOf(moduleId));
        params.a("pageNum", String.valueOf(page));
        params.a("pageSize", "10");
        params.a("", UserPrefs.getString4("", ""));

        sendRequest(ServerUrls.getTopicalStageCoursesUrl(), params, callback);
    }

    public static void submitCoinRecord(String type, String targetId,
                                        String status, String coin, l callback) {
        // In the JSON body, status becomes objName and coin becomes coinNums; submitSubjectCoin
        // builds the same four-key map for getOfferCoinUrl.
        Map sub = new HashMap();
        sub.put("objType", type);
        sub.put("objId", targetId);
        sub.put("objName", status);
        sub.put("coinNums", coin);

        sendMapRequest(ServerUrls.getSpendCoinUrl(), sub, callback);
    }

    public static void queryPointRecords(long courseId,
                                         l callback) {
        // The course id goes into the body as a long, with objType "1" and the user and org
        // values, through sendMapRequest.
        Map sub = new HashMap();
        sub.put("objType", "1");
        sub.put("objId", courseId);
        sub.put("userId", UserPrefs.getString4("", ""));
        sub.put("orgId", CompanyPrefs.getString2("", ""));
        sendMapRequest(ServerUrls.getUserAppraiseUrl(),
                sub, callback);
    }

    public static void likeObject(String id, String type,
                                  l callback) {
        // Sends user, org, objId and objType to getCollectUrl; cancelLikeObject sends the same
        // four keys to getCancelCollectUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("objId", id);
        params.a("objType", type);
        sendRequest(ServerUrls.getCollectUrl(), params, callback);
    }

    public static void cancelLikeObject(String id, String type,
                                        l callback) {
        // Mirror of likeObject, aimed at the cancel address.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("objId", id);
        params.a("objType", type);
        sendRequest(ServerUrls.getCancelCollectUrl(), params, callback);
    }

    public static void queryPagedList(int page, l callback) {

        // The mark-course-read address is used as a String.format template with page as its only
        // argument; a template without a placeholder comes back unchanged, because surplus format
        // arguments are ignored.
        String url = String.format(ServerUrls.getMarkCourseReadedUrl(), page);

        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));

        // The body is null, so the user and org values travel only on the headers object and its
        // appended c() string.
        sendRequestWithBody(url, params, null, callback);
    }

    public static void queryByDeviceColumn(String column_id,
                                           l callback) {
        DefaultHeaders params = new DefaultHeaders();
        // column_id is sent verbatim as the request body to getMarkOffLineCourseReadedUrl, with an
        // empty headers object.
        sendRequestWithBody(ServerUrls.getMarkOffLineCourseReadedUrl(), params, column_id, callback);
    }

    public static void queryColumnCourses(String column_id,
                                          int start, l callback) {
        // Column listing with org, user, columnId, pageNum, a page size of 10 and courseType "0";
        // the UserPrefs value is passed twice.
        DefaultHeaders params = new DefaultHeaders();
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("columnId", column_id);
        params.a("pageNum", String.valueOf(start));
        params.a("pageSize", "10");
        params.a("courseType", "0");
        params.a("", UserPrefs.getString4("", ""));

        sendRequest(ServerUrls.getColumnCourseListUrl(), params, callback);
    }

    public static void queryByReqParam(String reqParam, l callback) {
        // The caller's reqParam is the only key sent to getColumnListUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("reqParam", reqParam);
        sendRequest(ServerUrls.getColumnListUrl(), params, callback);
    }

    public static void queryOrgUserList(l callback) {
        // Sends org and user values, with the UserPrefs value passed twice, to
        // getCompetencyClassListUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("", UserPrefs.getString4("", ""));
        sendRequest(ServerUrls.getCompetencyClassListUrl(), params, callback);
    }

    public static void queryCompetencyList(String competncy_id,
                                           l callback) {
        // Adds competencyId to the same org and user values and targets getJudgeCompetencyAuthUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("competencyId", competncy_id);
        params.a("", UserPrefs.getString4("", ""));
        sendRequest(ServerUrls.getJudgeCompetencyAuthUrl(), params, callback);
    }

    public static void queryCompanyClassList(String compyClass_id,
                                             l callback) {
        // compyClassId with org and user values goes to getCompetencyListByClassUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("compyClassId", compyClass_id);
        params.a("", UserPrefs.getString4("", ""));
        sendRequest(ServerUrls.getCompetencyListByClassUrl(), params, callback);
    }

    public static void queryCompanyClassPage(String compyClass_id,
                                             int start, l callback) {

        // Paged form of queryCompanyClassList with a fixed size of 10, sent to
        // getCompyClassCourseListUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("compyClassId", compyClass_id);
        params.a("pageNum", String.valueOf(start));
        params.a("pageSize", "10");
        params.a("", UserPrefs.getString4("", ""));
        sendRequest(ServerUrls.getCompyClassCourseListUrl(), params, callback);
    }

    public static void queryPagedByNum(int start, l callback) {

        // pageNum with a fixed size of 10 and the UserPrefs value, sent to
        // getMoreSuggestTopicalListUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("pageNum", String.valueOf(start));
        params.a("pageSize", "10");
        params.a("", UserPrefs.getString4("", ""));
        sendRequest(ServerUrls.getMoreSuggestTopicalListUrl(), params, callback);
    }

    public static void querySeriesPageByType(String id, String type,
                                             int page, int count, l callback) {

        // seriesId, caller-chosen page and page size, and topicalColumnType go to
        // getSeriesTopicalListUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("seriesId", id);
        params.a("pageNum", String.valueOf(page));
        params.a("pageSize", String.valueOf(count));
        params.a("topicalColumnType", type);
        params.a("", UserPrefs.getString4("", ""));
        sendRequest(ServerUrls.getSeriesTopicalListUrl(), params, callback);
    }

    public static void queryTopicalByName(String type, String keyword,
                                          int page, l callback) {

        // Search by name fragment under topicalNameLike within a column type, with a fixed page
        // size of 10.
        DefaultHeaders params = new DefaultHeaders();
        params.a("topicalColumnType", type);
        params.a("topicalNameLike", keyword);
        params.a("pageNum", String.valueOf(page));
        params.a("pageSize", "10");
        params.a("", UserPrefs.getString4("", ""));
        sendRequest(ServerUrls.getSearchTopicalUrl(), params, callback);
    }

    public static z queryOrgPage(int page, l callback) {
        // queryOrgPage and its three Alt variants send identical keys and a page size of 10 and
        // differ only in address: comment count, favourite count, appraise and star searches. Each
        // returns its z handle.
        DefaultHeaders params = new DefaultHeaders();
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("", UserPrefs.getString4("", ""));
        params.a("pageNum", String.valueOf(page));
        params.a("pageSize", "10");
        return sendRequest(ServerUrls.getSearchCommentNumUrl(), params, callback);
    }

    public static z queryOrgPageAlt(int page, l callback) {
        // Same keys as queryOrgPage, sent to getSearchFavoriteNumUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("", UserPrefs.getString4("", ""));
        params.a("pageNum", String.valueOf(page));
        params.a("pageSize", "10");
        return sendRequest(ServerUrls.getSearchFavoriteNumUrl(), params, callback);
    }

    public static z queryOrgPageAlt2(int page, l callback) {
        // Same keys as queryOrgPage, sent to getSearchAppraiseUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("", UserPrefs.getString4("", ""));
        params.a("pageNum", String.valueOf(page));
        params.a("pageSize", "10");
        return sendRequest(ServerUrls.getSearchAppraiseUrl(), params, callback);
    }

    public static z queryOrgPageAlt3(int page, l callback) {
        // Same keys as queryOrgPage, sent to getSearchStarUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("", UserPrefs.getString4("", ""));
        params.a("pageNum", String.valueOf(page));
        params.a("pageSize", "10");
        return sendRequest(ServerUrls.getSearchStarUrl(), params, callback);
    }

    public static void queryTaskItem(long taskId,
                                     l callback) {
        // The long task id is sent under taskItemId with userId to getFinishTaskItemUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("taskItemId", String.valueOf(taskId));
        sendRequest(ServerUrls.getFinishTaskItemUrl(),
                params, callback);
    }

    public static void queryTaskByFlag(String taskFlag,
                                       l callback) {
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        String url;
        // When org.kymjs.kjframe.c.c.a returns false for taskFlag, the flag fills the
        // getGameDetailUrl template and only userId is sent; otherwise orgId and a second
        // UserPrefs value join params and getMyDefaultGameUrl is used.
        if (!org.kymjs.kjframe.c.c.a(taskFlag)) {
            url = String.format(ServerUrls.getGameDetailUrl(), taskFlag);
        } else {
            params.a("orgId", CompanyPrefs.getString2("", ""));
            params.a("", UserPrefs.getString4("", ""));
            url = ServerUrls.getMyDefaultGameUrl();
        }
        sendRequest(url, params, callback);
    }

    /**
     * @param page
     * @param callback
     */
    public static void queryPagedSubjects(int page,
                                           l callback) {

        // User and org values with pageNum and a fixed size of 10, sent to getMyGamesUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("pageNum", String.valueOf(page));
        params.a("pageSize", "10");
        params.a("", UserPrefs.getString4("", ""));
        sendRequest(ServerUrls.getMyGamesUrl(), params, callback);
    }

    /**
     * @param questId 游戏id
     * @param contentInstId 关卡id
     * @param callback
     */
    public static void queryQuestInfo(String questId, String contentInstId,
                                       l callback) {

        DefaultHeaders params = new DefaultHeaders();
        // The questId argument is sent under gameId and contentInstId under questId, with user and
        // org values, to getQuestFirstPageInfoUrl.
        params.a("gameId", questId);
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("questId", contentInstId);
        sendRequest(ServerUrls.getQuestFirstPageInfoUrl(), params, callback);
    }

    public static void queryQuestInfoMap(String questId, String contentInstId, l callback) {
        // Same four keys as queryQuestInfo, but in a JSON body through sendMapRequest to
        // getNextQuestUrl.
        Map map = new HashMap();
        map.put("gameId", questId);
        map.put("userId", UserPrefs.getString4("", ""));
        map.put("orgId", CompanyPrefs.getString2("", ""));
        map.put("questId", contentInstId);
        sendMapRequest(ServerUrls.getNextQuestUrl(), map, callback);
    }

    public static void queryQuestTaskMap(String gameId, String questId,String flag,
                                         l callback) {
        // gameId, questId, taskFlag and the user and org values form the JSON body for
        // getStartGameUrl.
        Map<String,String> params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("questId", questId);
        params.put("taskFlag", flag);
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        sendMapRequest(ServerUrls.getStartGameUrl(), params, callback);
    }



    /**
     * 提交元素结果
     * @param instId
     * @param questId
     * @param contentId
     * @param gameId
     * @param callback
     */
    public static void submitQuestContent(String instId, String questId,
                                           String contentId, String gameId, l callback) {
        DefaultHeaders params = new DefaultHeaders();
        // The arguments are sent as instId under questContentId, questId under contentType,
        // contentId under contentId and gameId under questInstId.
        params.a("questContentId", instId);
        params.a("contentType", questId);
        params.a("contentId", contentId);
        params.a("questInstId", gameId);
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));
        sendRequest(ServerUrls.getQuestContentUrl(), params, callback);
    }

    /**
     * 查询游戏ID，进度实例的映射
     * @param questId
     * @param gameId
     * @param callback
     */
    public static void queryGameInstMap(String questId, String gameId,
                                         l callback) {
        Map<String,String> params = new HashMap<>();
        // The gameId argument becomes gameInstId in the body, next to questId and the user and org
        // values.
        params.put("questId", questId);
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("gameInstId", gameId);

        sendMapRequest(ServerUrls.getLastPassQuestResultUrl(), params, callback);
    }

    /**
     * 查询关卡ID,关卡实例ID,游戏ID的映射关系
     * @param gameId
     * @param questId
     * @param contentId
     * @param callback
     */
    public static void queryQuestInstMap(String gameId, String questId,
                                          String contentId, l callback) {

        Map<String,String> params = new HashMap<>();
        // In the body, gameId goes under questId, questId under questInstId and contentId under
        // gameInstId.
        params.put("questId", gameId);
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("questInstId", questId);
        params.put("gameInstId", contentId);

        sendMapRequest(ServerUrls.getQuestResultUrl(), params, callback);
    }

    /**
     * @param objId
     * @param start 页码
     * @param pageSize
     * @param callback
     */
    public static void queryObjectCommentsPage(String objId, int start, int pageSize,
                                               l callback) {
        DefaultHeaders params = new DefaultHeaders();
        // objType "5" and commentType "1" are fixed; the object id and paging vary.
        params.a("objType", "5");
        params.a("objId", objId);
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("pageNum", String.valueOf(start));
        params.a("pageSize", String.valueOf(pageSize));
        params.a("commentType", "1");
        sendRequest(ServerUrls.getCommentListUrl(), params, callback);
    }

    /**
     * 查询栏目
     * @param key
     * @param columnId
     * @param start
     * @param callback
     */
    public static void queryColumnArticles(String key, long columnId, int start,
                                           l callback) {
        Map params = new HashMap<>();
        // columnId stays a long in the map while the other values are strings; everything,
        // including the titleLike key, goes in the JSON body.
        params.put("orgId", CompanyPrefs.getString2("", ""));
        params.put("userId", UserPrefs.getString4("", ""));
        params.put("titleLike",key);
        params.put("columnId",columnId);
        params.put("pageNum", String.valueOf(start));
        params.put("pageSize", "10");
        params.put("courseType", "0");
        params.put("",UserPrefs.getString4("", ""));

        sendMapRequest(ServerUrls.getSearchCourseListUrl(),params,callback);

    }

    /**
     * 查询自定义栏目
     * @param firstComyId
     * @param secondComyId
     * @param columnId
     * @param start
     * @param callback
     */
    public static void queryComyArticles(long firstComyId, long secondComyId,
                                          long columnId, int start, l callback) {
        DefaultHeaders params = new DefaultHeaders();
        // All three id levels are converted to strings and sent with a fixed page size of 10 to
        // getComyAndColumnCourseInfoUrl.
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("firstComyId", String.valueOf(firstComyId));
        params.a("secondComyId", String.valueOf(secondComyId));
        params.a("columnId", String.valueOf(columnId));
        params.a("pageNum", String.valueOf(start));
        params.a("pageSize", "10");
        params.a("",UserPrefs.getString4("", ""));

        sendRequest(ServerUrls.getComyAndColumnCourseInfoUrl(),params,callback);
    }

    /**
     * 查询专题相关信息
     * @param column_id
     * @param reqParam
     * @param callback
     */
    public static void queryTopicalColumnReq(String column_id,
                                              String reqParam, l callback) {
        DefaultHeaders params = new DefaultHeaders();
        // column_id goes under topicalColumnType and reqParam under its own key, sent to
        // getClassOrSeriesListUrl.
        params.a("", UserPrefs.getString4("", ""));
        params.a("topicalColumnType", column_id);
        params.a("reqParam", reqParam);
        sendRequest(ServerUrls.getClassOrSeriesListUrl(), params, callback);

    }

    /**
     * 查询子系列
     * @param id 系列id
     * @param start 起始页
     * @param page 每页数量
     * @param callback
     */
    public static void querySeriesPageByParent(long id, int start,
                                               int page, l callback) {
        DefaultHeaders params = new DefaultHeaders();
        // start is the page number and page is the page size, sent under pageNum and pageSize with
        // seriesParentId.
        params.a("", UserPrefs.getString4("", ""));
        params.a("seriesParentId", String.valueOf(id));
        params.a("pageNum", String.valueOf(start));
        params.a("pageSize",String.valueOf(page));
        sendRequest(ServerUrls.getSeriesListWithTopicalPageUrl(), params, callback);
    }

    /**
     * 提交考试成绩
     * @param pass
     * @param callback
     */
    public static void submitExamResult(SavePassResultVo pass,
                                         l callback) {
        DefaultHeaders params = new DefaultHeaders();
        // User and org values go on the headers object, while the five result fields read from
        // SavePassResultVo form the JSON body.
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("userId", UserPrefs.getString4("", ""));
        Map sub = new HashMap();
        sub.put("examResultId", pass.getExamResultId());
        sub.put("questId", pass.getQuestId());
        sub.put("questContentInstId", pass.getQuestContentInstId());
        sub.put("currScore", pass.getCurrScore());
        sub.put("currCorrectNum",pass.getCurrCorrectNum());

        sendRequestWithBody(ServerUrls.getSaveQuestResultUrl(), params, JsonUtils.toJson2(sub), callback);
    }

    /**
     * 提交评论
     * @param type
     * @param commentId
     * @param remark
     * @param gameInstId
     * @param callback
     */
    public static void submitObjectComment(String type, String commentId,
                                            String remark, String gameInstId, l callback) {
        // commentId becomes objId and gameInstId becomes parentId in the JSON body, together with
        // type, remark and the user and org values.
        Map sub = new HashMap();
        sub.put("objType", type);
        sub.put("objId", commentId);
        sub.put("userId",UserPrefs.getString4("", ""));
        sub.put("orgId",CompanyPrefs.getString2("", ""));
        sub.put("remark", remark);
        sub.put("parentId", gameInstId);

        sendMapRequest(ServerUrls.getPublishCommentUrl(), sub, callback);
    }

    /**
     * 查询考试结果
     * @param info
     * @param callback
     */
    public static void queryExamResult(String info,
                                        l callback) {
        DefaultHeaders params = new DefaultHeaders();
        // The caller's string is sent as examResultId to getExamResultsUrl.
        params.a("examResultId", info);
        sendRequest(ServerUrls.getExamResultsUrl(), params, callback);
    }

    /**
     * 查询小组
     *
     */
    public static void queryGroupPage(long id, int page,
                                      int pageSize, l callback) {
        DefaultHeaders params = new DefaultHeaders();
        params.a("groupId", UserPrefs.getString4("", ""));
        // groupId takes the UserPrefs value. The id is sent only when positive: id 42 gives "42",
        // while 0 or a negative id gives an empty value.
        params.a("", "" + (id > 0 ? id : ""));
        params.a("page", String.valueOf(page));
        params.a("pageSize", String.valueOf(pageSize));
        sendRequest(ServerUrls.getCpCpqListUrl(), params, callback);
    }

    public static void queryEventByUser(long id, l callback) {
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("", String.valueOf(id));
        // type is passed as the int 1, with user and org values and the id as a string, to
        // getStartCpCpqExamUrl.
        params.a("type", 1);
        params.a("orgId", CompanyPrefs.getString2("", ""));
        sendRequest(ServerUrls.getStartCpCpqExamUrl(), params, callback);
    }

    /**
     * 提交活动答案
     *
     */
    public static void submitExamAnswers(long key,
                                         long eventConstId, ExamSubmitBean[] beans, l callback) {
        // The exam result id and activity id travel on the headers object with operType 1, while
        // the answers form the JSON body through ExamQuestionParams.
        DefaultHeaders params = new DefaultHeaders();
        params.a("examResultId", String.valueOf(key));
        params.a("examActivityId",String.valueOf(eventConstId));
        params.a("operType", 1);

        ExamQuestionParams ex = new ExamQuestionParams();
        ArrayList<ExamSubmitBean> list = new ArrayList<ExamSubmitBean>();
        // Null entries are dropped from the copied list, and each kept bean is changed in place to
        // carry key as its exam result id, so the caller's objects change too.
        for (ExamSubmitBean b: beans) {
            if(b != null) {
                b.setExamResultId(key);
                list.add(b);
            }
        }
        ex.setExamQuestionParams(list);

        sendRequestWithBody(ServerUrls.getSubmitCpCpqExamUrl(), params, JsonUtils.toJson2(ex), callback);
    }

    /**
     * 查询考试活动
     *
     */
    public static void queryExamByActivity(long id,
                                           l callback) {
        DefaultHeaders params = new DefaultHeaders();
        // The activity id as a string is the only value sent to getCpCpqDetailUrl.
        params.a("", String.valueOf(id));
        sendRequest(ServerUrls.getCpCpqDetailUrl(), params, callback);
    }

    public static void queryCpqHistoryPage(long id, int page,
                                           l callback) {
        // History pages with a fixed size of 10, keyed by the id.
        DefaultHeaders params = new DefaultHeaders();
        params.a("", String.valueOf(id));
        params.a("page", String.valueOf(page));
        params.a("pageSize", "10");
        sendRequest(ServerUrls.getCpCpqHistoryReportUrl(), params, callback);
    }

    public static void queryExamScore(long id, long eventId,
                                      l callback) {
        DefaultHeaders params = new DefaultHeaders();
        // eventId is sent under examResultId next to the id.
        params.a("", String.valueOf(id));
        params.a("examResultId", String.valueOf(eventId));

        sendRequest(ServerUrls.getCpCpqUserReportUrl(), params, callback);
    }

    public static void queryCpqLevelPage(long itemId, int page,
                                         int pageSize, l callback) {
        DefaultHeaders params = new DefaultHeaders();
        // cpqLevelItemId with caller-chosen paging goes to getCpCpqUserAdviseUrl.
        params.a("cpqLevelItemId", String.valueOf(itemId));
        params.a("page", String.valueOf(page));
        params.a("pageSize", String.valueOf(pageSize));

        sendRequest(ServerUrls.getCpCpqUserAdviseUrl(), params, callback);
    }

    /**
     * 查询小组信息
     */
    public static void queryGroupInfo(l callback) {

        DefaultHeaders params = new DefaultHeaders();
        // groupId takes UserPrefs.getString4, the same accessor that supplies userId elsewhere.
        params.a("groupId", UserPrefs.getString4("", ""));
        sendRequest(ServerUrls.getCpCpqClassUrl(), params, callback);

    }

    public static void queryPagedResults(int page, int pageSize,
                                         l callback) {

        DefaultHeaders params = new DefaultHeaders();
        // Only page and pageSize are sent to getCpCpqUserAllResultUrl.
        params.a("page", String.valueOf(page));
        params.a("pageSize", String.valueOf(pageSize));
        sendRequest(ServerUrls.getCpCpqUserAllResultUrl(), params, callback);

    }

    public static void queryModelResult(long id, l callback) {
        DefaultHeaders params = new DefaultHeaders();
        // modelResultId alone goes to getCpCpqComResultUrl.
        params.a("modelResultId", String.valueOf(id));
        sendRequest(ServerUrls.getCpCpqComResultUrl(), params, callback);
    }

    public static void queryCpqLevelItem(long id, l callback) {
        DefaultHeaders params = new DefaultHeaders();
        // cpqLevelItemId alone goes to getCpCpqUserExamAdviseUrl.
        params.a("cpqLevelItemId", String.valueOf(id));

        sendRequest(ServerUrls.getCpCpqUserExamAdviseUrl(), params, callback);
    }

    /**
     * 查询课程
     *
     */
    public static void queryCourseById(long id, l callback) {

        DefaultHeaders params = new DefaultHeaders();
        // courseId alone goes to getHasPurviewUrl.
        params.a("courseId", String.valueOf(id));
        sendRequest(ServerUrls.getHasPurviewUrl(), params, callback);

    }

    public static void queryResultById(long id, l callback) {
        DefaultHeaders params = new DefaultHeaders();
        params.a("", String.valueOf(id));
        if(0L != 0L){
            params.a("resultId","0");
        }
        sendRequest(ServerUrls.getCpResultShareUrl(), params, callback);
    }

    /**
     * @param type
     * @param objId
     * @param callback
     */
    public static void queryObjectByType(int type, String objId, l callback) {
        DefaultHeaders params = new DefaultHeaders();
        // type is passed as an int and objId as given to getShareUrl.
        params.a("type", type);
        params.a("objId", objId);
        sendRequest(ServerUrls.getShareUrl(), params, callback);
    }

    /**
	 * @param start
	 *            起始页
	 * @param callback
	 */
	public static void searchPagedItems(int start,
										 String flag, String searchString, String orgId, l callback) {

		// The parameters are sent as flag under searchKey, searchString under searchFlag and orgId
		// under searchId, with a fixed page size of 10.
		DefaultHeaders params = new DefaultHeaders();
		params.a("page", String.valueOf(start));
		params.a("pageSize", "10");
		params.a("searchKey", flag);
		params.a("searchFlag", searchString);
		params.a("searchId", orgId);
		sendRequest(ServerUrls.getSearchSubjectUrl(), params, callback);
	}

    /**
     * 查询成员
     */
    public static z queryUserPage(int start, int count,
                                    l callback) {
        // page and pageSize are passed as ints, with user and org values; the z handle is
        // returned.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("page", start);
        params.a("pageSize", count);

        return sendRequest(ServerUrls.getMyGroupsUrl(), params, callback);
    }

	/**
	 * @param start
	 *            起始页
	 * @param callback
	 */
	public static z queryOrgPageByUser(int start,
										l callback) {

		// Same shape as queryUserPage with the page size fixed at 10, sent to
		// getAvailableGroupsUrl.
		DefaultHeaders params = new DefaultHeaders();
		params.a("userId", UserPrefs.getString4("", ""));
		params.a("orgId", CompanyPrefs.getString2("", ""));
		params.a("page", start);
		params.a("pageSize", 10);
		return sendRequest(ServerUrls.getAvailableGroupsUrl(), params, callback);
	}

	/**
	 * @param subjectId
	 *            话题id
	 * @param callback
	 */
	public static void queryBySubject(final String subjectId,
									  l callback) {
		// subjectId alone is sent to getDeleteSubjectUrl.
		DefaultHeaders params = new DefaultHeaders();
		params.a("subjectId", subjectId);
		sendRequest(ServerUrls.getDeleteSubjectUrl(), params, callback);
	}
    /**
     * 上传文件
     * @param path 本地文件路径
     * @param callback 回调接口
     */
    public static void uploadAvatarFile(String path, l callback) {
        // Form upload with the fixed name community and the File built from path, sent to
        // getUploadImageUrl through sendPostRequest.
        DefaultHeaders params = new DefaultHeaders();
        params.a("name", "community");
        File file = new File(path);
        params.a("file", file);
        sendPostRequest(ServerUrls.getUploadImageUrl(), params, callback);
    }

	public static void queryBySubjectAlt(final String name,
										 l callback) {
		// The name argument is sent as subjectId to getSubjectDetailUrl.
		DefaultHeaders params = new DefaultHeaders();
		params.a("subjectId", name);
		sendRequest(ServerUrls.getSubjectDetailUrl(), params, callback);
	}

	/**
	 * @param id
	 *            话题id
	 * @param start
	 *            起始页
	 * @param count
	 * @param callback
	 */
	public static void queryPagedBySubject(String id,
			int start, int count, l callback) {

		// subjectId with start and count passed as ints under page and pageSize.
		DefaultHeaders params = new DefaultHeaders();
		params.a("subjectId", id);
		params.a("page",start);
		params.a("pageSize", count);
		sendRequest(ServerUrls.getSubjectAwesomeUsersUrl(), params, callback);
	}

	public static void queryOrderedSubjects(String type,
											String typeValue, String start, String count, l callback) {

		DefaultHeaders params = new DefaultHeaders();
		params.a("orderType", type);
		// String.valueOf on a String returns it unchanged, except that a null typeValue becomes
		// the text "null".
		params.a("subjectId", String.valueOf(typeValue));
		params.a("page", start);
		params.a("pageSize", count);
		sendRequest(ServerUrls.getSubjectCommentsUrl(), params, callback);
	}

	public static void submitSubjectComment(final String comment, String content,
			String articleId, final int type, l callback) {
		// articleId goes under subjectId and content under targetId on the headers object, while
		// comment, the int anonymous flag and userId form the JSON body.
		Map sub = new HashMap();

		DefaultHeaders params = new DefaultHeaders();
		params.a("subjectId", articleId);
		params.a("targetId", content);
		sub.put("userId", UserPrefs.getString4("", ""));
		sub.put("content", comment);
		sub.put("anonymousFlag", type);
		sendRequestWithBody(ServerUrls.getPostCommentUrl(), params,
				JsonUtils.toJson2(sub), callback);
	}

	public static void queryCommentList(final String articleId, String json3,
			l callback) {

		DefaultHeaders params = new DefaultHeaders();

		// String.valueOf turns a null articleId into the text "null" rather than leaving it null.
		params.a("subjectId", String.valueOf(articleId));
		params.a("userId", UserPrefs.getString4("", ""));
		// json3 is sent verbatim as the body to getPostCommentUrl, the same address
		// submitSubjectComment uses.
		sendRequestWithBody(ServerUrls.getPostCommentUrl(), params, json3, callback);
	}

	public static void queryCommentByUser(final String json3, l callback) {

		DefaultHeaders params = new DefaultHeaders();

		// json3 is sent under subjectId, and the body is JsonUtils.toJson2 of this headers object
		// itself.
		params.a("subjectId", json3);
		params.a("userId", UserPrefs.getString4("", ""));

		sendRequestWithBody(ServerUrls.getAwesomeToSubjectUrl(), params,
				JsonUtils.toJson2(params), callback);
	}

	public static void submitSubjectCoin(String type, final String json,
			final String json2, String status, l callback) {


		// Same four-key map as submitCoinRecord, sent to getOfferCoinUrl.
		Map sub = new HashMap();
		sub.put("objType", type);
		sub.put("objId", json);
		sub.put("objName", json2);
		sub.put("coinNums", status);

		sendMapRequest(ServerUrls.getOfferCoinUrl(), sub, callback);
	}

	public static void queryCoinList(l callback) {

		DefaultHeaders params = new DefaultHeaders();

		// objType "coin" is the only value sent to getAvailableValueUrl.
		params.a("objType", "coin");

		sendRequest(ServerUrls.getAvailableValueUrl(), params, callback);
	}

	public static z queryGroupWithUser(final String json2, l callback) {

		// groupId and userId are sent twice, on the headers object and in a body built with
		// org.json JSONObject rather than JsonUtils.
		DefaultHeaders params = new DefaultHeaders();
		params.a("groupId", json2);
		params.a("userId", UserPrefs.getString4("", ""));

        //构造json对象
         Map map = new HashMap();
         map.put("groupId", json2);
         map.put("userId",  UserPrefs.getString4("", ""));
        JSONObject jsonObject = new JSONObject(map);

        return sendRequestWithBody(ServerUrls.getJoinGroupUrl(), params,
                jsonObject.toString(), callback);
	}

	public static void queryGroupByFlag(String json2, final boolean b,
			l callback) {

		DefaultHeaders params = new DefaultHeaders();
		params.a("groupId", json2);
		params.a("userId", UserPrefs.getString4("", ""));

        Map map = new HashMap();
        map.put("groupId", json2);
        map.put("userId",  UserPrefs.getString4("", ""));
        JSONObject jsonObject = new JSONObject(map);

        // b true sends to getJoinGroupUrl and false to getQuitGroupUrl; the keys and body are the
        // same either way.
        sendRequestWithBody(b ? ServerUrls.getJoinGroupUrl() : ServerUrls.getQuitGroupUrl(),
                params, jsonObject.toString(), callback);
	}


	public static void queryGroupById(String key, l callback) {

		// groupId alone goes to getOrgUserUrl.
		DefaultHeaders params = new DefaultHeaders();
		params.a("groupId", key);
		sendRequest(ServerUrls.getOrgUserUrl(), params,
				callback);
	}


    public static void queryUserEvents(long id, int type,
                                       l callback) {
        // The int type, the id as a string and the user and org values go to getStartExamUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("", String.valueOf(id));
        params.a("type",type);
        params.a("orgId", CompanyPrefs.getString2("", ""));

        sendRequest(ServerUrls.getStartExamUrl(), params, callback);

    }

    public static void queryUserRecordsById(long id,
                                            l callback) {
        // type "1" and state "2" are fixed, with userId and the id, sent to getExamResultsUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("", String.valueOf(id));
        params.a("type", "1");
        params.a("state","2");
        sendRequest(ServerUrls.getExamResultsUrl(), params, callback);
    }

    public static void queryActivityRecords(long id,
                                            l callback) {
        // activityId alone goes to getLatestQuestionsUrl; queryActivityRecordsAlt sends the same
        // key to getExamProvinceResultUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("activityId", String.valueOf(id));
        sendRequest(ServerUrls.getLatestQuestionsUrl(), params, callback);

    }

    public static void queryActivityRecordsAlt(long id,
                                               l callback) {
        // Same key as queryActivityRecords, different address.
        DefaultHeaders params = new DefaultHeaders();
        params.a("activityId", String.valueOf(id));

        sendRequest(ServerUrls.getExamProvinceResultUrl(), params, callback);

    }

    /**
     * 查询活动列表
     *
     */
    public static void queryActivityList(l callback) {

        // Null headers are replaced inside sendRequest, so this request goes out with an empty
        // headers object.
        sendRequest(ServerUrls.getActivityListUrl(), (DefaultHeaders) null, callback);

    }

    public static void queryUserOrgInfo(l callback) {
        // User and org values alone, sent to getStudyIdsHistoryUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));

        sendRequest(ServerUrls.getStudyIdsHistoryUrl(), params, callback);
    }

    public static void queryCourseListPage(int start,
                                           l callback) {
        // page and a size of 10 are passed as ints with courseType "0"; no user value is added.
        DefaultHeaders params = new DefaultHeaders();
        params.a("page", start);
        params.a("pageSize", 10);
        params.a("courseType", "0");

        sendRequest(ServerUrls.getStudyHistoryByDayUrl(), params, callback);
    }

    public static void queryPagedSearch(int page, int size, String key,
                                        l callback) {
        // search is sent only when AppUtils.isNullOrEmpty rejects key, so a null or empty key
        // lists everything on the page.
        DefaultHeaders params = new DefaultHeaders();
        params.a("page", String.valueOf(page));
        params.a("pageSize", String.valueOf(size));
        if (!AppUtils.isNullOrEmpty(key)) {
            params.a("search", key);
        }
        sendRequest(ServerUrls.getFavoritedCoursesUrl(), params, callback);

    }

    public static void queryPagedSearchAlt(int page, int pageSize,
                                           String key, l callback) {
        // Same optional search rule as queryPagedSearch, aimed at getFavoritedSubjectUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("page", String.valueOf(page));
        params.a("pageSize", String.valueOf(pageSize));
        if (!AppUtils.isNullOrEmpty(key)) {
            params.a("search", key);
        }
        sendRequest(ServerUrls.getFavoritedSubjectUrl(), params, callback);

    }

    public static void queryDiscrimination(l callback) {
        // The CompanyPrefs value is sent under discriminationStr with deviceType "1".
        DefaultHeaders params = new DefaultHeaders();
        params.a("discriminationStr",
                CompanyPrefs.getString2("", ""));
        params.a("deviceType", "1");
        sendRequest(ServerUrls.getAboutUsUrl(), params, callback);
    }

    /**
     * 根据手机号发送验证码
     *
     */
    public static void sendMobileCode(String phone, l callback) {
        // The phone number under mobile and a fixed "0" value go to getSendCheckNumUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("mobile", phone);
        params.a("", "0");

        sendRequest(ServerUrls.getSendCheckNumUrl(), params, callback);
    }

    /**
     * 注册用户
     *
     */

    public static void registerUser(String phone, String code,
                                    String name, String orgName,
                                    String email,l callback) {
        // Fixed values fill the first two keys; then name is sent under orgName, orgName under
        // email and email under realName, all in the JSON body.
        Map map = new HashMap();
        map.put("", "client:010");
        map.put("orgId", "0");
        map.put("mobile", phone);
        map.put("checkNum", code);
        map.put("orgName", name);
        map.put("email", orgName);
        map.put("realName", email);
        sendMapRequest(ServerUrls.getQuickLoginUrl(), map, callback);
    }

    public static void queryOrgByMobile(String phone, l callback) {

        // orgId from CompanyPrefs and the phone number form the JSON body for getCheckMobileUrl.
        Map map = new HashMap();
        map.put("orgId", CompanyPrefs.getString2("", ""));
        map.put("mobile", phone);
        sendMapRequest(ServerUrls.getCheckMobileUrl(), map, callback);
    }

    /**
     * 校验验证码
     *
     */

    public static void verifyMobileCode(String phone, String code,
                                         l callback) {

        // mobile and checkNum go in the JSON body to getBindMobileUrl.
        Map map = new HashMap();
        map.put("mobile", phone);
        map.put("checkNum", code);
        sendMapRequest(ServerUrls.getBindMobileUrl(), map, callback);
    }

    /**
     * 修改密码
     *
     */
    public static void changePassword(String pass, l callback) {

        Map map = new HashMap();
        map.put("userId", UserPrefs.getString4("", ""));
        map.put("password", pass);

        // The headers argument is null, which sendRequestWithBody replaces with a fresh
        // DefaultHeaders; userId and the new password travel only in the body.
        sendRequestWithBody(ServerUrls.getUpdateMyInfoUrl(), (DefaultHeaders) null,
                JsonUtils.toJson2(map), callback);
    }

    public static void queryPagedBills(int page, int pageSize,
                                       l callback) {

        // Only page and pageSize are sent to getSysNewsUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("page", String.valueOf(page));
        params.a("pageSize", String.valueOf(pageSize));
        sendRequest(ServerUrls.getSysNewsUrl(), params, callback);

    }

    /**
     * 发送map请求
     *
     */
    public static void sendMapPost(Map map, l callback) {
        // Any caller map is sent as the body to getUpdateMyInfoUrl; updateAvatarUrl is a fixed-key
        // use of the same address.
        sendMapRequest(ServerUrls.getUpdateMyInfoUrl(), map, callback);
    }

    public static void queryByUserYear(String id, String year,
                                       l callback) {
        // The user id comes from the argument, with queryYear, sent to getThirdStudyStatisticsUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", id);
        params.a("queryYear", year);
        sendRequest(ServerUrls.getThirdStudyStatisticsUrl(), params, callback);
    }

    /**
     * 文件上传
     */
    public static void uploadFileFromPath(String src,
                                          l callback) {
        // Only the file is sent, with no name entry unlike uploadAvatarFile, to getUploadAvatarUrl
        // through sendPostRequest.
        DefaultHeaders params = new DefaultHeaders();
        File file = new File(src);
        params.a("file", file);
        sendPostRequest(ServerUrls.getUploadAvatarUrl(), params, callback);
    }

    /**
     * 保存头像URL
     *
     */
    public static void updateAvatarUrl(String url,l callback) {
        // userId and avatarURL form the body, sent to the same update address as sendMapPost.
        Map map = new HashMap();
        map.put("userId", UserPrefs.getString4("", ""));
        map.put("avatarURL", url);
        sendMapRequest(ServerUrls.getUpdateMyInfoUrl(), map, callback);
    }

    public static void queryUserOrgPage(l callback) {
        // User and org values alone go to getPersonGroupUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));
        sendRequest(ServerUrls.getPersonGroupUrl(), params, callback);
    }

    public static void queryByYear(String year, l callback) {
        // queryYear alone goes to getStudyStatisticsUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("queryYear", year);
        sendRequest(ServerUrls.getStudyStatisticsUrl(), params, callback);
    }

    public static void queryDefaultPage(l callback) {
        // No parameters: null headers become an empty object inside sendRequest.
        sendRequest(ServerUrls.getDeptHierarchyUrl(), (DefaultHeaders) null, callback);
    }

    public static void queryByRangeDept(String type, String dept,
                                        l callback) {
        // range and deptId go to getMyRankingUrl; queryPagedRangeDept adds paging and uses
        // getRankingChartUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("range", type);
        params.a("deptId", dept);
        sendRequest(ServerUrls.getMyRankingUrl(), params, callback);
    }

    public static void queryPagedRangeDept(int page, String type, String dept,
                                           l callback) {
        // Same range and department keys with a page size fixed at 10.
        DefaultHeaders params = new DefaultHeaders();
        params.a("range", type);
        params.a("deptId", dept);
        params.a("page", String.valueOf(page));
        params.a("pageSize", "10");

        sendRequest(ServerUrls.getRankingChartUrl(), params, callback);
    }

    /**
     * 查询讲师
     */

    public static void queryTeacherSearch(int page, String keyWord,
                                          l callback) {
        // page and pageSize are ints, with the size fixed at 10, plus searchText and the org and
        // user values.
        DefaultHeaders params = new DefaultHeaders();
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("page", page);
        params.a("pageSize", 10);
        params.a("searchText", keyWord);
        sendRequest(ServerUrls.getTeacherListUrl(), params, callback);
    }

    /**
     * 查询讲师
     */
    public static void queryTeacherById(String key, l callback) {
        // teacherId with org and user values goes to getTeacherDetailUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("teacherId", key);
        sendRequest(ServerUrls.getTeacherDetailUrl(), params, callback);
    }

    /**
     * 查询讲师分页
     */
    public static void queryTeacherPage(String key, int page,
                                        l callback) {
        // Paging ints with a size of 10 and teacherId, without org or user values.
        DefaultHeaders params = new DefaultHeaders();
        params.a("page", page);
        params.a("pageSize", 10);
        params.a("teacherId", key);
        sendRequest(ServerUrls.getTeacherTopicalListUrl(), params, callback);
    }

    /**
     * 查询讲师分页
     */
    public static void queryTeacherPageByOrg(String key, int page,
                                             l callback) {
        // teacherId and page with org and user values; no pageSize is sent.
        DefaultHeaders params = new DefaultHeaders();
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("teacherId", key);
        params.a("page", page);
        sendRequest(ServerUrls.getTeacherCourseListUrl(), params, callback);
    }

    /**
     * 查询讲师
     */
    public static void queryTeacherOrdered(String key, String orderType,
                                           int page, int pageSize, l callback) {
        // orderType and caller-chosen paging for the teacher's message list.
        DefaultHeaders params = new DefaultHeaders();
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("teacherId", key);

        params.a("orderType", orderType);
        params.a("page", String.valueOf(page));
        params.a("pageSize", String.valueOf(pageSize));
        sendRequest(ServerUrls.getTeacherMessageListUrl(), params, callback);
    }

    /**
     * 提交讲师评论
     *
     */
    public static void submitTeacherComment(final String teacherId, String targetId,
                                            CircleCommentVo vo, l callback) {

        // teacherId and targetId go on the headers object, and the CircleCommentVo is serialised
        // as the body.
        DefaultHeaders params = new DefaultHeaders();
        params.a("teacherId", teacherId);
        params.a("targetId", targetId);

        sendRequestWithBody(ServerUrls.getTeacherCommentPostUrl(), params,
                JsonUtils.toJson2(vo), callback);
    }




	public static void queryPagedOrgList(int page, int pageSize,
			l callback) {
		// pageNum and pageSize, converted to strings, with org and user values, sent to
		// getAdvPageUrl.
		DefaultHeaders params = new DefaultHeaders();
		params.a("orgId", CompanyPrefs.getString2("", ""));
		params.a("userId", UserPrefs.getString4("", ""));
		params.a("pageNum", String.valueOf(page));
		params.a("pageSize", String.valueOf(pageSize));
		sendRequest(ServerUrls.getAdvPageUrl(), params,
				callback);
	}

    public static void queryPagedOrgListAlt(int page, int pageSize,
                                            l callback) {
        // Same keys as queryPagedOrgList, sent to getAwardOfLoginUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("pageNum", String.valueOf(page));
        params.a("pageSize", String.valueOf(pageSize));

        sendRequest(ServerUrls.getAwardOfLoginUrl(), params, callback);
    }

    /**
     * 查询参赛项目
     *
     */
    public static void queryActivityEnter(String type, String targetId,
                                          String activityId, l callback) {
        // enterObjType, enterObjId and activityId with org and user values go to
        // getActivityPassedUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("enterObjType", type);
        params.a("enterObjId", targetId);
        params.a("activityId", activityId);
        sendRequest(ServerUrls.getActivityPassedUrl(), params, callback);
    }

    public static void queryObjectCommentsType6(String eventObjId, int start,
                                                int pageSize, int type, l callback) {
        // objType "6" with caller-chosen commentType and paging, sent to the shared comment-list
        // address.
        DefaultHeaders params = new DefaultHeaders();
        params.a("objId", eventObjId);
        params.a("objType", "6");
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("pageNum", String.valueOf(start));
        params.a("pageSize", String.valueOf(pageSize));
        params.a("commentType", String.valueOf(type));
        sendRequest(ServerUrls.getCommentListUrl(), params, callback);
    }

    /**
     * 查询参赛项目
     *
     */
    public static void queryActivityEnterById(String type, String targetId,
                                              l callback) {
        // Same entry keys as queryActivityEnter without activityId, sent to
        // getActivityOfObjectUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("enterObjType", type);
        params.a("enterObjId", targetId);

        sendRequest(ServerUrls.getActivityOfObjectUrl(), params, callback);
    }

    public static void queryActivityResult(String tyep, String targetId,
                                           String activiyrId, final String eventId,
                                           l callback) {
        // enterObjId and actResultId are sent only when non-empty, actResultFlag is fixed at
        // "true", and the null body leaves everything on the headers object.
        DefaultHeaders params = new DefaultHeaders();
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("enterObjType", tyep);
        if (!AppUtils.isNullOrEmpty(targetId)) {
            params.a("enterObjId", targetId);
        }
        params.a("activityId", activiyrId);
        if(!AppUtils.isNullOrEmpty(eventId)) {
            params.a("actResultId", eventId);
        }
        params.a("actResultFlag","true");

        sendRequestWithBody(ServerUrls.getFinishActivityUrl(), params, null, callback);

    }

    public static void queryActivityDetailByEnter(String enterType,
                                                  String targetId, String orgId, l callback) {
        // The orgId argument is sent under activityId, while the orgId key itself takes the
        // CompanyPrefs value.
        DefaultHeaders params = new DefaultHeaders();
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("enterObjType", enterType);
        params.a("enterObjId", targetId);
        params.a("activityId", orgId);

        sendRequest(ServerUrls.getMyAttendActivityUrl(), params, callback);
    }

    public static void queryActivityAll(l callback) {

        // Org and user values alone go to getAllActivityUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("userId", UserPrefs.getString4("", ""));
        sendRequest(ServerUrls.getAllActivityUrl(), params, callback);
    }

    /**
     * 分页查询，-1 与空值的条件不提交
     *
     */
    public static z queryAwardPage(int page, int pageSize,
                                          int shareFlag, int resTypeId, String search, String creator,
                                          String orderBy, String classify,
                                          l callback) {
        // Ints equal to -1 and null or empty strings are left out: shareFlag 0 is sent as isShare,
        // while -1 omits the key. page and pageSize are always sent.
        DefaultHeaders params = new DefaultHeaders();

        if (!AppUtils.isNullOrEmpty(search)) {
            params.a("search", search);
        }
        if (!AppUtils.isNullOrEmpty(creator)) {
            params.a("creator", creator);
        }
        if (shareFlag != -1) {
            params.a("isShare", shareFlag);
        }
        if (resTypeId != -1) {
            params.a("resTypeId", resTypeId);
        }
        if (!AppUtils.isNullOrEmpty(orderBy)) {
            params.a("orderBy", orderBy);
        }
        if (!AppUtils.isNullOrEmpty(classify)) {
            params.a("classify", classify);
        }
        params.a("page", String.valueOf(page));
        params.a("pageSize", String.valueOf(pageSize));

        return sendRequest(ServerUrls.getCelebrityLibrarySearchUrl(), params, callback);
    }

    public static void queryAllPage( l callback) {
        // An empty headers object is sent to getCelebrityClassifyUrl.
        DefaultHeaders params = new DefaultHeaders();
        sendRequest(ServerUrls.getCelebrityClassifyUrl(), params, callback);
    }

    public static z queryTokenPage(l callback) {
        // orgId alone is sent, and the z handle is returned.
        DefaultHeaders params = new DefaultHeaders();
        params.a("orgId", CompanyPrefs.getString2("", ""));
        return sendRequest(ServerUrls.getCelebrityQueryUrl(), params, callback);
    }

    /**
     * 查询库 根据ID
     *
     */
    public static void queryLibraryById(String eventObjId,
                                        l callback) {
        // libraryId alone goes to getCelebrityDetailUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("libraryId", eventObjId);
        sendRequest(ServerUrls.getCelebrityDetailUrl(), params, callback);

    }

    public static void queryObjectCommentsType8(long eventObjId, int page,
                                                int pageSize, int type, l callback) {
        // objType "8" with the id as a string and caller-chosen paging and comment type.
        DefaultHeaders params = new DefaultHeaders();
        params.a("objId", String.valueOf(eventObjId));
        params.a("objType", "8");
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("pageNum", String.valueOf(page));
        params.a("pageSize", String.valueOf(pageSize));
        params.a("commentType", String.valueOf(type));
        sendRequest(ServerUrls.getCommentListUrl(), params, callback);
    }

    public static void queryLibraryDetail(long id, l callback) {
        // libraryId with a null body goes to getCelebrityPraiseUrl, so the value rides on the
        // headers object only.
        DefaultHeaders params = new DefaultHeaders();
        params.a("libraryId", String.valueOf(id));

        sendRequestWithBody(ServerUrls.getCelebrityPraiseUrl(), params, null, callback);
    }

    public static void queryPagedLibrary(int page, int pageSize,
                                         String key, l callback) {
        // search is added only when key is non-empty, as in queryPagedSearch.
        DefaultHeaders params = new DefaultHeaders();
        params.a("page", String.valueOf(page));
        params.a("pageSize", String.valueOf(pageSize));
        if (!AppUtils.isNullOrEmpty(key)) {
            params.a("search", key);
        }

        sendRequest(ServerUrls.getMaterialCollectUrl(), params, callback);

    }

    public static void queryLibraryByOrg(long id, l callback) {
        // libraryId with org and user values and no body, sent to getMarkLibraryReadedUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("libraryId", String.valueOf(id));
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("userId", UserPrefs.getString4("", ""));

        sendRequestWithBody(ServerUrls.getMarkLibraryReadedUrl(), params, null, callback);
    }

    /**
     * 上传离线
     *
     */
    public static void uploadOfflineLibrary(UserOffLineLibrarys vo,
                                            l callback) {
        // The value object is wrapped under userOffLineLibrarys before serialisation; the null
        // headers are replaced inside sendRequestWithBody.
        Map map = new HashMap();
        map.put("userOffLineLibrarys",vo);

        sendRequestWithBody(ServerUrls.getMarkOffLineLibraryReadedUrl(), (DefaultHeaders) null, JsonUtils.toJson2(map), callback);
    }

    public static void queryLibraryTypeA(long id, l callback) {
        // libraryId with no body, sent to getCelebrityShareUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("libraryId", String.valueOf(id));
        sendRequestWithBody(ServerUrls.getCelebrityShareUrl(), params, null, callback);

    }

    public static void queryLibraryTypeB(long id, l callback) {
        // Same single key as queryLibraryTypeA, sent to getCancelShareUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("libraryId", String.valueOf(id));
        sendRequestWithBody(ServerUrls.getCancelShareUrl(), params, null, callback);

    }

    public static void queryLibraryTypeC(long id, l callback) {
        // Same single key, sent to getDeleteLibraryUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("libraryId", String.valueOf(id));
        sendRequestWithBody(ServerUrls.getDeleteLibraryUrl(), params, null, callback);

    }

    public static void uploadDataVo(UploadDataVo vo, l callback) {

        // The UploadDataVo alone is the body; the null headers become an empty object.
        sendRequestWithBody(ServerUrls.getCreateLibraryUrl(), (DefaultHeaders) null, JsonUtils.toJson2(vo), callback);
    }

    public static void queryUserOrgInfoAlt(l callback) {
        // User and org values alone go to getMyInfoUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));
        sendRequest(ServerUrls.getMyInfoUrl(), params, callback);
    }

    public static void queryEnterObject(String type, String eventType,
                                        l callback) {
        // type is sent under enterObjId and eventType under enterObjType.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));

        params.a("enterObjId", type);
        params.a("enterObjType", eventType);
        sendRequest(ServerUrls.getAwardOfObjectUrl(), params, callback);
    }

    public static void queryPagedByUser(int page,
                                        l callback) {
        // Award history pages with a fixed size of 10 under pageNum/pageSize.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("pageNum", String.valueOf(page));
        params.a("pageSize", "10");
        sendRequest(ServerUrls.getAwardHistoryUrl(), params, callback);
    }



    public static void queryAwardGroup(String code, l callback) {
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));

        // The code argument is sent as activityId.
        params.a("activityId",code);
        sendRequest(ServerUrls.getAwardGroupUrl(), params, callback);
    }

    /**
     * 提交活动
     */
    public static void submitGroupActivity(String type, long eventId,
                                           String inputMsg, String resultId, l callback) {
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));

        // The parameters are sent as type under activityId, eventId under groupId, inputMsg under
        // enterObjType and resultId under enterObjId.
        params.a("activityId", type);
        params.a("groupId", String.valueOf(eventId));
        params.a("enterObjType",inputMsg);
        params.a("enterObjId",resultId);
        sendRequest(ServerUrls.getAwardResultUrl(), params, callback);
    }

    public static void submitAwardResult(String resultId, int resultType,
                                         long type, int userId,
                                         l callback) {
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));

        // userId, orgId and awardResultId appear both on the headers object and in the body.
        params.a("awardResultId", String.valueOf(type));

        Map map = new HashMap();
        map.put("userId", UserPrefs.getString4("", ""));
        map.put("orgId", CompanyPrefs.getString2("", ""));

        map.put("awardResultId", String.valueOf(type));
        // In the body, resultId becomes activityName, resultType becomes productPrice and userId
        // becomes awardType, each converted to a string where numeric.
        map.put("activityName",resultId);
        map.put("productPrice",String.valueOf(resultType));
        map.put("awardType",String.valueOf(userId));
        sendRequestWithBody(ServerUrls.getCheckAwardResultUrl(), params, JsonUtils.toJson2(map), callback);
    }


    public static void queryTaskItemById(String firstKey,
                                         String secondKey, l callback) {
        DefaultHeaders params = new DefaultHeaders();

        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));

        // firstKey is sent as taskItemId and secondKey as taskId.
        params.a("taskItemId", firstKey);
        params.a("taskId",secondKey);
        sendRequest(ServerUrls.getTaskItemByIdUrl(), params, callback);
    }

    public static void submitTaskDetail(final TaskDetailItemVo vo,
                                        l callback) {
        // The TaskDetailItemVo alone is the body; the headers start empty.
        sendRequestWithBody(ServerUrls.getPostTaskItemUrl(), (DefaultHeaders) null, JsonUtils.toJson2(vo), callback);
    }


    public static void submitTaskObject(String taskItemId, String taskId,
                                        String objId, l callback) {
        // taskItemId, taskId and objId with user and org values go to getTaskItemFormUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("taskItemId", taskItemId);
        params.a("taskId",taskId);
        params.a("objId", objId);
        sendRequest(ServerUrls.getTaskItemFormUrl(), params, callback);
    }


    public static void submitTaskForm(final TaskFormDefinitionBean vo,
                                      l callback) {
        // The TaskFormDefinitionBean alone is the body, sent to getSaveTaskItemFormUrl.
        sendRequestWithBody(ServerUrls.getSaveTaskItemFormUrl(), (DefaultHeaders) null, JsonUtils.toJson2(vo), callback);

    }

    public static void submitExamList(long key,
                                      long eventConstId, List<ExamSubmitBean> beans, l callback) {
        DefaultHeaders params = new DefaultHeaders();
        params.a("examResultId", String.valueOf(key));
        params.a("examActivityId",String.valueOf(eventConstId));
        params.a("operType", 1);

        ExamQuestionParams ex = new ExamQuestionParams();
        // Non-null beans are changed in place to carry key, but the caller's list, nulls included,
        // is passed on as is, unlike the copy made in submitExamAnswers.
        for (ExamSubmitBean b: beans) {
            if(b != null) {
                b.setExamResultId(key);
            }
        }
        ex.setExamQuestionParams(beans);

        sendRequestWithBody(ServerUrls.getSubmitExamUrl(), params, JsonUtils.toJson2(ex), callback);

    }

    public static void uploadAudio(String imgUrl, long audioLength,
                                   l callback) {

        // The duration is converted to a string before going into the JSON body with audioURL.
        Map map = new HashMap();
        map.put("audioURL", imgUrl);
        map.put("duration", String.valueOf(audioLength));

        sendMapRequest(ServerUrls.getUploadAudioUrl(), map, callback);

    }

    // 单个上传
    public static void uploadImage(String path,
                                   final ImgUrlVo vo, l callback) {
        // userId and path go on the headers object, and the ImgUrlVo is serialised as the body for
        // getPostSubjectUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("", path);

        sendRequestWithBody(ServerUrls.getPostSubjectUrl(),  params, JsonUtils.toJson2(vo), callback);
    }

    public static void uploadImageForSubject(String path, String time,
                                             final ImgUrlVo vo, l callback) {
        // Same shape as uploadImage plus time sent under subjectId, aimed at getUpdateSubjectUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("", path);
        params.a("subjectId", time);
        sendRequestWithBody(ServerUrls.getUpdateSubjectUrl(), params,
                JsonUtils.toJson2(vo), callback);
    }

    public static z submitDiscussVote(String path, DiscussVoteSubjectPVo vo, l callback) {

        // userId and path go on the headers object and the vote object is the body; the z handle
        // is returned.
        DefaultHeaders params = new DefaultHeaders();

        params.a("userId", UserPrefs.getString4("", ""));
        params.a("", path);

        return sendRequestWithBody(ServerUrls.getPostVoteSubjectUrl(), params, JsonUtils.toJson2(vo), callback);
    }

    public static z queryActivityQuestions(long key,
                                             l callback) {
        // examResultId is fixed at "-1" while activityId comes from key.
        DefaultHeaders params = new DefaultHeaders();
        params.a("examResultId", "-1");
        params.a("activityId",String.valueOf(key));
        return sendRequest(ServerUrls.getActivityQuestionsUrl(), params, callback);
    }

    public static z queryGroupBrief(String key,
                                     l callback) {
        // userId and key go to getGroupBriefUrl, and the z handle is returned.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("", key);

        return sendRequest(ServerUrls.getGroupBriefUrl(), params, callback);
    }

    public static void queryPagedSearchItems(int page, String key,
                                             l callback) {
        // The page size is fixed at 100 and search is always sent, even when key is empty.
        DefaultHeaders params = new DefaultHeaders();
        params.a("page", page);
        params.a("pageSize", 100);
        params.a("search", key);
        sendRequest(ServerUrls.getColleagueListUrl(), params, callback);
    }

    public static void queryUserOrgList(l callback) {
        // User and org values alone go to getOrgConfigUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));
        sendRequest(ServerUrls.getOrgConfigUrl(), params, callback);
    }

    public static void queryClassSignList(String deviceUniqueId,
                                          l callback) {

        // deviceUniqueId with user and org values goes to getClassSignListUrl; ignoreSign sends
        // the same keys to getIgnoreSignUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("deviceUniqueId", deviceUniqueId);
        sendRequest(ServerUrls.getClassSignListUrl(), params, callback);
    }

    public static void querySignByUser(long id, long classId,
                                       l callback) {
        // userId, signDefineId and classId go to getSignByUserUrl, with no org value.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("signDefineId", String.valueOf(id));
        params.a("classId", String.valueOf(classId));
        sendRequest(ServerUrls.getSignByUserUrl(), params, callback);
    }

    public static void ignoreSign(String deviceUniqueId,
                                  l callback) {

        // Same three keys as queryClassSignList, aimed at the ignore address.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("deviceUniqueId", deviceUniqueId);

        sendRequest(ServerUrls.getIgnoreSignUrl(), params, callback);
    }

    public static void registerPush(final PushRegisterParams params,
                                    l callback) {
        // Goes through the push path, so error 819 triggers a refresh instead of reaching
        // callback, and the registration params are the body.
        sendPushRequestWithBody(ServerUrls.getAppCheckInUrl(),
                new MpHeaders(), JsonUtils.toJson2(params).toString(), callback);
    }

    public static void queryPushMessages(long messageId, l callback) {

        MpHeaders mpHeaders = new MpHeaders();

        // The message id and fixed query are built into the address: id 57 gives base +
        // "/57/?maxCount=10&mstType=push", before the push path appends the headers' c() string.
        String url = ServerUrls.getPickUpMessageUrl() + "/" + messageId + "/?" + "maxCount=10" + "&" + "mstType=push";

        sendPushRequestWithBody(url, mpHeaders, null, callback);
    }

    /**
     * 注销推送
     *
     * @param devcieToken
     */
    public static void unregisterPush(String devcieToken) {
        // The token is wrapped in a one-element list and posted to getReportMessageReadedUrl; the
        // callback ignores both outcomes, so results are not observed.
        List list = new ArrayList<String>();
        list.add(devcieToken);

        ApiClient.sendPushRequestWithBody(ServerUrls.getReportMessageReadedUrl(),
                new MpHeaders(), JsonUtils.toJson2(list), new PagedJsonCallback() {
            @Override
            public void onSuccess(String json, int code, String message) {
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        });
    }

    //推荐直播
    public static void queryHotLive(l callback) {
        // User and org values alone go to getHotLiveUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));
        sendRequest(ServerUrls.getHotLiveUrl(), params, callback);
    }


    /**
     * 获取直播列表
     *
     * @param page
     *            起始页
     * @param pageSize
     * @param callback
     */
    public static void queryLiveListPage(int page, int pageSize,
                                         l callback) {

        // page and pageSize, converted to strings, with user and org values, sent to
        // getLiveListUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("page", String.valueOf(page));
        params.a("pageSize", String.valueOf(pageSize));

        sendRequest(ServerUrls.getLiveListUrl(), params, callback);
    }

    public static void queryLiveById(long liveId, l callback) {
        // liveId as a string with user and org values, sent to getLiveDetailUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("liveId", String.valueOf(liveId));
        sendRequest(ServerUrls.getLiveDetailUrl(), params, callback);
    }

    public static void queryMyLiveUserDetail(l callback) {
        // User and org values alone go to getMyLiveUserDetailUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));
        sendRequest(ServerUrls.getMyLiveUserDetailUrl(), params, callback);
    }




    public static void queryLiveByUser(String liveId, l callback) {
        // The argument is sent under liveUserId, not liveId.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("liveUserId", liveId);
        sendRequest(ServerUrls.getLiveUserDetailUrl(), params, callback);
    }

    public static void queryLiveUserPage(String key, int start,
                                         int count, l callback) {
        // liveUserId with start and count as page and pageSize.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("liveUserId", key);
        params.a("page", String.valueOf(start));
        params.a("pageSize", String.valueOf(count));
        sendRequest(ServerUrls.getLiveListOfUserUrl(), params, callback);
    }

    public static void createLiveGroup(String path, String orgId, String realUrl,
                                       l callback) {
        // User and org values go on the headers object, while path becomes name, orgId becomes
        // description and realUrl becomes imageUrl in the body.
        DefaultHeaders params = new DefaultHeaders();
        Map map = new HashMap();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));
        map.put("name", path);
        map.put("description", orgId);
        map.put("imageUrl", realUrl);
        sendRequestWithBody(ServerUrls.getApplyLiveUserUrl(), params,
                JsonUtils.toJson2(map), callback);
    }

    public static void queryMyFollowList(int start, int count,
                                         l callback) {
        // Paging converted to strings with user and org values, sent to getMyFollowListUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("page", String.valueOf(start));
        params.a("pageSize", String.valueOf(count));

        sendRequest(ServerUrls.getMyFollowListUrl(), params, callback);
    }

    public static void followLiveUser(String liveUserId,
                                      l callback) {
        // liveUserId with user and org values goes to getFollowUrl; cancelFollowLiveUser sends the
        // same keys to getCancelFollowUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("liveUserId", liveUserId);
        sendRequest(ServerUrls.getFollowUrl(), params, callback);
    }

    public static void cancelFollowLiveUser(String liveUserId,
                                            l callback) {
        // Mirror of followLiveUser, aimed at the cancel address.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("liveUserId", liveUserId);
        sendRequest(ServerUrls.getCancelFollowUrl(), params, callback);
    }

    public static void queryMyLiveDetail(String liveId, l callback) {
        // The argument is sent as liveUserId to getMyLiveDetailUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("liveUserId", liveId);
        sendRequest(ServerUrls.getMyLiveDetailUrl(), params, callback);
    }

    public static void saveLiveToTrailer(String liveUserId,
                                         LiveInfoVo vo, l callback) {
        // liveUserId goes on the headers object and the LiveInfoVo becomes the body for
        // getSaveLiveToTrailerUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("liveUserId", liveUserId);
        sendRequestWithBody(ServerUrls.getSaveLiveToTrailerUrl(), params,
                JsonUtils.toJson2(vo), callback);
    }

    public static void updateLiveInfo(String liveUserId, String liveyId,
                                      LiveInfoVo vo, l callback) {
        // Both liveUserId and liveId go on the headers object, with the LiveInfoVo as the body.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("liveUserId", liveUserId);
        params.a("liveId", liveyId);
        sendRequestWithBody(ServerUrls.getUpdateLiveUrl(), params,
                JsonUtils.toJson2(vo), callback);
    }

    public static void deleteLive(String liveyId, l callback) {
        // liveId with user and org values goes to getDeleteLiveUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("liveId", liveyId);
        sendRequest(ServerUrls.getDeleteLiveUrl(), params, callback);
    }

    public static void submitLiveInfo(String liveUserId,
                                      String liveyId, LiveInfoVo vo, l callback) {
        // liveId is added only when non-empty; the LiveInfoVo is the body sent to getStartLiveUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("liveUserId", liveUserId);
        if(!AppUtils.isNullOrEmpty(liveyId)) {
            params.a("liveId", liveyId);
        }
        sendRequestWithBody(ServerUrls.getStartLiveUrl(), params,
                JsonUtils.toJson2(vo), callback);
    }

    public static void finishLive(long liveyId, l callback) {
        // The long id becomes the liveId string for getFinishLiveUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("liveId", String.valueOf(liveyId));
        sendRequest(ServerUrls.getFinishLiveUrl(), params, callback);
    }

    public static void reserveLive(long liveyId, l callback) {

        // liveId with user and org values goes to getReservationUrl; cancelReservation mirrors it.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("liveId", String.valueOf(liveyId));
        sendRequest(ServerUrls.getReservationUrl(), params, callback);
    }

    public static void cancelReservation(long liveyId, l callback) {
        // Same keys as reserveLive, aimed at getCancelReservationUrl.
        DefaultHeaders params = new DefaultHeaders();
        params.a("userId", UserPrefs.getString4("", ""));
        params.a("orgId", CompanyPrefs.getString2("", ""));
        params.a("liveId", String.valueOf(liveyId));
        sendRequest(ServerUrls.getCancelReservationUrl(), params, callback);
    }

    public static void queryLiveStateUuid(l callback) {
        // uuid and userId both take the same UserPrefs value.
        DefaultHeaders spHeaders = new DefaultHeaders();
        spHeaders.a("uuid", UserPrefs.getString4("", ""));
        spHeaders.a("userId",UserPrefs.getString4("", ""));
        spHeaders.a("orgId", CompanyPrefs.getString2("", ""));
        sendRequest(ServerUrls.getSpAccessTokenUrl(), spHeaders, callback);
    }

    public static void queryRongCloudToken(l callback) {

        // uuid from UserPrefs and orgId go to getRongCloudTokenUrl through the general path.
        DefaultHeaders spHeaders = new DefaultHeaders();
        spHeaders.a("uuid", UserPrefs.getString4("", ""));
        spHeaders.a("orgId", CompanyPrefs.getString2("", ""));
        sendRequest(ServerUrls.getRongCloudTokenUrl(), spHeaders, callback);
    }

    public static void connectRongCloud(l callback) {
        // Push path with a null body: only uuid rides on the SpHeaders object, and error 819
        // triggers a refresh.
        SpHeaders spHeaders = new SpHeaders();
        spHeaders.a("uuid", UserPrefs.getString4("", ""));
        sendPushRequestWithBody(ServerUrls.getConnectUrl(), spHeaders, null, callback);
    }

    public static void reconnectRongCloud(String key, l callback) {
        // mixedUuid from key goes through sendPushRequest to getReconnectUrl.
        SpHeaders spHeaders = new SpHeaders();
        spHeaders.a("mixedUuid", key);
        sendPushRequest(ServerUrls.getReconnectUrl(), spHeaders, callback);
    }

    public static void submitChangeRecord(int liveId, String start,
                                          long time, long liveTime, String url,String key, l callback) {
        SpHeaders spHeaders = new SpHeaders();

        // The parameters are sent as liveId under eventType, start under mixedUuid, time under
        // clientUptime, liveTime under streamLiveTime, url under imageUuid and key under type, all
        // as strings.
        spHeaders.a("eventType", String.valueOf(liveId));
        spHeaders.a("mixedUuid", start);
        spHeaders.a("clientUptime", String.valueOf(time));
        spHeaders.a("streamLiveTime", String.valueOf(liveTime));
        spHeaders.a("imageUuid", url);
        spHeaders.a("type", key);

        sendPushRequest(ServerUrls.getChangeRecordUrl(), spHeaders, callback);
    }

    public static void joinChatRoom(long liveId,
                                    l callback) {

        // The live id becomes chatRoomId, and the null body leaves the user and org values on the
        // headers object for getJoinChatRoomUrl.
        DefaultHeaders headers = new DefaultHeaders();
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId", CompanyPrefs.getString2("", ""));
        headers.a("chatRoomId", String.valueOf(liveId));

        sendRequestWithBody(ServerUrls.getJoinChatRoomUrl(), headers, null, callback);

    }

    public static void quitChatRoom(long liveId,
                                    l callback) {

        // Same keys as joinChatRoom, sent to getQuitChatRoomUrl.
        DefaultHeaders headers = new DefaultHeaders();
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId", CompanyPrefs.getString2("", ""));
        headers.a("chatRoomId", String.valueOf(liveId));
        sendRequestWithBody(ServerUrls.getQuitChatRoomUrl(), headers, null, callback);
    }

    public static void addChatRoomUser(String liveId, long cnumber,
                                       String chatId, l callback) {
        // minute is fixed at "10"; the body is a one-element list holding a map of the long
        // cnumber under userId and chatId under userUuid.
        DefaultHeaders headers = new DefaultHeaders();
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId", CompanyPrefs.getString2("", ""));
        headers.a("chatRoomId", liveId);
        headers.a("minute", "10");

        Map user = new HashMap<String, String>();
        user.put("userId", cnumber);
        user.put("userUuid", chatId);

        List userList = new ArrayList();
        userList.add(user);

        sendRequestWithBody(ServerUrls.getAddGagUserUrl(), headers,
                JsonUtils.toJson2((Object) userList), callback);

    }

    public static void removeChatRoomUser(String liveId, long cnumber,
                                          String chatId, l callback) {

        // Same list body and fixed minute as addChatRoomUser, sent to getRollbackGagUserUrl.
        DefaultHeaders headers = new DefaultHeaders();
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId", CompanyPrefs.getString2("", ""));
        headers.a("chatRoomId", liveId);
        headers.a("minute", "10");

        Map user = new HashMap<String, String>();
        user.put("userId", cnumber);
        user.put("userUuid", chatId);

        List userList = new ArrayList();
        userList.add(user);
        sendRequestWithBody(ServerUrls.getRollbackGagUserUrl(), headers,
                JsonUtils.toJson2((Object) userList), callback);
    }

    public static void queryChatRoomMembersByRoom(long liveId,
                                                  l callback) {
        // chatRoomId alone goes to getQueryGagUserUrl.
        DefaultHeaders headers = new DefaultHeaders();
        headers.a("chatRoomId", String.valueOf(liveId));

        sendRequest(ServerUrls.getQueryGagUserUrl(), headers, callback);
    }

    public static void queryUserByUuid(long liveId, String userId,
                                       l callback) {
        // chatRoomId and userUuid go to getQueryUserByUuidUrl.
        DefaultHeaders headers = new DefaultHeaders();
        headers.a("chatRoomId", String.valueOf(liveId));
        headers.a("userUuid", userId);

        sendRequest(ServerUrls.getQueryUserByUuidUrl(), headers, callback);
    }

    public static void queryEntryLive(long liveId,
                                     l callback) {
        // liveId with user and org values goes to getEntryLiveUrl; the next four methods send the
        // same three keys to other live addresses.
        DefaultHeaders headers = new DefaultHeaders();
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId",  CompanyPrefs.getString2("", ""));
        headers.a("liveId", String.valueOf(liveId));

        sendRequest(ServerUrls.getEntryLiveUrl(), headers, callback);
    }

    public static void queryEntryPlayback(long liveId,
                                      l callback) {
        // Same keys as queryEntryLive, sent to getEntryPlaybackUrl.
        DefaultHeaders headers = new DefaultHeaders();
        headers.a("userId",UserPrefs.getString4("", ""));
        headers.a("orgId",CompanyPrefs.getString2("", ""));
        headers.a("liveId", String.valueOf(liveId));

        sendRequest(ServerUrls.getEntryPlaybackUrl(), headers, callback);
    }

    public static void quitLive(long liveId, l callback) {

        // Same keys, sent to getQuitLiveUrl.
        DefaultHeaders headers = new DefaultHeaders();
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId", CompanyPrefs.getString2("", ""));
        headers.a("liveId", String.valueOf(liveId));

        sendRequest(ServerUrls.getQuitLiveUrl(), headers, callback);
    }

    public static void queryWatchCount(long liveId,
                                      l callback) {

        // Same keys, sent to getWatchCountUrl.
        DefaultHeaders headers = new DefaultHeaders();
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId", CompanyPrefs.getString2("", ""));
        headers.a("liveId", String.valueOf(liveId));
        sendRequest(ServerUrls.getWatchCountUrl(), headers, callback);

    }

    public static void checkLiveState(long liveId, l callback
    ) {

        // Same keys, sent to getCheckLiveStateUrl.
        DefaultHeaders headers = new DefaultHeaders();
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId", CompanyPrefs.getString2("", ""));
        headers.a("liveId", String.valueOf(liveId));

        sendRequest(ServerUrls.getCheckLiveStateUrl(), headers, callback);
    }

    public static void uploadByOss(String voicePath, String url,
                                   l callback) {

        // userId and voicePath go on the headers object, and an empty string is set as the body,
        // because only a null body is skipped.
        DefaultHeaders headers = new DefaultHeaders();
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("", voicePath);
        sendRequestWithBody(ServerUrls.getUploadByOssUrl(), headers, "", callback);
    }
    
    public static void queryResourceCourseList(int start, int end,
			String seachText, String courseId, String typeId, String firstId,
			String secondId, l callback) {

		DefaultHeaders headers = new DefaultHeaders();

        // Paging goes on the headers object as ints, while each filter goes into the JSON body
        // only when non-empty; with no filters an empty map is still serialised.
        headers.a("page", start);
        headers.a("pageSize", end);


        Map map = new HashMap();
        if (!AppUtils.isNullOrEmpty(seachText)) {
            map.put("search", seachText);
        }
        if (!AppUtils.isNullOrEmpty(courseId)) {
            map.put("resType", courseId);
        }
        if (!AppUtils.isNullOrEmpty(typeId)) {
            map.put("classId", typeId);
        }
        if (!AppUtils.isNullOrEmpty(firstId)) {
            map.put("fCompetency", firstId);
        }
        if (!AppUtils.isNullOrEmpty(secondId)) {
            map.put("sCompetency", secondId);
        }

		sendRequestWithBody(ServerUrls.getResourceCourseListUrl(), headers,
				JsonUtils.toJson2(map), callback);
	}
    
    public static void queryMyResourceList(int page, int pageSize,
			String liveId, long liveUserId, l callback) {

		// page and pageSize as ints, liveId as given and liveUserId as a string.
		DefaultHeaders headers = new DefaultHeaders();
		headers.a("userId", UserPrefs.getString4("", ""));
		headers.a("page", page);
		headers.a("pageSize", pageSize);
		headers.a("liveId", liveId);
		headers.a("liveUserId", String.valueOf(liveUserId));

		sendRequest(ServerUrls.getMyResourceListUrl(), headers, callback);
	}
    
    /**
     * 
     * @param liveId
     * @param liveUserId
     * @param callback
     */
    public static void queryLiveMessageBeforeStart(long liveId,long liveUserId, l callback) {

		// liveId and liveUserId, converted to strings, with user and org values, sent to
		// getLiveMessageBeforeStartUrl.
		DefaultHeaders headers = new DefaultHeaders();
		headers.a("userId", UserPrefs.getString4("", ""));
		headers.a("orgId", CompanyPrefs.getString2("", ""));
		headers.a("liveId", String.valueOf(liveId));
		headers.a("liveUserId", String.valueOf(liveUserId));
		sendRequest(ServerUrls.getLiveMessageBeforeStartUrl(), headers, callback);
	}
    
    /**
     * 
     * @param liveId
     * @param eventId
     * @param callback
     */
    public static void startLiveAfterCheck(long liveId,long eventId, l callback) {

		// eventId is sent under liveUserId.
		DefaultHeaders headers = new DefaultHeaders();
		headers.a("userId", UserPrefs.getString4("", ""));
		headers.a("orgId", CompanyPrefs.getString2("", ""));
		headers.a("liveId", String.valueOf(liveId));
		headers.a("liveUserId", String.valueOf(eventId));
		sendRequest(ServerUrls.getStartLiveAfterCheckUrl(), headers, callback);
	}
    
    /**
     * 
     * @param liveId
     * @param callback
     */
    public static void queryLiveSimpleInfo(String liveId, l callback) {

		// liveId as given with user and org values, sent to getLiveSimpleInfoUrl.
		DefaultHeaders headers = new DefaultHeaders();
		headers.a("userId",  UserPrefs.getString4("", ""));
		headers.a("orgId", CompanyPrefs.getString2("", ""));
		headers.a("liveId", liveId);

		sendRequest(ServerUrls.getLiveSimpleInfoUrl(), headers, callback);
	}
    
    public static void changeResource(String uuid, long liveUserId,
			long liveId, String courseId, long courseItemId, l callback) {

		// userId, mixedUuid and liveUserId go on the headers object; liveId always goes in the
		// body, courseId only when non-empty and courseItemId only when non-zero.
		DefaultHeaders headers = new DefaultHeaders();
		headers.a("userId", UserPrefs.getString4("", ""));
		headers.a("mixedUuid", uuid);
		headers.a("liveUserId", String.valueOf(liveUserId));

		Map map = new HashMap();
		map.put("liveId", String.valueOf(liveId));
		if (!TextUtils.isEmpty(courseId)) {
			map.put("courseId", courseId);
		}
		if (0 != courseItemId) {
			map.put("", String.valueOf(courseItemId));
		}

		sendRequestWithBody(ServerUrls.getChangeResourceUrl(), headers,
				JsonUtils.toJson2(map), callback);
	}
    
    /**
     * 查询近期积分
     * @param callback
     */
    public static void queryIntegralLastDay(l callback) {

		// User and org values alone go to getIntegralLastDayUrl.
		DefaultHeaders headers = new DefaultHeaders();
		headers.a("userId", UserPrefs.getString4("", ""));
		headers.a("orgId", CompanyPrefs.getString2("", ""));
		sendRequest(ServerUrls.getIntegralLastDayUrl(), headers, callback);
	}
    
    /**
     * 查询我的课程评论
     * @param page
     * @param pageSize
     * @param callback
     */
    public static void queryMyCourseComments(int page,  int pageSize,
			l callback) {

		// Paging as strings with user and org values; queryMySubjectComments and
		// queryMyClassComments use the same keys with other addresses.
		DefaultHeaders headers = new DefaultHeaders();
		headers.a("userId", UserPrefs.getString4("", ""));
		headers.a("orgId", CompanyPrefs.getString2("", ""));
		headers.a("page", String.valueOf(page));
		headers.a("pageSize", String.valueOf(pageSize));

		sendRequest(ServerUrls.getMyCourseCommentsUrl(), headers, callback);
	}
    
    /**
     * 查询我的评论
     * @param page
     * @param pageSize
     * @param callback
     */
    public static void queryMySubjectComments(int page,  int pageSize,l callback) {

		// Same keys as queryMyCourseComments, sent to getMySubjectCommentsUrl.
		DefaultHeaders headers = new DefaultHeaders();
		headers.a("userId", UserPrefs.getString4("", ""));
		headers.a("orgId", CompanyPrefs.getString2("", ""));
		headers.a("page", String.valueOf(page));
		headers.a("pageSize", String.valueOf(pageSize));

		sendRequest(ServerUrls.getMySubjectCommentsUrl(), headers, callback);
	}
    
    /**
     * 
     * 查询班级评论
     * @param page
     * @param pageSize
     * @param callback
     */
    public static void queryMyClassComments(int page,  int pageSize,	l callback) {

		// Same keys again, sent to getMyClassCommentsUrl.
		DefaultHeaders headers = new DefaultHeaders();
		headers.a("userId", UserPrefs.getString4("", ""));
		headers.a("orgId", CompanyPrefs.getString2("", ""));
		headers.a("page", String.valueOf(page));
		headers.a("pageSize", String.valueOf(pageSize));
		sendRequest(ServerUrls.getMyClassCommentsUrl(), headers, callback);
	}
    
    /**
     * 查阅课程
     * @param courseId
     */
	public static void checkReadCourse(String courseId) {
		// The result is not observed: the anonymous callback overrides nothing.
		DefaultHeaders headers = new DefaultHeaders();
		headers.a("userId", UserPrefs.getString4("", ""));
		headers.a("orgId", CompanyPrefs.getString2("", ""));
		headers.a("courseId", courseId);

		sendRequest(ServerUrls.getReadCourseCheckInUrl(), headers, new l() {

		});
	}
	
	/**
	 * 
	 * @param userId
	 * @param orgId
	 * @param currentYear
	 * @param callback
	 */
	public static void queryMyCertificate(String userId, String orgId,
			String currentYear, l callback) {
		// userId and orgId come from the arguments rather than the preference stores.
		DefaultHeaders headers = new DefaultHeaders();
		headers.a("userId", userId);
		headers.a("orgId", orgId);
		headers.a("queryYear", currentYear);
		sendRequest(ServerUrls.getMyCertificateUrl(), headers, callback);
	}
	
	/**
	 * 
	 * @param courseId
	 * @param sectionId
	 * @param page
	 * @param callback
	 */
	public static void querySectionCourse(long courseId, long sectionId,
			int page, l callback) {
		// Values are built into the path rather than sent as keys: courseId 12, sectionId 3 and
		// page 1 give base + "/" + the UserPrefs value + "/12/3/1", with an empty headers object.
		String url = ServerUrls.getSectionCourseUrl() + "/" + UserPrefs.getString4("", "") + "/" + courseId + "/" + sectionId + "/" + page;
		DefaultHeaders headers = new DefaultHeaders();
		sendRequest(url, headers, callback);
	}
	
	public static void queryPagedMyList(int page, l callback) {
		// queryPagedMyList through queryPagedMyList6 send the same user, org, page and size 10
		// values and differ only in address.
		DefaultHeaders headers = new DefaultHeaders();
		headers.a("userId", UserPrefs.getString4("", ""));
		headers.a("orgId", CompanyPrefs.getString2("", ""));
		headers.a("page", String.valueOf(page));
		headers.a("pageSize", "10");

		sendRequest(ServerUrls.getHotSubjectsUrl(), headers, callback);
	}

	public static void queryPagedMyList2(int page, l callback) {
		// Same keys as queryPagedMyList, sent to getNewSubjectsUrl.
		DefaultHeaders headers = new DefaultHeaders();
		headers.a("userId", UserPrefs.getString4("", ""));
		headers.a("orgId", CompanyPrefs.getString2("", ""));
		headers.a("page", String.valueOf(page));
		headers.a("pageSize", "10");

		sendRequest(ServerUrls.getNewSubjectsUrl(), headers, callback);
	}

	public static void queryPagedMyList3(int page, l callback) {
		// Same keys, sent to getMyPostedSubjectsUrl.
		DefaultHeaders headers = new DefaultHeaders();
		headers.a("userId", UserPrefs.getString4("", ""));
		headers.a("orgId", CompanyPrefs.getString2("", ""));
		headers.a("page", String.valueOf(page));
		headers.a("pageSize", "10");

		sendRequest(ServerUrls.getMyPostedSubjectsUrl(), headers, callback);
	}

	public static void queryPagedMyList4(int page, l callback) {
		// Same keys, sent to getAttendedSubjectsUrl.
		DefaultHeaders headers = new DefaultHeaders();
		headers.a("userId", UserPrefs.getString4("", ""));
		headers.a("orgId", CompanyPrefs.getString2("", ""));
		headers.a("page", String.valueOf(page));
		headers.a("pageSize", "10");

		sendRequest(ServerUrls.getAttendedSubjectsUrl(), headers, callback);
	}
	
	public static void queryPagedMyList5(int page, l callback) {
		// Same keys, sent to getReplySubjectsUrl.
		DefaultHeaders headers = new DefaultHeaders();
		headers.a("userId", UserPrefs.getString4("", ""));
		headers.a("orgId", CompanyPrefs.getString2("", ""));
		headers.a("page", String.valueOf(page));
		headers.a("pageSize", "10");

		sendRequest(ServerUrls.getReplySubjectsUrl(), headers, callback);
	}
	
	public static void queryPagedMyList6(int page, l callback) {
		// Same keys, sent to getInviteSubjectUrl.
		DefaultHeaders headers = new DefaultHeaders();
		headers.a("userId", UserPrefs.getString4("", ""));
		headers.a("orgId", CompanyPrefs.getString2("", ""));
		headers.a("page", String.valueOf(page));
		headers.a("pageSize", "10");

		sendRequest(ServerUrls.getInviteSubjectUrl(), headers, callback);
	}

	public static void queryPagedSortAsc(String type, int page,
			l callback) {
		// sortBy "001" goes to the hot-subjects address, while queryPagedSortDesc sends "002" to
		// the new-subjects address.
		DefaultHeaders headers = new DefaultHeaders();
		headers.a("userId", UserPrefs.getString4("", ""));
		headers.a("orgId", CompanyPrefs.getString2("", ""));
		headers.a("", type);
		headers.a("sortBy", "001");
		headers.a("page", String.valueOf(page));
		headers.a("pageSize", "10");

		sendRequest(ServerUrls.getHotSubjectsUrl(), headers, callback);
	}
	
	public static void queryPagedSortDesc(String type, int page,
			l callback) {
		// Counterpart of queryPagedSortAsc with sortBy "002".
		DefaultHeaders headers = new DefaultHeaders();
		headers.a("userId", UserPrefs.getString4("", ""));
		headers.a("orgId", CompanyPrefs.getString2("", ""));
		headers.a("", type);
		headers.a("sortBy", "002");
		headers.a("page", String.valueOf(page));
		headers.a("pageSize", "10");

		sendRequest(ServerUrls.getNewSubjectsUrl(), headers, callback);
	}

    /**
     * 查询积分简要信息
     *
     * @param callback
     */
    public static z queryIntegralBrief(l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        // userId alone is sent, and the z handle is returned.
        headers.a("userId", UserPrefs.getString4("", ""));

        return sendRequest(ServerUrls.getIntegralBriefUrl(), headers, callback);
    }

    /**
     * 查询积分领取奖励
     *
     * @param page
     * @param callback
     */
    public static z queryIntegralRewards(int page, l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        // userId with page and a size of 10, both as strings; the next two methods send the same
        // keys elsewhere.
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("page", String.valueOf(page));
        headers.a("pageSize", "10");

        return sendRequest(ServerUrls.getIntegralRewardsUrl(), headers, callback);
    }

    /**
     * 查询积分收支明细
     *
     * @param page
     * @param callback
     */
    public static z queryIntegralAccountingDetail(int page, l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        // Same keys as queryIntegralRewards, sent to getIntegralAccountingDetailUrl.
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("page", String.valueOf(page));
        headers.a("pageSize", "10");

        return sendRequest(ServerUrls.getIntegralAccountingDetailUrl(), headers, callback);
    }

    /**
     * 查询积分月收支统计
     *
     * @param page
     * @param callback
     */
    public static z queryIntegralAccountingMonthly(int page, l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        // Same keys, sent to getIntegralAccountingMonthlyUrl.
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("page", String.valueOf(page));
        headers.a("pageSize", "10");
        return sendRequest(ServerUrls.getIntegralAccountingMonthlyUrl(), headers, callback);
    }

    /**
     * 查询积分排名
     *
     * @param callback
     */
    public static z queryIntegralRanks(l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        // userId alone goes to getIntegralRanksUrl.
        headers.a("userId", UserPrefs.getString4("", ""));

        return sendRequest(ServerUrls.getIntegralRanksUrl(), headers, callback);
    }

    /**
     * 查询积分规则
     *
     * @param callback
     */
    public static z queryIntegralRules(l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        // userId alone goes to getIntegralRulesUrl.
        headers.a("userId", UserPrefs.getString4("", ""));

        return sendRequest(ServerUrls.getIntegralRulesUrl(), headers, callback);
    }

    /**
     * 班级签到
     *
     * @param signId
     * @param classId
     * @param callback
     */
    public static z signInTrainingClass(String signId, String classId, l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        // signId goes under signDefineId with classId, both strings as given.
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("signDefineId", signId);
        headers.a("classId", classId);

        return sendRequest(ServerUrls.getSignInTrainingClassUrl(), headers, callback);
    }

    /**
     * 加入班级
     *
     * @param classId
     * @param callback
     */
    public static z joinClass(long classId, l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        // User and org values with classId as a string, returning the z handle.
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId", CompanyPrefs.getString2("", ""));
        headers.a("classId", String.valueOf(classId));

        return sendRequest(ServerUrls.getJoinClassUrl(), headers, callback);
    }

    /**
     * 根据班级ID查询班级活跃日期
     *
     * @param classId
     * @param callback
     */
    public static z queryClassActiveDate(long classId, l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        // Same three keys as joinClass, sent to getClassActiveDateUrl.
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId", CompanyPrefs.getString2("", ""));
        headers.a("classId", String.valueOf(classId));

        return sendRequest(ServerUrls.getClassActiveDateUrl(), headers, callback);
    }

    /**
     * 根据班级ID查询事件引用列表
     *
     * @param classId
     * @param eventDate
     * @param monthStr
     * @param callback
     * @return
     */
    public static z queryClassEventRefList(long classId,
                                             String eventDate, String monthStr, l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId", CompanyPrefs.getString2("", ""));
        headers.a("classId", String.valueOf(classId));
        // dateStr and monthStr are added only when non-empty, so either, both or neither may
        // narrow the list.
        if (!TextUtils.isEmpty(eventDate)) {
            headers.a("dateStr", eventDate);
        }
        if (!TextUtils.isEmpty(monthStr)) {
            headers.a("monthStr", monthStr);
        }

        return sendRequest(ServerUrls.getClassEventRefListUrl(), headers, callback);
    }

    /**
     * 根据班级ID查询成员签到日期
     *
     * @param classId
     * @param callback
     */
    public static z queryUserSignDate(long classId, l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        // User, org and classId go to getUserSignDateUrl.
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId", CompanyPrefs.getString2("", ""));
        headers.a("classId", String.valueOf(classId));

        return sendRequest(ServerUrls.getUserSignDateUrl(), headers, callback);
    }

    /**
     * 根据班级ID查询成员签到详情
     *
     * @param classId
     * @param signDate
     * @param page
     * @param pageSize
     * @param callback
     */
    public static z queryUserSignDetail(long classId, String signDate, int page, int pageSize, l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId", CompanyPrefs.getString2("", ""));
        headers.a("classId", String.valueOf(classId));
        // signDate goes under dateStr; page and pageSize are passed as ints.
        headers.a("dateStr", signDate);
        headers.a("page", page);
        headers.a("pageSize", pageSize);

        return sendRequest(ServerUrls.getUserSignDetailUrl(), headers, callback);
    }

    /**
     * 根据班级ID查询签到统计
     *
     * @param classId
     * @param page
     * @param pageSize
     * @param callback
     */
    public static z queryClassSignStatistics(long classId, int page, int pageSize, l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        // Class statistics with int paging, sent to getClassSignStatisticsUrl.
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId", CompanyPrefs.getString2("", ""));
        headers.a("classId", String.valueOf(classId));
        headers.a("page", page);
        headers.a("pageSize", pageSize);

        return sendRequest(ServerUrls.getClassSignStatisticsUrl(), headers, callback);
    }

    /**
     * 根据班级ID与签到定义ID查询签到成员信息
     *
     * @param classId
     * @param signId
     * @param signState
     * @param page
     * @param pageSize
     * @param callback
     */
    public static z queryClassSignUser(long classId, long signId, int signState, int page, int pageSize, l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId", CompanyPrefs.getString2("", ""));
        headers.a("classId", String.valueOf(classId));
        // signId and classId are converted to strings; signState, page and pageSize are passed as
        // ints.
        headers.a("signId", String.valueOf(signId));
        headers.a("signState", signState);
        headers.a("page", page);
        headers.a("pageSize", pageSize);

        return sendRequest(ServerUrls.getClassSignUserUrl(), headers, callback);
    }

    /**
     * 根据班级ID查询班级详情
     *
     * @param classId
     * @param callback
     */
    public static z queryClassDetailById(long classId, l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        // User, org and classId go to getClassDetailUrl.
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId", CompanyPrefs.getString2("", ""));
        headers.a("classId", String.valueOf(classId));

        return sendRequest(ServerUrls.getClassDetailUrl(), headers, callback);
    }

    /**
     * 获取资源详情
     *
     * @param classId
     * @param resId
     * @param callback
     */
    public static z queryResourceDetail(long classId, long resId, l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId", CompanyPrefs.getString2("", ""));
        // classId is sent only when positive, so a class id of 0 queries by resId alone.
        if (classId > 0L) {
            headers.a("classId", String.valueOf(classId));
        }
        headers.a("resId", String.valueOf(resId));

        return sendRequest(ServerUrls.getResourceDetailUrl(), headers, callback);
    }

    /**
     * 根据班级ID查询成员签到日期(月)
     *
     * @param classId
     * @param monthTime
     * @param callback
     */
    public static z queryUserSignDateMore(long classId, String monthTime, l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId", CompanyPrefs.getString2("", ""));
        headers.a("classId", String.valueOf(classId));
        // monthTime goes under monthStr, with user, org and classId.
        headers.a("monthStr", monthTime);

        return sendRequest(ServerUrls.getUserSignDateMoreUrl(), headers, callback);
    }

    /**
     * 根据班级ID和wifi地址签到
     *
     * @param classId
     * @param signId
     * @param wifiName
     * @param callback
     */
    public static z signInByWifi(long classId, long signId, String wifiName, l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId", CompanyPrefs.getString2("", ""));
        headers.a("classId", String.valueOf(classId));
        headers.a("signId", String.valueOf(signId));
        // wifiName is sent under macAddress; signInByWifiV2 sends the same keys to the V2 address.
        headers.a("macAddress", wifiName);

        return sendRequest(ServerUrls.getSignInByWifiUrl(), headers, callback);
    }

    /**
     * 班级签到
     *
     * @param classId
     * @param signId
     * @param callback
     */
    public static z signInClass(long classId, long signId, l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        // User, org, classId and signId go to getSignInClassUrl.
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId", CompanyPrefs.getString2("", ""));
        headers.a("classId", String.valueOf(classId));
        headers.a("signId", String.valueOf(signId));

        return sendRequest(ServerUrls.getSignInClassUrl(), headers, callback);
    }

    /**
     * 答疑列表
     *
     * @param classId
     * @param communityType
     * @param page
     * @param pageSize
     * @param callback
     */
    public static z queryQuestionList(long classId, int communityType, int page, int pageSize, l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId", CompanyPrefs.getString2("", ""));
        headers.a("classId", String.valueOf(classId));
        // communityType goes under type, with page and pageSize as ints.
        headers.a("type", communityType);
        headers.a("page", page);
        headers.a("pageSize", pageSize);

        return sendRequest(ServerUrls.getQuestionListUrl(), headers, callback);
    }

    /**
     * 发布提问
     *
     * @param classId
     * @param subjectVo
     * @param callback
     */
    public static z postQuestion(long classId, ImgUrlVo subjectVo, l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId", CompanyPrefs.getString2("", ""));
        headers.a("classId", String.valueOf(classId));

        // The ImgUrlVo is serialised as the body, and the class and user keys go on the headers
        // object.
        return sendRequestWithBody(ServerUrls.getPostQuestionUrl(), headers, JsonUtils.toJson2(subjectVo), callback);
    }

    /**
     * 提问投票
     *
     * @param classId
     * @param pVo
     * @param callback
     */
    public static z postVoteQuestion(long classId, DiscussVoteSubjectPVo pVo, l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId", CompanyPrefs.getString2("", ""));
        headers.a("classId", String.valueOf(classId));

        // The vote object is the body for getPostVoteQuestionUrl.
        return sendRequestWithBody(ServerUrls.getPostVoteQuestionUrl(), headers, JsonUtils.toJson2(pVo), callback);
    }

    /**
     * 提问详情
     *
     * @param classId
     * @param subjectId
     * @param callback
     */
    public static z queryQuestionDetail(long classId, long subjectId, l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId", CompanyPrefs.getString2("", ""));
        headers.a("classId", String.valueOf(classId));
        // classId and subjectId are converted to strings.
        headers.a("subjectId", String.valueOf(subjectId));

        return sendRequest(ServerUrls.getQuestionDetailUrl(), headers, callback);
    }

    /**
     * 提问评论
     *
     * @param classId
     * @param subjectId
     * @param orderType
     * @param page
     * @param pageSize
     * @param callback
     */
    public static z queryQnaComments(long classId, long subjectId, String orderType, int page, int pageSize, l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId", CompanyPrefs.getString2("", ""));
        headers.a("classId", String.valueOf(classId));
        headers.a("subjectId", String.valueOf(subjectId));
        // orderType is passed as given, with page and pageSize as ints.
        headers.a("orderType", orderType);
        headers.a("page", page);
        headers.a("pageSize", pageSize);

        return sendRequest(ServerUrls.getQnaCommentsUrl(), headers, callback);
    }

    /**
     * 发布提问评论
     *
     * @param classId
     * @param subjectId
     * @param targetId
     * @param content
     * @param callback
     */
    public static z postQnaComment(long classId, long subjectId, String targetId, String content, l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId", CompanyPrefs.getString2("", ""));
        headers.a("classId", String.valueOf(classId));
        headers.a("subjectId", String.valueOf(subjectId));
        // targetId is added only when non-empty; content is sent verbatim as the body.
        if (!TextUtils.isEmpty(targetId)) {
            headers.a("targetId", targetId);
        }

        return sendRequestWithBody(ServerUrls.getPostQnaCommentUrl(), headers, content, callback);
    }

    /**
     * 给评论点赞
     *
     * @param classId
     * @param subjectId
     * @param commentId
     * @param callback
     */
    public static z awesomeToQnaComment(long classId, String subjectId, String commentId, l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId", CompanyPrefs.getString2("", ""));
        headers.a("classId", String.valueOf(classId));
        headers.a("subjectId", subjectId);
        // subjectId and commentId are passed as given, unlike the long ids converted elsewhere.
        headers.a("commentId", commentId);

        return sendRequest(ServerUrls.getAwesomeToQnaCommentUrl(), headers, callback);
    }

    /**
     * 公告列表
     *
     * @param classId
     * @param page
     * @param pageSize
     * @param callback
     */
    public static z queryNotice(long classId, int page, int pageSize, l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId", CompanyPrefs.getString2("", ""));
        headers.a("classId", String.valueOf(classId));
        // Paging ints with the class keys, sent to getQueryNoticeUrl.
        headers.a("page", page);
        headers.a("pageSize", pageSize);

        return sendRequest(ServerUrls.getQueryNoticeUrl(), headers, callback);
    }

    /**
     * 事件资源列表
     *
     * @param classId
     * @param eventRefType
     * @param eventRefId
     * @param page
     * @param pageSize
     * @param callback
     */
    public static z queryEventResList(long classId, int eventRefType, long eventRefId,
                                        int page, int pageSize, l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId", CompanyPrefs.getString2("", ""));
        headers.a("classId", String.valueOf(classId));
        // eventRefType goes under eventType as an int and eventRefId under eventObjId as a string.
        headers.a("eventType", eventRefType);
        headers.a("eventObjId", String.valueOf(eventRefId));
        headers.a("page", page);
        headers.a("pageSize", pageSize);

        return sendRequest(ServerUrls.getEventResListUrl(), headers, callback);
    }

    /**
     * 我的班级
     *
     * @param page
     * @param callback
     */
    public static z queryMyClassList(int page, l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId", CompanyPrefs.getString2("", ""));
        // state is the int 0 and the page size is fixed at 10; queryAllowJoinClassList sends the
        // same keys elsewhere.
        headers.a("state", 0);
        headers.a("page", page);
        headers.a("pageSize", 10);

        return sendRequest(ServerUrls.getMyClassListUrl(), headers, callback);
    }

    /**
     * 查询可加入的班级列表
     *
     * @param page
     * @param callback
     */
    public static z queryAllowJoinClassList(int page, l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId", CompanyPrefs.getString2("", ""));
        // Same keys as queryMyClassList, sent to getAllowJoinClassListUrl.
        headers.a("state", 0);
        headers.a("page", page);
        headers.a("pageSize", 10);

        return sendRequest(ServerUrls.getAllowJoinClassListUrl(), headers, callback);
    }

    /**
     * 按名称查询班级
     *
     * @param name
     * @param page
     * @param callback
     */
    public static z searchClassList(String name, int page, l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId", CompanyPrefs.getString2("", ""));
        // The name goes under searchName with a page size fixed at 10.
        headers.a("searchName", name);
        headers.a("page", page);
        headers.a("pageSize", 10);

        return sendRequest(ServerUrls.getSearchClassListUrl(), headers, callback);
    }

    /**
     * 根据日期查询日程课表
     *
     * @param classId
     * @param dateTime
     * @param callback
     */
    public static z queryClassDateCourse(long classId, String dateTime, l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId", CompanyPrefs.getString2("", ""));
        headers.a("classId", String.valueOf(classId));
        // dateTime goes under dateStr, with user, org and classId.
        headers.a("dateStr", dateTime);

        return sendRequest(ServerUrls.getClassDateCourseUrl(), headers, callback);
    }

    /**
     * 校验用户角色
     *
     * @param classId
     * @param callback
     */
    public static z queryCheckRole(long classId, l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId", CompanyPrefs.getString2("", ""));
        // User, org and classId go to getCheckRoleUrl.
        headers.a("classId", String.valueOf(classId));

        return sendRequest(ServerUrls.getCheckRoleUrl(), headers, callback);
    }

    /**
     * 查询班级活动列表
     *
     * @param classId
     * @param eventType 日期
     * @param monthTime
     * @param courseId
     * @param moduleId
     * @param searchType
     * @param page
     * @param pageSize
     * @param callback
     */
    public static z queryClassEventList(long classId, String eventType,
                                          String monthTime, long courseId, long moduleId, int searchType,
                                          int page, int pageSize, l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId", CompanyPrefs.getString2("", ""));
        headers.a("classId", String.valueOf(classId));

        // eventType is sent as dateStr, and courseId and moduleId only when positive, moduleId
        // under eventDefineId; searchType and paging are always sent.
        if (!TextUtils.isEmpty(eventType)) {
            headers.a("dateStr", eventType);
        }
        if (!TextUtils.isEmpty(monthTime)) {
            headers.a("monthStr", monthTime);
        }
        if (courseId > 0L) {
            headers.a("courseId", String.valueOf(courseId));
        }
        if (moduleId > 0L) {
            headers.a("eventDefineId", String.valueOf(moduleId));
        }
        headers.a("searchType", searchType);
        headers.a("page", page);
        headers.a("pageSize", pageSize);

        return sendRequest(ServerUrls.getClassEventListUrl(), headers, callback);
    }

    /**
     * @param classId
     * @param resId
     * @param callback
     */
    public static z queryEventRes(long classId, long resId, l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId", CompanyPrefs.getString2("", ""));
        headers.a("classId", String.valueOf(classId));
        // resId goes under eventResId, sent to getResFinishUrl, the same address queryResFinish
        // uses without class or resource keys.
        headers.a("eventResId", String.valueOf(resId));
        if (0L > 0L) {
            headers.a("examResultId", "0");
        }

        return sendRequest(ServerUrls.getResFinishUrl(), headers, callback);
    }

    /**
     * @param callback
     */
    public static z queryResFinish(l callback) {

        // User and org values alone go to getResFinishUrl.
        DefaultHeaders headers = new DefaultHeaders();
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId", CompanyPrefs.getString2("", ""));

        return sendRequest(ServerUrls.getResFinishUrl(), headers, callback);
    }

    /**
     * @param classId
     * @param subjectId
     * @param callback
     */
    public static z queryClassSubjectDefault(long classId, long subjectId, l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId", CompanyPrefs.getString2("", ""));
        headers.a("classId", String.valueOf(classId));
        // classId and subjectId as strings are sent to getDeleteQuestionUrl.
        headers.a("subjectId", String.valueOf(subjectId));

        return sendRequest(ServerUrls.getDeleteQuestionUrl(), headers, callback);
    }

    /**
     * 查询班级用户列表
     *
     * @param classId
     * @param page
     * @param pageSize
     * @param callback
     */
    public static z queryClassUserList(long classId, int page, int pageSize, l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId", CompanyPrefs.getString2("", ""));
        // Class members with int paging, sent to getClassUserListUrl.
        headers.a("classId", String.valueOf(classId));
        headers.a("page", page);
        headers.a("pageSize", pageSize);

        return sendRequest(ServerUrls.getClassUserListUrl(), headers, callback);
    }

    /**
     * 查询班级课程列表
     *
     * @param classId
     * @param page
     * @param pageSize
     * @param callback
     */
    public static z queryClassCourseList(long classId, int page, int pageSize, l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId", CompanyPrefs.getString2("", ""));
        // Class courses with int paging, sent to getClassCoursesUrl.
        headers.a("classId", String.valueOf(classId));
        headers.a("page", page);
        headers.a("pageSize", pageSize);

        return sendRequest(ServerUrls.getClassCoursesUrl(), headers, callback);
    }

    /**
     * 查询班级学习统计
     *
     * @param classId
     * @param callback
     */
    public static z queryClassStudyStatistics(long classId, l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId", CompanyPrefs.getString2("", ""));
        // User, org and classId go to getClassStudyStatisticsUrl.
        headers.a("classId", String.valueOf(classId));

        return sendRequest(ServerUrls.getClassStudyStatisticsUrl(), headers, callback);
    }

    /**
     * 查询班级学习事件统计
     *
     * @param classId
     * @param page
     * @param pageSize
     * @param callback
     */
    public static z queryClassStudyEventStatistics(long classId, int page, int pageSize, l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId", CompanyPrefs.getString2("", ""));
        // Int paging with the class keys, sent to getClassStudyEventStatisticsUrl.
        headers.a("classId", String.valueOf(classId));
        headers.a("page", page);
        headers.a("pageSize", pageSize);

        return sendRequest(ServerUrls.getClassStudyEventStatisticsUrl(), headers, callback);
    }

    /**
     * 查询成员学习统计
     *
     * @param classId
     * @param callback
     */
    public static z queryUserStudyStatistics(long classId, l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId", CompanyPrefs.getString2("", ""));
        // User, org and classId go to getUserStudyStatisticsUrl.
        headers.a("classId", String.valueOf(classId));

        return sendRequest(ServerUrls.getUserStudyStatisticsUrl(), headers, callback);
    }

    /**
     * 查询成员学习事件统计
     *
     * @param classId
     * @param page
     * @param pageSize
     * @param callback
     */
    public static z queryUserStudyEventStatistics(long classId, int page, int pageSize, l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId", CompanyPrefs.getString2("", ""));
        // Int paging with the class keys, sent to getUserStudyEventStatisticsUrl.
        headers.a("classId", String.valueOf(classId));
        headers.a("page", page);
        headers.a("pageSize", pageSize);

        return sendRequest(ServerUrls.getUserStudyEventStatisticsUrl(), headers, callback);
    }

    /**
     * 根据班级ID和wifi地址签到
     *
     * @param classId
     * @param signId
     * @param wifiName
     * @param callback
     */
    public static z signInByWifiV2(long classId, long signId, String wifiName, l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId", CompanyPrefs.getString2("", ""));
        headers.a("classId", String.valueOf(classId));
        headers.a("signId", String.valueOf(signId));
        // Same keys as signInByWifi, with wifiName under macAddress, aimed at
        // getSignInByWifiV2Url.
        headers.a("macAddress", wifiName);

        return sendRequest(ServerUrls.getSignInByWifiV2Url(), headers, callback);
    }

    /**
     * 查询课程考试
     *
     * @param courseId
     * @param callback
     */
    public static z queryCourseExam(long courseId, l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId", CompanyPrefs.getString2("", ""));
        // courseId as a string with user and org values goes to getCourseExamUrl.
        headers.a("courseId", String.valueOf(courseId));

        return sendRequest(ServerUrls.getCourseExamUrl(), headers, callback);
    }

    /**
     * 查询考试活动详情
     *
     * @param params   请求参数（如 activityId）
     * @param callback
     */
    public static z queryExamDetail(ApiParams params, l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        // Each ApiParams entry is copied as a key and value, so the keys sent depend entirely on
        // the caller; an empty ApiParams sends none.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            headers.a(entry.getKey(), entry.getValue());
        }

        return sendRequest(ServerUrls.getExamActivityUrl(), headers, callback);
    }

    /**
     * 提交考试信息V2
     *
     * @param examResultId
     * @param eventRefId
     * @param questionParams
     * @param questionList
     * @param callback
     */
    public static z submitExamV2(long examResultId, long eventRefId, ExamQuestionParams questionParams,
                                   List<ExamSubmitBean> questionList, l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        // The ids go on the headers object with operType "1" as a string, unlike the int 1 used by
        // submitExamAnswers.
        headers.a("examResultId", String.valueOf(examResultId));
        headers.a("operType", "1");
        headers.a("examActivityId", String.valueOf(eventRefId));

        // Non-null beans get examResultId set in place; the caller's list, nulls included, becomes
        // the content of questionParams, which is serialised as the body.
        for (ExamSubmitBean examSubmitBean : questionList) {
            if (examSubmitBean != null) {
                examSubmitBean.setExamResultId(examResultId);
            }
        }
        questionParams.setExamQuestionParams(questionList);

        return sendRequestWithBody(ServerUrls.getSubmitExamV2Url(), headers, JsonUtils.toJson2(questionParams), callback);
    }

    /**
     * 查询用户加入状态
     *
     * @param classId
     * @param callback
     */
    public static z queryCheckJoinState(long classId, l callback) {

        DefaultHeaders headers = new DefaultHeaders();
        headers.a("userId", UserPrefs.getString4("", ""));
        headers.a("orgId", CompanyPrefs.getString2("", ""));
        // User, org and classId go to getCheckJoinStateUrl.
        headers.a("classId", String.valueOf(classId));

        return sendRequest(ServerUrls.getCheckJoinStateUrl(), headers, callback);
    }


}
