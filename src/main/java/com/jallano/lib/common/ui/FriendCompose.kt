/*
 * Draws one friend row: a full-width, 64dp-high box layers an avatar and the name text, both
 * vertically centred at the start, and passes the row's wtid to the caller when clicked.
 */
package com.jallano.lib.common.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.jallano.lib.base.ui.theme.primary
import com.jallano.lib.common.utils.debounceClickable

@Composable
fun FriendCompose(name: String, faceUrl: String, wtid: String, onClick: (String) -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .debounceClickable {
                // The callback receives wtid, not name, so callers identify the tapped row by that
                // value.
                onClick.invoke(wtid)
            },
        contentAlignment = Alignment.CenterStart,
    ) {
        HeadImage(
            faceUrl,
            false,
            modifier = Modifier
                .padding(start = 16.dp)
                .size(44.dp),
        )
        // Box stacks its children, so this 64dp inset (16dp avatar inset plus 44dp avatar width,
        // leaving a 4dp gap) keeps the name off the image.
        Column(
            Modifier.padding(start = 64.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Because fill is false, the weight limits the text to the Column's remaining height
            // without stretching it to fill that space.
            Text(
                text = name,
                modifier = Modifier.weight(1F, fill = false),
                style = MaterialTheme.typography.primary
            )
        }
    }
}
