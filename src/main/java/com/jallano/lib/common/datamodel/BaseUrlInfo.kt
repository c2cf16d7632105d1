/*
 * Groups a main base URL, web URL, URL list and storage URL.
 */
package com.jallano.lib.common.datamodel

data class BaseUrlInfo(val baseUrl: String,
                       val baseWebUrl: String,
                       val baseUrlList: List<String>,
                       val baseOssUrl: String)
