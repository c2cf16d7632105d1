/*
 * Bridge that page JavaScript calls through @JavascriptInterface. onOpenPage reads a JSON string
 * into JsOpenPageInfo with Moshi, turns the page key into a URL and opens a new web view, passing
 * the right action in a Bundle.
 */
package com.jallano.lib.common.web

import android.os.Bundle
import android.util.Log
import android.webkit.JavascriptInterface

import com.jallano.api.config.WebUrlConfig
import com.jallano.api.router.CommonRouter
import com.jallano.api.utils.MoshiUtil

import java.lang.reflect.ParameterizedType

class WtJsInterface {

    companion object {
        private const val TAG = "WtJsInterface"
    }

    /**
     * WebView calls these methods on its own background thread, not the main thread.
     */
    @JavascriptInterface
    fun onOpenPage(pageInfo: String) {
        Log.e(TAG, "app_onOpenPage: $pageInfo")
        // Malformed JSON or a parse failure gives null, and then no page is opened.
        val pageInfoObj: JsOpenPageInfo? = try {
            // 通过 TypeReference 子类取得泛型实参类型
            val type = (object : MoshiUtil.MoshiTypeReference<JsOpenPageInfo>() {}.javaClass
                .genericSuperclass as ParameterizedType).actualTypeArguments.first()
            MoshiUtil.moshi.adapter<JsOpenPageInfo>(type!!)
                .fromJson(pageInfo)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        pageInfoObj?.apply {
            val url = WebUrlConfig.getUrl(page)
            val bundle = Bundle().apply {
                // When rightAction is null, the key is still stored with a null value.
                putParcelable("rightAction", rightAction)
            }
            CommonRouter.toWebView(url, bundle)
        }
    }

    @JavascriptInterface
    fun onRefresh() {
        Log.e(TAG, "onRefresh")

    }

    @JavascriptInterface
    fun buyVip() {
    }
}
