/*
 * Gates Android logging per module. Each method writes only when the global Config.LOG_VISIBLE
 * switch is on and, for every method except logBugTracer, when the matching constant in this class
 * is also true. logException logs at error level and the others at info level.
 */
package com.velvovik.library.util;

import android.util.Log;

import com.velvovik.library.Config;

/**
 * 调试模式，用来分模块控制日志的显示
 *
 */
public class DebugFlag {
    /**
     * With these values, only network, exception and info calls can print. The service, DB and UI
     * methods do nothing even when Config.LOG_VISIBLE is on.
     */
    private static final boolean FLAG_NET = true;
    private static final boolean FLAG_SERVICE = false;
    private static final boolean FLAG_DB = false;
    private static final boolean FLAG_UI = false;
    private static final boolean FLAG_EXCEPTION = true;
    private static final boolean FLAG_INFO = true;

    public static void logNet(String TAG, String ErrorMessage) {
        if (Config.LOG_VISIBLE && FLAG_NET) {
            Log.i(TAG, ErrorMessage);
        }
    }

    public static void logService(String TAG, String ErrorMessage) {
        if (Config.LOG_VISIBLE && FLAG_SERVICE) {
            Log.i(TAG, ErrorMessage);
        }
    }

    public static void logDB(String TAG, String ErrorMessage) {
        if (Config.LOG_VISIBLE && FLAG_DB) {
            Log.i(TAG, ErrorMessage);
        }
    }

    public static void logUI(String TAG, String ErrorMessage) {
        if (Config.LOG_VISIBLE && FLAG_UI) {
            Log.i(TAG, ErrorMessage);
        }
    }

    public static void logException(String TAG, String ErrorMessage) {
        if (Config.LOG_VISIBLE && FLAG_EXCEPTION) {
            Log.e(TAG, ErrorMessage);
        }
    }

    /**
     * Ignores every module flag and always writes under one fixed tag, so only Config.LOG_VISIBLE
     * can silence it.
     */
    public static void logBugTracer(String ErrorMessage) {
        if (Config.LOG_VISIBLE) {
            Log.i("Casey_Bug_Tracer", ErrorMessage);
        }
    }

    public static void logInfo(String TAG, String ErrorMessage) {
        if (Config.LOG_VISIBLE && FLAG_INFO) {
            Log.i(TAG, ErrorMessage);
        }
    }
}
