package com.jallano.lib.base.utils

import com.jallano.api.config.AppConfig
import java.io.File

object ImageUtil {

    /**
     * The address to load a server file from. The server hands out paths relative to its base
     * URL (like the HTTP requests, see AbstractRequest.url), so those get AppConfig.BASE_URL in
     * front with one "/" between. http(s) addresses, local files and content/file URIs are
     * returned unchanged, and null becomes "".
     */
    @JvmStatic
    fun getOssUrl(path: String?): String {
        if (path.isNullOrBlank() || path.startsWith("http") || isLocalImage(path)) {
            return path.orEmpty()
        }
        return AppConfig.BASE_URL.trimEnd('/') + "/" + path.trimStart('/')
    }

    /**
     * True for a content:// or file:// URI and for a path to an existing file on this device,
     * false for anything the server still has to serve.
     */
    @JvmStatic
    fun isLocalImage(path: String?): Boolean {
        if (path.isNullOrBlank()) return false
        return path.startsWith("content://") || path.startsWith("file://") || File(path).exists()
    }
}
