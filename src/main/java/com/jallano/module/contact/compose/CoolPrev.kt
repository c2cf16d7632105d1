package com.jallano.module.contact.compose

import androidx.compose.ui.tooling.preview.Preview

/**
 * The previews of this module's composables, on a background.
 */
@Preview(showBackground = true)
annotation class CoolPrev
