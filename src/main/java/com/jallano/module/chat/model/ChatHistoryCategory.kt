/*
 * A parcelable chat-history category pairing an id with drawable and string resource ids and a
 * priority.
 */
package com.jallano.module.chat.model

import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

@Parcelize
data class ChatHistoryCategory(
    val id :Int,
    @DrawableRes val iconResId: Int,
    @StringRes val name: Int,
    val priority: Int
) : Parcelable
