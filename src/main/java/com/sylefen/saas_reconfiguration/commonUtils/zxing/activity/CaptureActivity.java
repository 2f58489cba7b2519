/*
 * Runs a QR scanner screen that opens the camera onto a preview surface, receives decoded results
 * and routes them by content. The camera is opened and configured directly through CameraManager
 * fields once the surface exists. A CaptureActivityHandler is then created to drive decoding, and
 * the work is torn down again in onPause. handleDecode sorts each result into plain text, a
 * generic web URL or a URL whose scho query value selects a flow. A server lookup then picks the
 * next screen, and may first join a class or sign in. The fromType extra (1, 2 or 3, default 2)
 * decides what the header shows and which results are accepted.
 */
package com.sylefen.saas_reconfiguration.commonUtils.zxing.activity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.EventPoster;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.commonUtils.zxing.camera.CameraConfigurationManager;
import com.sylefen.saas_reconfiguration.commonUtils.zxing.camera.CameraHelper;
import com.sylefen.saas_reconfiguration.commonUtils.zxing.camera.CameraManager;
import com.sylefen.saas_reconfiguration.commonUtils.zxing.decoding.CaptureActivityHandler;
import com.sylefen.saas_reconfiguration.commonUtils.zxing.decoding.InactivityTimer;
import com.sylefen.saas_reconfiguration.commonUtils.zxing.bean.OtherParams;
import com.sylefen.saas_reconfiguration.commonUtils.zxing.bean.QrCodeVo;
import com.sylefen.saas_reconfiguration.commonUtils.zxing.view.ViewfinderView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.HardwareChecker;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.course.activity.DisplayHtmlActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.TaskDetailActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.TaskVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.AttenHistoryActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassIntroductionActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ProjectClassActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ProjectClassInfoActivity;
import com.sylefen.saas_reconfiguration.modules.project.event.RefreshEvent;
import com.sylefen.saas_reconfiguration.v4.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Scanner screen whose lifecycle methods open and release a camera shared through the
 * CameraManager singleton, so the open in initCamera and the release in onPause must stay paired.
 */
@SuppressWarnings("deprecation")
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * Caller-supplied mode read from the "fromType" extra; 1 allows generic results and web pages,
     * 2 shows the attendance-history header action, and 3 only changes the title.
     */
    int fromType = 2;
    public ViewfinderView viewfinder;
    /**
     * Non-null only while the camera is open and decoding is set up; dialogs check it before
     * restarting a scan and finish the screen instead when it is null.
     */
    public CaptureActivityHandler handler;
    /**
     * Tracks whether the preview surface currently exists, so onResume and surfaceCreated open the
     * camera exactly once per surface.
     */
    private boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer beepPlayer;
    private boolean playBeep;
    private boolean vibrate;
    /**
     * Class id from the launching intent, forwarded to the attendance history screen from the
     * header's right action.
     */
    private String classId;

    @Override
    public final void setContentLayout() {
        setContentView(R.layout.camera2);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CameraManager.init runs before any camera access, since onResume, initCamera and onPause
        // all read CameraManager.get().
        CameraManager.init(this);
        V4_HeaderView headerView = (V4_HeaderView) findViewById(R.id.mV4_HeaderView_Dark);
        viewfinder = (ViewfinderView) findViewById(R.id.viewfinder_view);

        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        classId = getIntent().getStringExtra("classId");
        fromType = getIntent().getIntExtra("fromType", 2);

        String title, rightText;
        // Only mode 2 gets a right-hand header label; the other modes pass an empty string for it.
        if (2 == fromType) {
            title = getString(R.string.classmanager_capture_title);
            rightText = getString(R.string.qian_dao_history);
        } else if (3 == fromType) {
            title = "扫描签到";
            rightText = "";
        } else {
            title = getString(R.string.home_capture_title);
            rightText = "";
        }
        headerView.setTitleWithRightText(title, rightText, new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                super.onRightClick();
                Intent intent = new Intent(CaptureActivity.this, AttenHistoryActivity.class);
                intent.putExtra("classId", classId);
                startActivity(intent);
            }
        });
        // When no camera is usable, a one-button dialog is shown, and confirming it closes the
        // screen.
        if (!HardwareChecker.isCameraAvailable()) {
            ConfirmDialog permissionDialog = new ConfirmDialog(this, "温馨提示", "摄像头权限可能被禁用，请在手机授权管理，或管家类软件打开本应用摄像头权限。",
                    new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onSure() {
                            finish();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
            permissionDialog.persistent = true;
            permissionDialog.singleButton = true;
            permissionDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // A surface kept across pause/resume lets the camera open at once; otherwise
        // surfaceCreated opens it after this callback is registered.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // Both values are reset to null on every resume and then passed unchanged into the
        // CaptureActivityHandler constructor.
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The beep is turned off whenever the ringer is silent or set to vibrate, but vibration
        // stays on regardless.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The handler is dismantled by hand: mark it DONE, stop the preview, stop the decode
        // thread, then drop its pending results.
        if (handler != null) {
            // 停止预览并结束解码线程
            CaptureActivityHandler captureHandler = handler;
            captureHandler.state = CaptureActivityHandler.State.DONE;
            CameraManager cameraManager = CameraManager.get();
            // Preview is stopped only if it is actually running; the per-frame preview callback is
            // cleared only in the non-one-shot mode that registered it. Both callbacks are
            // detached so no late frame or focus event reaches the old handler.
            if (cameraManager.camera != null && cameraManager.previewing) {
                if (!cameraManager.useOneShotPreviewCallback) {
                    cameraManager.camera.setPreviewCallback(null);
                }
                cameraManager.camera.stopPreview();
                cameraManager.previewCallback.setHandler(null, 0);
                cameraManager.autoFocusCallback.setHandler(null, 0);
                cameraManager.previewing = false;
            }
            // The quit message asks the decode thread to end, and join blocks until it has. After
            // that no new decode results can be posted, so clearing the queued ones below is
            // final.
            Message.obtain(captureHandler.decodeThread.getHandler(), R.id.quit).sendToTarget();
            try {
                captureHandler.decodeThread.join();
            } catch (InterruptedException e) {
            }
            captureHandler.removeMessages(R.id.decode_succeeded);
            captureHandler.removeMessages(R.id.decode_failed);
            // Clearing the handler makes initCamera build a fresh one on the next resume.
            handler = null;
        }
        // 释放摄像头
        CameraManager cameraManager = CameraManager.get();
        // The camera is released on every pause, even when no handler existed, and the field is
        // nulled so initCamera reopens it. CameraHelper.onCameraReleased pairs with the
        // onCameraOpened call in initCamera.
        if (cameraManager.camera != null) {
            CameraHelper.onCameraReleased();
            cameraManager.camera.release();
            cameraManager.camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The inactivity timer's executor is shut down here, at final destruction, not on pause.
        inactivityTimer.cancel();
        inactivityTimer.executor.shutdown();
        super.onDestroy();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int arg1, int arg2, int arg3) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated surfaceCreated callback from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * Entry point for a decoded barcode. It signals activity to the inactivity timer, beeps or
     * vibrates, and then routes the text. Non-URLs go to returnResult, and URLs are classified by
     * their scho query parameter.
     */
    public final void handleDecode(Result rawResult) {
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        String result = rawResult.getText();

        // 不是网址则直接返回结果
        if (TextUtils.isEmpty(result) || !result.startsWith("http")) {
            returnResult(result, false);
            return;
        }

        // 校验特殊网址
        String scanType = "";
        if (result.contains("scho")) {
            Matcher matcher = Pattern.compile("(&|\\?)scho=([0-9]+)").matcher(result);
            if (matcher.find() && matcher.groupCount() > 0) {
                scanType = matcher.group(2);
            }
        }
        switch (scanType) {
            case "1":
                // Type 1 asks the server what the code means; the request goes to the scanned URL
                // after AppUtils.appendQueryParam adds key "v" with value "2".
                String url = AppUtils.appendQueryParam(result, "v", "2");
                getClassDetails(url);
                break;
            case "2":
                // Type 2 opens the page in a web view only in mode 1; other modes treat it as an
                // unsupported code and offer a rescan.
                if (fromType == 1) {
                    Intent intent = new Intent(CaptureActivity.this, DisplayHtmlActivity.class);
                    intent.putExtra("resUrl", result);
                    intent.putExtra("title", "网页");
                    startActivity(intent);
                    finish();
                } else {
                    // 班级管家 扫描其他界面，提示不是特殊网址
                    showErrorDialog(getString(R.string.classmanager_capture_error));
                }
                break;
            case "":
                returnResult(result, true);
                break;
            // Any other digit value only shows a toast; the screen is not finished and
            // restartPreviewAndDecode is not called here.
            default:
                // 未知类型
                MessageHelper.showToast(CaptureActivity.this, "暂不支持该类型的二维码");
                break;
        }
    }

    /**
     * Shows the loading indicator and requests the scanned URL, then branches on the QrCodeVo type
     * in the response. Each success path dismisses the loading indicator before parsing, and every
     * network failure ends in showErrorDialog so the user can rescan or leave.
     */
    private void getClassDetails(String url) {
        showLoading();
        ApiClient.sendSimpleRequest(url, new PagedJsonCallback() {
            @Override
            public void onSuccess(String data, int count, String msg) {
                dismissLoading();
                QrCodeVo vo = JsonUtils.fromJson2(data, QrCodeVo.class);
                OtherParams params = vo.getParams();
                switch (vo.getType()) {
                    case "NEW_SIGN_IN":
                        MessageHelper.showToast(CaptureActivity.this, TextUtils.isEmpty(msg) ? "签到成功" : msg);
                        EventBus.getDefault().post(new RefreshEvent());
                        // Class ids arrive as strings and are parsed with Long.parseLong, which
                        // throws NumberFormatException for a non-numeric value.
                        ProjectClassActivity.start(context, Long.parseLong(params.getClassId()), params.getClassName());
                        finish();
                        break;
                    case "NEW_CLASS_JOIN_IN_CODE":
                        // 用于扫二维码加入项目班
                        ConfirmDialog codeJoinDialog = new ConfirmDialog(context, "扫描提示", msg, new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onSure() {
                                // 根据加入状态进入班级首页或班级简介页
                                if (params.getJoinState() == 2) {
                                    ProjectClassActivity.start(context, Long.parseLong(params.getClassId()), params.getClassName());
                                } else {
                                    ProjectClassInfoActivity.start(context, Long.parseLong(params.getClassId()));
                                }
                                finish();
                            }

                            @Override
                            public void onCancel() {
                                if (handler != null) {
                                    handler.restartPreviewAndDecode();
                                } else {
                                    finish();
                                }
                            }
                        });
                        codeJoinDialog.persistent = true;
                        codeJoinDialog.cancelText = "重新扫描";
                        codeJoinDialog.sureText = "确认";
                        codeJoinDialog.show();
                        break;
                    case "NEW_JOIN_CLASS_AND_SIGN_IN":
                        // Confirming chains two requests, join first and sign in only after the
                        // join succeeds. The loading indicator stays up across both and is
                        // dismissed in whichever callback ends the chain.
                        ConfirmDialog newJoinDialog = new ConfirmDialog(context, "扫描提示", msg, new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onSure() {
                                final long signId = params.getSignId();
                                final long classId = Long.parseLong(params.getClassId());
                                final String className = params.getClassName();
                                showLoading();
                                // A failed join stops the chain here, so no sign-in is attempted.
                                ApiClient.joinClass(classId, new PagedJsonCallback() {
                                    @Override
                                    public void onSuccess(String data, int count, String msg) {
                                        ApiClient.signInClass(classId, signId, new PagedJsonCallback() {
                                            @Override
                                            public void onSuccess(String data, int count, String msg) {
                                                dismissLoading();
                                                MessageHelper.showToast(CaptureActivity.this, "成功加入班级并完成签到");
                                                // The RefreshEvent is posted only after both
                                                // requests succeed, before the class screen opens
                                                // and this screen closes.
                                                EventBus.getDefault().post(new RefreshEvent());
                                                ProjectClassActivity.start(context, classId, className);
                                                finish();
                                            }

                                            @Override
                                            public void onFailure(int what, String msg) {
                                                dismissLoading();
                                                showErrorDialog(msg);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(int what, String msg) {
                                        dismissLoading();
                                        showErrorDialog(msg);
                                    }
                                });
                            }

                            @Override
                            public void onCancel() {
                                if (handler != null) {
                                    handler.restartPreviewAndDecode();
                                } else {
                                    finish();
                                }
                            }
                        });
                        newJoinDialog.persistent = true;
                        newJoinDialog.cancelText = "重新扫描";
                        newJoinDialog.sureText = "确认加入";
                        newJoinDialog.show();
                        break;
                    case "JOIN_CLASS":
                        // The extra key here is lowercase "classid" and carries the string id,
                        // unlike the "classId" key used for the attendance screens.
                        Intent intent = new Intent(CaptureActivity.this, ClassIntroductionActivity.class);
                        intent.putExtra("classid", params.getClassId());
                        startActivity(intent);
                        finish();
                        break;
                    case "JOIN_CLASS_AND_SIGN_IN":
                        // Same two-step pattern as the new-class flow, but the first call is
                        // queryClassAttendance and ids stay strings. An enterprise class event is
                        // posted once that first call succeeds, before the sign-in request.
                        ConfirmDialog joinDialog = new ConfirmDialog(context, "扫描提示", msg, new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onSure() {
                                final String signDefineId = params.getSignDefineId();
                                final String classId = params.getClassId();
                                showLoading();
                                ApiClient.queryClassAttendance(classId, new PagedJsonCallback() {
                                    @Override
                                    public void onSuccess(String data, int count, String msg) {
                                        EventPoster.postEnterpriseClassEvent();
                                        ApiClient.signInTrainingClass(signDefineId, classId, new PagedJsonCallback() {
                                            @Override
                                            public void onSuccess(String data, int count, String msg) {
                                                dismissLoading();
                                                MessageHelper.showToast(CaptureActivity.this, "成功加入班级并完成签到");
                                                Intent intent = new Intent(CaptureActivity.this, AttenHistoryActivity.class);
                                                intent.putExtra("classId", classId);
                                                // fromType is forwarded so the history screen knows
                                                // which scanner mode led to it.
                                                intent.putExtra("fromType", fromType);
                                                startActivity(intent);
                                                finish();
                                            }

                                            @Override
                                            public void onFailure(int what, String msg) {
                                                dismissLoading();
                                                showErrorDialog(msg);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(int what, String msg) {
                                        dismissLoading();
                                        showErrorDialog(msg);
                                    }
                                });
                            }

                            @Override
                            public void onCancel() {
                                if (handler != null) {
                                    handler.restartPreviewAndDecode();
                                } else {
                                    finish();
                                }
                            }
                        });
                        joinDialog.persistent = true;
                        joinDialog.cancelText = "重新扫描";
                        joinDialog.sureText = "确认加入";
                        joinDialog.show();
                        break;
                    // No dialog for this type; the server message is shown as a toast while the
                    // attendance history opens.
                    case "CLASS_SIGN_IN":
                        Intent mylink = new Intent(CaptureActivity.this, AttenHistoryActivity.class);
                        mylink.putExtra("classId", params.getClassId());
                        mylink.putExtra("fromType", fromType);
                        startActivity(mylink);
                        MessageHelper.showToast(CaptureActivity.this, msg);
                        finish();
                        break;
                    case "DO_TASK":
                        showLoading();
                        // The numeric task id is turned into a string by concatenation before the
                        // detail request.
                        ApiClient.queryTaskDetail(params.getTaskId() + "", new PagedJsonCallback() {
                            @Override
                            public void onSuccess(String data, int count, String msg) {
                                dismissLoading();
                                TaskVo task = JsonUtils.fromJson2(data, TaskVo.class);
                                Intent intent = new Intent(CaptureActivity.this, TaskDetailActivity.class);
                                intent.putExtra("taskid", task.getTaskId());
                                // A task in state 1 is opened with tasktype 0, and any other state
                                // with tasktype 1.
                                intent.putExtra("tasktype", task.getState() == 1 ? 0 : 1);
                                intent.putExtra("taskName", task.getTitle());
                                intent.putExtra("expiredTime", task.getEndTime());
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onFailure(int what, String msg) {
                                dismissLoading();
                                showErrorDialog(msg);
                            }
                        });
                        break;
                    // Unrecognised server types only show a toast and leave the scanner on screen
                    // without restarting the scan.
                    default:
                        MessageHelper.showToast(CaptureActivity.this, "未知签到");
                        break;
                }
            }

            @Override
            public void onFailure(int what, String msg) {
                dismissLoading();
                showErrorDialog(msg);
            }
        });
    }

    /**
     * Builds a persistent two-choice dialog shared by every failure path. Its "sure" button
     * restarts preview and decoding, or closes the screen if the handler is gone after a pause.
     * Its cancel button always closes the screen.
     */
    private void showErrorDialog(String msg) {
        ConfirmDialog errorDialog = new ConfirmDialog(context, "扫描提示", msg, new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onSure() {
                if (handler != null) {
                    handler.restartPreviewAndDecode();
                } else {
                    finish();
                }
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
        errorDialog.persistent = true;
        errorDialog.cancelText = "返回";
        errorDialog.sureText = "重新扫描";
        errorDialog.show();
    }

    /**
     * Only mode 1 shows raw results, on CaptureResultActivity with a flag saying whether the text
     * was a URL; modes 2 and 3 reject them with the class-manager error text.
     */
    private void returnResult(String result, boolean ishttp) {
        if (fromType == 1) {
            Intent intent = new Intent(this, CaptureResultActivity.class);
            intent.putExtra("result", result);
            intent.putExtra("ishttp", ishttp);
            startActivity(intent);
            finish();
        } else {
            showErrorDialog(getString(R.string.classmanager_capture_error));
        }

    }

    /**
     * Opens and configures the camera when it is not yet open, then creates the decode handler.
     * Any IOException or RuntimeException from opening or configuring returns before the handler
     * is made, so no decoding starts.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // 打开摄像头并设置预览参数
            CameraManager cameraManager = CameraManager.get();
            // An already open camera is left as is; execution goes straight to the handler check.
            if (cameraManager.camera == null) {
                cameraManager.camera = Camera.open();
                // Camera.open() returns null when the device has no back-facing camera; throwing
                // routes that case into the same early return as an open failure.
                if (cameraManager.camera == null) {
                    throw new IOException();
                }
                cameraManager.camera.setPreviewDisplay(surfaceHolder);
                // Screen and camera resolutions are computed only once for the lifetime of the
                // shared CameraManager and reused on later opens.
                if (!cameraManager.initialized) {
                    cameraManager.initialized = true;
                    CameraConfigurationManager configManager = cameraManager.configManager;
                    Camera.Parameters parameters = cameraManager.camera.getParameters();
                    configManager.previewFormat = parameters.getPreviewFormat();
                    configManager.previewFormatString = parameters.get("preview-format");
                    Log.d(CameraConfigurationManager.TAG,
                            "Default preview format: " + configManager.previewFormat + "/" + configManager.previewFormatString);
                    Display display = ((WindowManager) configManager.context.getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
                    configManager.screenResolution = new Point(display.getWidth(), display.getHeight());
                    Log.d(CameraConfigurationManager.TAG, "Screen resolution: " + configManager.screenResolution);
                    Point screenResolutionForCamera = new Point();
                    screenResolutionForCamera.x = configManager.screenResolution.x;
                    screenResolutionForCamera.y = configManager.screenResolution.y;
                    // 竖屏时交换宽高
                    if (configManager.screenResolution.x < configManager.screenResolution.y) {
                        screenResolutionForCamera.x = configManager.screenResolution.y;
                        screenResolutionForCamera.y = configManager.screenResolution.x;
                    }
                    configManager.cameraResolution = CameraConfigurationManager.getCameraResolution(parameters, screenResolutionForCamera);
                    Log.d(CameraConfigurationManager.TAG, "Camera resolution: " + configManager.cameraResolution);
                }
                // These settings are applied on every open because a freshly opened Camera starts
                // from its own default parameters.
                CameraConfigurationManager configManager = cameraManager.configManager;
                Camera camera = cameraManager.camera;
                Camera.Parameters parameters = camera.getParameters();
                Log.d(CameraConfigurationManager.TAG, "Setting preview size: " + configManager.cameraResolution);
                parameters.setPreviewSize(configManager.cameraResolution.x, configManager.cameraResolution.y);
                CameraConfigurationManager.setFlash(parameters);
                CameraConfigurationManager.setZoom(parameters);
                // The preview is rotated 90 degrees so the landscape sensor image shows upright on
                // a portrait screen.
                camera.setDisplayOrientation(90);
                camera.setParameters(parameters);
                CameraHelper.onCameraOpened();
            }
        } catch (IOException e) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // Only one handler is kept; a camera reopened with a handler still present reuses it.
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    /**
     * Prepares the beep player at most once, and only when beeping is allowed at that moment. If
     * loading the raw resource fails the player stays null and later scans skip the sound.
     */
    private void initBeepSound() {
        if (playBeep && beepPlayer == null) {
            // Routing the hardware volume keys to the music stream lets them adjust the same
            // stream the beep plays on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepCompletionListener);
            AssetFileDescriptor fileDescriptor = getResources().openRawResourceFd(R.raw.beep);
            try {
                beepPlayer
                        .setDataSource(fileDescriptor.getFileDescriptor(),
                                fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                fileDescriptor.close();
                // Volume is fixed at 10% on both channels.
                beepPlayer.setVolume(0.10f, 0.10f);
                beepPlayer.prepare();
            } catch (IOException e) {
                beepPlayer = null;
            }
        }
    }

    /**
     * Called once per decoded result; the beep needs both the ringer check and a prepared player,
     * while vibration lasts 200 ms whenever vibrate is set.
     */
    private void playBeepSoundAndVibrate() {
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200);
        }
    }

    /**
     * Rewinding to the start after each play lets the same prepared player be started again for
     * the next scan.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

}
