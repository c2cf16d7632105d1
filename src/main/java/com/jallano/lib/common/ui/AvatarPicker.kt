package com.jallano.lib.common.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.jallano.lib.base.utils.PictureSelectorUtils
import com.jallano.lib.common.utils.debounceClickable
import kotlinx.coroutines.launch

/**
 * A round avatar: [avatar] (a URL or a local path), or [defaultAvatar] while it is empty. When
 * [editable], a tap picks one picture from the gallery, clipped in the image editor, and hands its
 * local path to [onAvatarChange].
 */
@Composable
fun AvatarPicker(avatar: String, @DrawableRes defaultAvatar: Int, editable: Boolean, onAvatarChange: (String) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    HeadImage(
        model = avatar,
        modifier = Modifier.size(80.dp).clip(CircleShape).debounceClickable(enabled = editable) {
            // The pick runs in this composition's scope. If the avatar leaves the screen first,
            // the coroutine is cancelled and the choice is dropped.
            scope.launch {
                // Cancelling the picker gives an empty list and leaves the avatar as it is.
                // Without a clipped file, availablePath is used.
                PictureSelectorUtils.pictureSelectorRoundImager(context, isCrop = true).firstOrNull()
                    ?.let { onAvatarChange(it.cutPath ?: it.availablePath) }
            }
        },
        placeholderRes = defaultAvatar,
    )
}
