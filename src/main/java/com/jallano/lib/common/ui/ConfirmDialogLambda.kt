/*
 * Captures the arguments of the plain-text confirm dialog so the dialog can be invoked later with
 * just a composer and an int.
 */
package com.jallano.lib.common.ui

import androidx.compose.runtime.Composer

@Suppress("UNCHECKED_CAST", "USELESS_CAST")
class ConfirmDialogLambda(
    private val isPrimary: Boolean,
    private val title: String,
    private val message: String,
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
        // Forwards the captured values in order, then the caller's composer and int. Casting a
        // null composer throws before confirmDialog is reached, and the call's result is returned
        // unchanged.
        return confirmDialog(
            isPrimary,
            title,
            message,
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
