package com.velvafen.smart_logistics_driver.activity;

import java.util.TimerTask;

/**
 * Ticks once a second on the timer's thread; the handler updates the button on the UI thread.
 */
class CountdownTask extends TimerTask {
    final ForgetPasswordActivity activity;

    CountdownTask(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(0);
    }
}
