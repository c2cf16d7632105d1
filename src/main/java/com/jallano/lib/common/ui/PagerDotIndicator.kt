/*
 * Draws one row of small round dots, one per pager page. The dot at selectedIndex uses
 * selectedColor and the rest use the translucent white default. The row is 30 dp high, fills the
 * width and centers its dots, and any modifier passed in is applied before those sizes.
 */
package com.jallano.lib.common.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.jallano.lib.base.ui.theme.BG_FFFFFFFF

@Composable
fun PagerDotIndicator(
    count: Int,
    selectedIndex: Int,
    color: Color = Color(0x4DFFFFFF),
    selectedColor: Color = BG_FFFFFFFF,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.then(
            Modifier
                .height(30.dp)
                .fillMaxWidth()
        ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A count of zero or less draws no dots. If selectedIndex falls outside 0 until count, no
        // dot is highlighted; with count 3 and selectedIndex 1, only the middle dot is
        // highlighted.
        for (i in 0 until count) {
            val dotColor = if (selectedIndex == i) selectedColor else color
            // Padding comes before clip and size, so each dot is a 6 dp circle with 6 dp on each
            // side, leaving 12 dp between neighbouring dots.
            Box(
                modifier = Modifier
                    .padding(horizontal = 6.dp)
                    .clip(CircleShape)
                    .background(dotColor)
                    .size(6.dp)
            )
        }
    }
}
