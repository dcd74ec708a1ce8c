// Stand-in for the Baidu push SDK's PushSettings, which no registry serves. The SDK's debug mode
// only turns on its own logging, and the stand-in has none.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushSettings {

    public static void enableDebugMode(Context context, boolean debug) {
    }
}
