package com.jallano.module.account.ui.webLogin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jallano.module.account.R

/**
 * Holds a composable lambda as a single shared instance rather than building it on each
 * recomposition.
 */
object `ComposableSingletons$WebLoginActivityKt` {

    // Content of the cancel button on the web login screen
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.account_web_login_cancel))
    }
}
