/*
 * Lays out a fixed sample on a white column: a search button, then two search field variants, the
 * second inside a red box. Each control gets hard-coded text, the default keyboard options and
 * actions, and callbacks that ignore their input, so the values passed stay fixed.
 */
package com.jallano.lib.common.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

public object ComposableSingletonsSearchCompose2 {
    @Composable
    public final fun Content() {
        Column(
          modifier = Modifier.background(Color.White)
        ) {
          SearchButton("", {})
          val options = KeyboardOptions.Default
          val actions = KeyboardActions.Default
          // The start padding comes before fillMaxWidth, so the field fills the width left after
          // the 12dp inset. Its right edge meets the column edge, and its left edge sits 12dp in.
          SearchComposeCancel(
            modifier = Modifier.padding(start = 12.dp).height(44.dp).fillMaxWidth(),
            value = "1111",
            hintText = "",
            keyboardOptions = options,
            keyboardActions = actions,
            horizontalPadding = 12.dp,
            cornerRadius = 12.dp,
            onValueChange = {},
            onSearch = {}
          )
          // The Box wraps only the second field, so any area the field does not draw over shows
          // red.
          Box(
            modifier = Modifier.background(Color.Red)
          ) {
            // Gets the same kinds of arguments as the field above, passed by position, with a
            // five-digit value and no search callback.
            SearchComposeCancelDy(
              Modifier.height(44.dp).fillMaxWidth(),
              "11111",
              "",
              KeyboardOptions.Default,
              KeyboardActions.Default,
              12.dp,
              12.dp,
              onValueChange = {}
            )
          }
        }
      }
}
