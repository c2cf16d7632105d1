/*
 * Shows a full-screen loading overlay while visible is true: a 57 dp image spins forever inside a
 * 128 dp rounded square filled with the theme's text color, and the overlay eats taps meant for
 * the content beneath. When visible is false, nothing is composed. A preview renders the visible
 * state. A Context extension gives a lazy holder for a LoadingDialog built from this context and
 * an optional layout id.
 */
package com.jallano.lib.common.ui

import android.content.Context
import androidx.annotation.LayoutRes
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.jallano.lib.base.ui.theme.getTextColor
import com.jallano.lib.common.R

@Composable
fun Loading(visible: Boolean) {
    // Nothing is emitted when hidden, so the infinite transition leaves composition and the spin
    // starts again from 0 degrees the next time it shows.
    if (visible) {
        val infiniteTransition = rememberInfiniteTransition(label = "loading")
        // The angle goes linearly from 0 to 360 over 2000 ms and then restarts, so at 500 ms the
        // image sits at 90 degrees. Since 360 and 0 look the same, the restart shows no visible
        // jump.
        val rotateAnim by infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = 360f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 2000, easing = LinearEasing),
                repeatMode = RepeatMode.Restart
            ),
            label = ""
        )

        // The transparent fill keeps the screen behind visible while the full-size box still takes
        // taps.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = Color.Transparent
                )
                .clickable(
                    onClick = {
                        // Swallows clicks so content beneath the overlay is not reachable
                    }
                ),
            contentAlignment = Alignment.Center
        ) {

            Box(
                modifier = Modifier
                    .size(128.dp)
                    .clip(shape = RoundedCornerShape(12.dp))
                    .background(getTextColor(MaterialTheme.colorScheme).copy()),
                contentAlignment = Alignment.Center
            ) {


                // A null contentDescription makes accessibility services skip the spinner image.
                Image(
                    painter = painterResource(id = R.drawable.common_loading),
                    contentDescription = null,
                    modifier = Modifier
                        .size(57.dp)
                        .rotate(rotateAnim),
                )
            }
        }

    }
}

@Preview
@Composable
fun Default2Preview() {
    Loading(true)
}

/**
 * The LoadingDialog is built only on the first read of the lazy value, and that same instance is
 * returned on every later read; a null layoutId is passed through unchanged.
 */
fun Context.loadingDialog(@LayoutRes layoutId: Int? = null) = lazy {
    LoadingDialog(
        context = this, layoutId = layoutId
    )
}
