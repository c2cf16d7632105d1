/*
 * Base activity that runs initData and then initView right after super.onCreate, then registers a
 * back-press callback tied to this activity's lifecycle. Subclasses override these hooks. Back
 * presses reach handleBackPress only when shouldHandleBackPressed returned true at creation;
 * otherwise the system default handling applies.
 */
package com.jallano.lib.base.ui

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

open class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
        initView()
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(shouldHandleBackPressed()) {
                override fun handleOnBackPressed() {
                    handleBackPress()
                }
            }
        )
    }


    /**
     * Draws content behind the system bars and hides the navigation bar. A swipe from the screen
     * edge shows the bar again for a short time.
     */
    protected fun hideNavigationBar() {
        // 设置全屏显示
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowInsetsController = WindowInsetsControllerCompat(
            window,
            window.decorView
        )
        windowInsetsController.apply {
            systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            hide(WindowInsetsCompat.Type.navigationBars())
        }
    }

    protected open fun initData() {
        //初始化数据
    }

    protected open fun initView() {
        //初始化View
    }

    protected open fun shouldHandleBackPressed(): Boolean = false

    protected open fun handleBackPress() {
        //处理返回事件
    }

}
