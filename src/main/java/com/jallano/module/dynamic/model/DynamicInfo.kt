/*
 * Holds one post's author details, posting time, text, image list and video with its snapshot.
 */
package com.jallano.module.dynamic.model

data class DynamicInfo(
    val id: String,
    val userId: String,
    val nickname: String,
    val avatar: String,
    val time: String,
    val content: String,
    val images: List<String>,
    val video: String,
    val videoSnapShot: String,
    val isSelf: Boolean,
)
