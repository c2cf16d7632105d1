package com.jallano.lib.common.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Keyed composable lambda that is created once and shared across recompositions
internal object ComposableSingletonsInputTextKt {

    /**
     * Key must stay unique; tracked false means the block is never re-read for changes.
     */
    internal val lambda_1 = composableLambdaInstance(
        key = -1861816856,
        tracked = false,
        block = ComposableSingletonsInputTextKt1()
    ) as (Composer, Int) -> Unit
}
