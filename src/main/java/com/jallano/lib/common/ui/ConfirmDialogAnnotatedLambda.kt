/*
 * Holds every argument of the annotated-message confirm dialog so it can be run later as a
 * function that takes only a composer and an int.
 */
package com.jallano.lib.common.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.text.AnnotatedString

@Suppress("UNCHECKED_CAST", "USELESS_CAST")
class ConfirmDialogAnnotatedLambda(
    private val isPrimary: Boolean,
    private val title: String,
    private val annotatedMessage: AnnotatedString,
    private val cancelText: String,
    private val confirmText: String,
    private val primaryColor: Long,
    private val secondaryColor: Long,
    private val onDisagree: () -> Unit,
    private val onConfirm: () -> Unit,
    private val changed: Int,
    private val changedB: Int
) : Function2<Composer?, Int, Any?>{
    override fun invoke(p1: Composer?, p2: Int): Any? {
        // The stored fields go to confirmDialogAnnotated unchanged and in declaration order,
        // followed by the caller's composer and int. A null composer makes the cast throw before
        // the call, and whatever the call returns is passed back as is.
        return confirmDialogAnnotated(
            isPrimary,
            title,
            annotatedMessage,
            cancelText,
            confirmText,
            primaryColor,
            secondaryColor,
            onDisagree,
            onConfirm,
            changed,
            changedB,
            p1 as Composer,
            p2 as Int
        )
    }
}
