/*
 * Full-size placeholders: a centred progress spinner for loading, and centred fixed English text
 * for the empty, no-search-result and error states, which all go through PlaceholderText.
 */
package com.jallano.lib.common.datamodel

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/** The placeholders that UIState shows by default. */
@Composable
fun DefaultLoading() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

@Composable
fun DefaultEmpty() {
    PlaceholderText("No data")
}

@Composable
fun DefaultSearchEmpty() {
    PlaceholderText("No results")
}

@Composable
fun DefaultError() {
    PlaceholderText("Failed to load")
}

/**
 * Fills whatever space the parent gives and centres the single line, so the message sits in the
 * middle of an empty list area.
 */
@Composable
private fun PlaceholderText(text: String) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(text = text)
    }
}
