// Stand-in for JCore StartupState.
package cn.jiguang.core.startup;

public enum StartupState {
    IDLE
}
