/*
 * Shows a 48 dp avatar. The image is loaded with Coil either from the model as given or from what
 * AppConfig.getUserAvatar returns for it. It is cropped into a 12 dp rounded square, and the
 * placeholder drawable is shown while loading and on error. An optional shadow and white border
 * share that shape. At most one badge goes in the bottom-end corner, and the online dot takes
 * priority over the group tag.
 */
package com.jallano.lib.common.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.jallano.api.config.AppConfig
import com.jallano.lib.base.ui.theme.onlineColor

@Composable
fun HeadImage(
    model: Any?,
    isOnline: Boolean = false,
    modifier: Modifier = Modifier,
    useRawModel: Boolean = false,
    showGroupTag: Boolean = false,
    showBorder: Boolean = false,
    @DrawableRes placeholderRes: Int = com.jallano.lib.common.R.drawable.common_ic_default_user_avatar,
) {
    // One shape is used for the shadow, the border and the image clip, so all three edges line up.
    val borderShape = RoundedCornerShape(12.dp)
    Box(
        modifier =
            modifier
                .then(
                    if (showBorder) {
                        // Because clip is false, the shadow is drawn outside the bounds, and the
                        // border is drawn over the same outline.
                        Modifier
                            .shadow(
                                elevation = 1.5.dp,
                                shape = borderShape,
                                clip = false,
                            ).border(
                                width = 1.5.dp,
                                color = Color.White,
                                shape = borderShape,
                            )
                    } else {
                        Modifier
                    },
                ).then(
                    Modifier.size(48.dp),
                ),
        contentAlignment = Alignment.Center,
    ) {
        // When useRawModel is true, the model goes to the loader unchanged and skips
        // AppConfig.getUserAvatar.
        val imageModel = if (useRawModel) model else AppConfig.getUserAvatar(model)
        AsyncImage(
            model = imageModel,
            contentDescription = "avatar",
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(1.5.dp)
                    .clip(borderShape),
            placeholder = painterResource(placeholderRes),
            error = painterResource(placeholderRes),
            contentScale = ContentScale.Crop,
        )
        // The group tag is shown only when the user is not online and showGroupTag is true.
        if (isOnline) {
            // The Spacer is clipped to a circle before its background is drawn, so the 8 dp dot
            // comes out round.
            Spacer(
                modifier =
                    Modifier
                        .clip(CircleShape)
                        .size(8.dp)
                        .align(Alignment.BottomEnd)
                        .background(MaterialTheme.colorScheme.onlineColor),
            )
        } else if (showGroupTag) {
            Image(
                painter = painterResource(id = com.jallano.lib.common.R.drawable.common_ic_group_tag),
                contentDescription = "group tag",
                modifier =
                    Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = 1.dp, bottom = 1.dp)
                        .size(15.dp),
            )
        }
    }
}
