/*
 * Provides the HomeService implementation registered with TheRouter through @ServiceProvider, so
 * callers that depend only on HomeService can open the boot screen or test whether an activity is
 * the main screen.
 */
package com.jallano.appname.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.therouter.inject.ServiceProvider
import com.jallano.api.service.HomeService
import com.jallano.appname.main.MainActivity
import com.jallano.appname.ui.boot.BootActivity

@ServiceProvider
class HomeServiceImpl: HomeService {
    override fun startBootActivity(context: Context, bundle: Bundle) {
        val intent = Intent(context,BootActivity::class.java)
        // NEW_TASK is needed because the caller may pass a non-activity context, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    override fun isHomeActivity(activity: Activity): Boolean {
        return activity is MainActivity
    }
}
