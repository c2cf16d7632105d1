package com.jallano.module.dynamic.ui.home

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jallano.lib.base.ui.theme.lightPrimary

/** The feed's pull-to-refresh header: a spinner in the app's primary colour. */
@Composable
fun RefreshHeadView() {
    // A 24dp spinner inside 12dp padding makes the header 48dp tall.
    CircularProgressIndicator(modifier = Modifier.padding(12.dp).size(24.dp), color = lightPrimary, strokeWidth = 2.dp)
}
