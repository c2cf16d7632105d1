/*
 * Shows a web page inside a Compose screen. The router fills `url`, and Content builds the
 * WebView, loads that address and keeps the view in `webView`. Back presses, refreshes from the
 * view model and onDestroy all reach the page through that field. Page titles go from the
 * WebChromeClient into the view model, and refreshPage events collected in initData reload the
 * page. The right action is read again from the intent's bundle each time the title bar composes.
 */
package com.jallano.lib.common.web

import android.annotation.SuppressLint
import android.os.Build
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.viewModels
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.lifecycleScope
import com.jallano.api.config.WebUrlConfig
import com.jallano.api.router.CommonRouter
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.common.base.BaseComposeActivity
import com.therouter.router.Autowired
import com.therouter.router.KEY_BUNDLE
import kotlinx.coroutines.launch

/**
 * The in-app web page (route common/webView): shows `url`, takes its title from the page, and
 * offers the page's right action, which opens another of the app's web pages.
 */
class BaseWebView : BaseComposeActivity() {
    companion object {
        /** The name the pages' scripts call the app's bridge (WtJsInterface) by. */
        private const val JS_BRIDGE = "app"
    }

    @JvmField
    @Autowired
    var url: String = ""

    private val viewModel: WebViewViewModel by viewModels()
    /**
     * Null before Content first composes and after onDestroy. Every use checks for null, so a
     * refresh is dropped and a back press simply finishes.
     */
    private var webView: WebView? = null

    /** Sent in the extra bundle of the navigation (CommonRouter.toWebView), which the router keeps apart. */
    private val rightAction: JsOpenPageInfo.RightAction?
        get() = intent?.getBundleExtra(KEY_BUNDLE)?.let {
            // The typed getParcelable exists only from API 33; older releases have only the
            // untyped, deprecated form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(CommonRouter.KEY.RIGHT_ACTION, JsOpenPageInfo.RightAction::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable(CommonRouter.KEY.RIGHT_ACTION)
            }
        }

    override fun getViewModel(): BaseViewModel = viewModel

    override fun initData() {
        lifecycleScope.launch {
            // Runs for the activity's lifecycle scope; a refresh that arrives before the view
            // exists is lost because webView is still null.
            viewModel.refreshPage.collect { webView?.reload() }
        }
    }

    override fun shouldHandleBackPressed(): Boolean = true

    /** Goes back in the page's history first, then closes the screen. */
    override fun handleBackPress() {
        val view = webView
        if (view != null && view.canGoBack()) view.goBack() else finish()
    }

    @Composable
    override fun TitleRightAction() {
        // With no action in the bundle, nothing is drawn in the title bar.
        val action = rightAction ?: return
        Text(
            text = action.title,
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .clickable { CommonRouter.toWebView(WebUrlConfig.getUrl(action.page)) },
        )
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    @Composable
    override fun BoxScope.Content() {
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { context ->
                WebView(context).apply {
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    // Page scripts reach the bridge object under the JS_BRIDGE name on window.
                    addJavascriptInterface(WtJsInterface(), JS_BRIDGE)
                    // A plain WebViewClient keeps link navigation inside this view instead of
                    // handing it to another app.
                    webViewClient = WebViewClient()
                    webChromeClient = object : WebChromeClient() {
                        override fun onReceivedTitle(view: WebView?, title: String?) {
                            // A null title becomes an empty string.
                            viewModel.setTitleStr(title.orEmpty())
                        }
                    }
                    loadUrl(this@BaseWebView.url)
                    // The factory runs when the view is created, so the field always refers to the
                    // view actually shown.
                    webView = this
                }
            },
        )
    }

    override fun onDestroy() {
        // destroy frees the view; clearing the field keeps later reloads or back presses from
        // touching a destroyed view.
        webView?.destroy()
        webView = null
        super.onDestroy()
    }
}
