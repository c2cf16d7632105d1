/*
 * Reports whether the application's current configuration uses a right-to-left layout, reading it
 * through the ServiceInitializer app context on each call.
 */
package com.tencent.qcloud.tuikit.tuimultimediacore.pick.utils;

import android.content.res.Configuration;
import android.util.LayoutDirection;

import com.tencent.qcloud.tuicore.ServiceInitializer;

public class LayoutUtil {
    public static boolean isRTL() {
        Configuration configuration = ServiceInitializer.getAppContext().getResources().getConfiguration();
        return configuration.getLayoutDirection() == LayoutDirection.RTL;
    }
}
