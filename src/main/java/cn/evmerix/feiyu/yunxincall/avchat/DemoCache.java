package cn.evmerix.feiyu.yunxincall.avchat;

/**
 * Process-wide call state: whether the main screen is still starting (an incoming call waits for it).
 */
public class DemoCache {
    private static boolean mainTaskLaunching;

    public static void setMainTaskLaunching(boolean launching) {
        mainTaskLaunching = launching;
    }

    public static boolean isMainTaskLaunching() {
        return mainTaskLaunching;
    }
}
