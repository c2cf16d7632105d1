/*
 * Holds four keyed composable lambdas, each wrapping the block from one
 * ComposableSingletonsInputTextDialogKt factory. The first three draw the dialog close image, and
 * the fourth stacks two dialog contents.
 */
package com.jallano.lib.common.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Keyed composable lambdas that are created once and shared across recompositions
internal object ComposableSingletonsInputTextDialogKt {

    /**
     * Each instance is created once, when the object is initialized, and every caller shares it.
     * The cast exposes it in the (Composer, Int) -> Unit form that a composable lambda is called
     * with.
     */
    internal val lambda_1 = composableLambdaInstance(
        key = -1953376547,
        tracked = false,
        block = ComposableSingletonsInputTextDialogKt1()
    ) as (Composer, Int) -> Unit

    internal val lambda_2 = composableLambdaInstance(
        key = 1131697460,
        tracked = false,
        block = ComposableSingletonsInputTextDialogKt2()
    ) as (Composer, Int) -> Unit

    internal val lambda_3 = composableLambdaInstance(
        key = -1391893269,
        tracked = false,
        block = ComposableSingletonsInputTextDialogKt3()
    ) as (Composer, Int) -> Unit

    internal val lambda_4 = composableLambdaInstance(
        key = 979004436,
        tracked = false,
        block = ComposableSingletonsInputTextDialogKt4()
    ) as (Composer, Int) -> Unit
}
