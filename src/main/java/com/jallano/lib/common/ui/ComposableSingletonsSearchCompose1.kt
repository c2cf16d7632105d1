/*
 * Holds one parameterless composable whose body is empty, so it draws nothing.
 */
package com.jallano.lib.common.ui

import androidx.compose.runtime.Composable

public object ComposableSingletonsSearchCompose1 {
    // Empty composable content.
    @Composable
    public final fun Content() {
    }
}
