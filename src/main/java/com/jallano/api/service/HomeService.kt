/*
 * Lets callers recognise the home activity and start the boot activity with a Bundle.
 */
package com.jallano.api.service

import android.app.Activity
import android.content.Context
import android.os.Bundle

interface HomeService {
    fun isHomeActivity(activity: Activity): Boolean

    fun startBootActivity(context: Context, bundle: Bundle)
}
