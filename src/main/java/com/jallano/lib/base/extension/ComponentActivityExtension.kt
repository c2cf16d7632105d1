/*
 * Makes the navigation bar transparent and lets content lay out behind it while keeping insets
 * stable.
 */
package com.jallano.lib.base.extension

import android.graphics.Color
import android.view.View
import androidx.activity.ComponentActivity

fun ComponentActivity.setTransparentNavigationBar() {
    //设置导航栏透明
    this.window.run {
        navigationBarColor = Color.TRANSPARENT
        decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }
}
