/*
 * Application base whose onCreate sets up Logger, LeakCanary, BlockCanary and ActivityTracker, in
 * that order. Subclasses decide through isLoggingEnabled whether Logger output is printed.
 * isMainProcess compares the current process name with the package name, so BlockCanary is
 * installed only in the main process.
 */
package com.zalnetro.base.ui;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

public abstract class BaseApplication2 extends Application {

    private static com.squareup.leakcanary.RefWatcher refWatcher;

    public static boolean isMainProcess(Context context) {
        if (context != null) {
            return context.getPackageName().equals(getProcessName(context));
        }
        return false;
    }

    public static final String getProcessName(Context context) {
        // The name of the main process is the package name by default.
        String processName = null;
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        // Polls every 100 ms until the running-process list contains this pid; an interrupt is
        // printed and the loop goes on, so the method returns only with a non-empty name.
        while (true) {
            for (ActivityManager.RunningAppProcessInfo info : am
                    .getRunningAppProcesses()) {
                if (info.pid == android.os.Process.myPid()) {
                    processName = info.processName;
                    break;
                }
            }
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }

            // take a rest and again
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void initLogger() {
        com.orhanobut.logger.FormatStrategy settings = com.orhanobut.logger.PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodCount(0)
                .methodOffset(7)
                .tag("logger")
                .build();

        com.orhanobut.logger.Logger.addLogAdapter(new com.orhanobut.logger.AndroidLogAdapter(settings) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // Asked on every log call, so a change in isLoggingEnabled's result takes effect
                // at once.
                return BaseApplication2.this.isLoggingEnabled();
            }
        });
    }

    private void initLeakCanary() {
        // In LeakCanary's analyzer process install is skipped and refWatcher stays null.
        if (!com.squareup.leakcanary.LeakCanary.isInAnalyzerProcess(this)) {
            refWatcher = com.squareup.leakcanary.LeakCanary.install(this);
        }
    }

    private void initBlockCanary() {
        if (isMainProcess(this)) {
            com.github.moduth.blockcanary.BlockCanary.install(this, new DefaultConfig()).start();
        }
    }

    private void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityTracker());
    }

    public abstract boolean isLoggingEnabled();

    @Override
    public void onCreate() {
        super.onCreate();
        initLogger();
        initLeakCanary();
        initBlockCanary();
        registerActivityCallbacks();
    }

}
