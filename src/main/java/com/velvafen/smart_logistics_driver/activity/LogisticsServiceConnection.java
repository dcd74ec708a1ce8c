package com.velvafen.smart_logistics_driver.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.velvovik.library.util.DebugFlag;

/**
 * MainActivity's connection to LogisticsService.
 */
class LogisticsServiceConnection implements ServiceConnection {
    final MainActivity activity;

    LogisticsServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        DebugFlag.logService("LogisticsService", "connected");
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        DebugFlag.logService("LogisticsService", "disconnected");
    }
}
