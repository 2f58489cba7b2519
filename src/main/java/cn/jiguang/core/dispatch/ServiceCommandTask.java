/*
 * A Runnable that carries one action and bundle for PushServiceController and decides on the
 * executor thread how to deliver them. In mode 1 it dispatches at once. In other modes it starts
 * PushService if startup is done, and otherwise dispatches in-process and launches the local
 * service, but only in the main process. Any remaining case is just logged.
 */
package cn.jiguang.core.dispatch;

import android.content.Context;
import android.os.Bundle;

import cn.jiguang.d.b.StartupHelper;
import cn.jiguang.log.Logger;

/**
 * Holds the controller, action, bundle, context and mode until run executes.
 */
public final class ServiceCommandTask implements Runnable {
    /**
     * Two entries, used only as the log tag and message in run.
     */
    private static final String[] STRINGS;
    final PushServiceController outer;
    private String action;
    private Bundle extras;
    private Context context;
    /**
     * Only 1 is treated specially. Every other value, including the 0 that handleAction passes,
     * takes the startup-dependent path.
     */
    private int mode;

    static {
        // Decodes the obfuscated string table
        String[] table = new String[2];
        String encoded = "";
        int step = -1;
        // result and table refer to the same array, so writes through table end up in STRINGS.
        String[] result = table;
        int index = 0;
        decode: while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos;
            int phase;
            if (length == 1) {
                pos = 0;
                phase = 0;
            } else {
                pos = 0;
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    int keyPos = pos;
                    char[] buffer = chars;
                    while (true) {
                        char ch = buffer[pos];
                        int key;
                        // Same five-position XOR scheme as the controller's table, with a
                        // different key cycle.
                        switch (keyPos % 5) {
                            case 0:
                                key = 91;
                                break;
                            case 1:
                                key = 56;
                                break;
                            case 2:
                                key = 78;
                                break;
                            case 3:
                                key = 95;
                                break;
                            default:
                                key = 126;
                                break;
                        }
                        buffer[pos] = (char) (key ^ ch);
                        pos = keyPos + 1;
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        keyPos = pos;
                        pos = length;
                    }
                    phase = 1;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    // The first pass fills slot 0 and moves to slot 1. The second pass fills slot
                    // 1 and ends the loop.
                    switch (step) {
                        case 0:
                            table[index] = value;
                            STRINGS = result;
                            break decode;
                        default:
                            table[index] = value;
                            encoded = "";
                            index = 1;
                            table = result;
                            step = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }

    public ServiceCommandTask(PushServiceController controller, Context context, String action, Bundle extras, int mode) {
        this.outer = controller;
        this.action = action;
        this.extras = extras;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // Mode 1 skips the checks and dispatches at once.
        if (this.mode == 1) {
            this.outer.dispatchAction(this.action, this.extras);
        } else if (StartupHelper.isDone()) {
            PushServiceController.startPushService(this.context, this.action, this.extras);
        } else if (this.outer.isMainProcess) {
            this.outer.dispatchAction(this.action, this.extras);
            LocalServiceLauncher.getInstance().launch(this.context);
        } else {
            // Other processes drop the action and log the isMainProcess value.
            Logger.verbose(STRINGS[0], new StringBuilder(STRINGS[1]).append(this.outer.isMainProcess).toString());
        }
    }
}
