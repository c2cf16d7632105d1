package com.jallano.lib.common.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Keyed composable lambdas that are created once and shared across recompositions
internal object ComposableSingletonsConfirmDialogKt {

    /**
     * A fixed key identifies this lambda to the composer; tracked false means it is never re-read
     * for changes.
     */
    internal val lambda_1 = composableLambdaInstance(
        key = 491397829,
        tracked = false,
        block = ComposableSingletonsConfirmDialogKt1()
    ) as (Composer, Int) -> Unit
}
