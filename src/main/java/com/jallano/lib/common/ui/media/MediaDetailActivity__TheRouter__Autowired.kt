/*
 * Copies route parameters into a MediaDetailActivity's initialIndex and mediaList fields.
 * autowiredInject walks every parser in TheRouter.parserList in order. For each parser it makes
 * two attempts per field: one described with an empty key and one with the key "index" or
 * "mediaList". Any non-null result is written straight to the field, so a later attempt or a later
 * parser overwrites an earlier one, while a null result leaves the field as it was. Each attempt
 * has its own try block, so one failing parse never stops the rest.
 */
package com.jallano.lib.common.ui.media

import com.therouter.TheRouter
import com.therouter.router.AutowiredItem
import com.jallano.api.model.MediaInfo
import kotlin.jvm.JvmStatic

object MediaDetailActivity__TheRouter__Autowired {
    @JvmStatic
    fun autowiredInject(obj: Any) {
        // Any other object is ignored without error.
        if (obj is MediaDetailActivity) {
            for (parser in TheRouter.parserList) {
                try {
                    // The cast to Int? turns a parser result of another type into a
                    // ClassCastException, which the catch below swallows like any other parse
                    // failure.
                    val initialIndex = parser.parse(
                        "kotlin.Int",
                        obj,
                        AutowiredItem(
                            "kotlin.Int",
                            "",
                            0,
                            "",
                            "com.jallano.lib.common.ui.media.MediaDetailActivity",
                            "initialIndex",
                            false,
                            "",
                        )
                    ) as kotlin.Int?
                    if (initialIndex != null) {
                        obj.initialIndex = initialIndex
                    }
                }
                catch (e : Exception) {
                    // Failures are printed only when TheRouter.isDebug is set; otherwise they are
                    // silent and the field keeps its prior value.
                    if (TheRouter.isDebug) { e.printStackTrace() }
                }
                try {
                    // This runs after the empty-key attempt for the same parser, so if both give
                    // non-null values, the one found under "index" wins.
                    val initialIndex = parser.parse(
                        "kotlin.Int",
                        obj,
                        AutowiredItem(
                            "kotlin.Int",
                            "index",
                            0,
                            "",
                            "com.jallano.lib.common.ui.media.MediaDetailActivity",
                            "initialIndex",
                            false,
                            "No desc.",
                        )
                    ) as kotlin.Int?
                    if (initialIndex != null) {
                        obj.initialIndex = initialIndex
                    }
                }
                catch (e : Exception) {
                    if (TheRouter.isDebug) { e.printStackTrace() }
                }
                try {
                    // The cast to List<MediaInfo>? checks only that the result is a List; because
                    // of generic erasure, element types are not checked here.
                    val mediaList = parser.parse(
                        "kotlin.collections.List<com.jallano.api.model.MediaInfo>",
                        obj,
                        AutowiredItem(
                            "kotlin.collections.List<com.jallano.api.model.MediaInfo>",
                            "",
                            0,
                            "",
                            "com.jallano.lib.common.ui.media.MediaDetailActivity",
                            "mediaList",
                            false,
                            "",
                        )
                    ) as kotlin.collections.List<MediaInfo>?
                    if (mediaList != null) {
                        obj.mediaList = mediaList
                    }
                }
                catch (e : Exception) {
                    if (TheRouter.isDebug) { e.printStackTrace() }
                }
                try {
                    // The ordering matches initialIndex: a non-null list found under "mediaList"
                    // replaces one from the empty-key attempt.
                    val mediaList = parser.parse(
                        "kotlin.collections.List<com.jallano.api.model.MediaInfo>",
                        obj,
                        AutowiredItem(
                            "kotlin.collections.List<com.jallano.api.model.MediaInfo>",
                            "mediaList",
                            0,
                            "",
                            "com.jallano.lib.common.ui.media.MediaDetailActivity",
                            "mediaList",
                            false,
                            "No desc.",
                        )
                    ) as kotlin.collections.List<MediaInfo>?
                    if (mediaList != null) {
                        obj.mediaList = mediaList
                    }
                }
                catch (e : Exception) {
                    if (TheRouter.isDebug) { e.printStackTrace() }
                }
            }
        }
    }

    @JvmStatic
    val THEROUTER_APT_VERSION: String = "1.2.4"

    @JvmStatic
    val TAG: String = "Created by devname, and KSP Version is 1.2.4."
}
