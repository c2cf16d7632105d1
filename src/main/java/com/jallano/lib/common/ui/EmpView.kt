/*
 * Builds a centred column for an empty list: an image of the caller's height and an optional
 * hint-styled message under it, the whole pushed 60dp down from the top.
 */
package com.jallano.lib.common.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.jallano.lib.base.ui.theme.hint

/**
 * The empty state of a list: a picture [height] tall and, under it, [msg].
 */
@Composable
fun EmpView(@DrawableRes resId: Int, height: Dp, msg: String = "") {
    Column(
        modifier = Modifier.fillMaxWidth().padding(top = 60.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // With a null contentDescription, accessibility services treat the picture as decorative
        // and skip it.
        Image(painter = painterResource(resId), contentDescription = null, modifier = Modifier.height(height))
        // An empty msg, which is the default, draws no text and so leaves no 12dp gap, leaving the
        // image alone.
        if (msg.isNotEmpty()) {
            Text(text = msg, modifier = Modifier.padding(top = 12.dp), style = MaterialTheme.typography.hint)
        }
    }
}
