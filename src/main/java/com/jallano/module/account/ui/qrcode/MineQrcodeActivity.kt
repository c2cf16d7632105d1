/*
 * Shows the user's QR card and lets the user save it as an image or ask for a new code. User data
 * comes from a ModifyUserInfoViewModel that is also handed to the base class. The card's drawing
 * is recorded into a graphics layer every time it draws. Tapping save turns that layer into a
 * bitmap inside a coroutine and passes it to ImageUtil between loading calls, while the title
 * action asks the view model to reset the code.
 */
package com.jallano.module.account.ui.qrcode

import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.base.ui.theme.primary
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.base.ui.theme.tertiary
import com.jallano.lib.base.utils.ImageUtil
import com.jallano.lib.common.R
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.UserQRDialog
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.module.account.R as AccountR
import com.jallano.module.account.ui.modify.ModifyUserInfoViewModel
import kotlinx.coroutines.launch

class MineQrcodeActivity : BaseComposeActivity() {
    /**
     * Content, TitleRightAction, getViewModel and saveQrcode all use this one instance, so the
     * card, the reset action, the loading calls and the base class share the same state.
     */
    private val userViewModel: ModifyUserInfoViewModel by viewModels()

    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    @Composable
    override fun BoxScope.Content() {
        // remember keeps the holder from the first composition, and the card reads its value each
        // time it composes.
        val userInfo = remember { userViewModel.userInfo }
        val coroutine = rememberCoroutineScope()
        // This layer links the card and the save button: the card's draw block fills it, and the
        // button reads whatever was last recorded.
        val graphicsLayer = rememberGraphicsLayer()
        Column(
            modifier = Modifier.fillMaxSize(),
        ) {
            UserQRDialog(
                avatar = userInfo.value.avatar,
                qrInfo = userInfo.value.qrcode,
                userName = userInfo.value.nickname,
                ylId = userInfo.value.ylId,
                modifier = Modifier
                    .padding(top = 38.dp)
                    .fillMaxWidth()
                    .padding(start = 40.dp, end = 40.dp)
                    .drawWithContent {
                        // Record the card into the layer so it can be saved as an image
                        graphicsLayer.record {
                            // Modifiers after drawWithContent, here the rounded background, are
                            // part of drawContent, so the saved image includes that background.
                            // The outer padding is applied before this point and is left out.
                            this@drawWithContent.drawContent()
                        }
                        // Content drawn inside record goes only into the layer, so without this
                        // call the card would be recorded but not shown on screen.
                        drawLayer(graphicsLayer)
                    }
                    .background(
                        color = MaterialTheme.colorScheme.secondaryBg,
                        shape = RoundedCornerShape(12.dp)
                    ),
            )
            Row(
                modifier = Modifier
                    .padding(horizontal = 40.dp)
                    .padding(top = 20.dp)
                    .height(48.dp)
                    .fillMaxWidth()
                    .background(
                        color = MaterialTheme.colorScheme.primary,
                        shape = RoundedCornerShape(9.dp)
                    )
                    .debounceClickable {
                        // toImageBitmap suspends, so it runs in a launched coroutine, using a
                        // scope that is cancelled when Content leaves composition.
                        coroutine.launch {
                            saveQrcode(graphicsLayer.toImageBitmap())
                        }
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.common_ic_download),
                    contentDescription = "",
                    tint = Color.Unspecified
                )
                Text(
                    text = stringResource(id = R.string.common_save),
                    modifier = Modifier.padding(start = 8.dp),
                    color = Color.White,
                    style = MaterialTheme.typography.tertiary
                )
            }
        }
    }

    @Composable
    override fun TitleRightAction() {
        Text(
            text = stringResource(id = AccountR.string.account_self_qrcode_reset),
            modifier = Modifier
                .padding(end = 16.dp)
                .debounceClickable {
                    // This screen only reads userInfo, so the card shows a new code only through
                    // that view model state.
                    userViewModel.resetQrcode()
                },
            style = MaterialTheme.typography.primary
        )
    }

    override fun getViewModel(): BaseViewModel {
        // Hands the base class the same instance whose loading calls saveQrcode makes.
        return userViewModel
    }

    /**
     * Runs after the bitmap is ready. saveImage is a plain call with no suspension, so
     * dismissLoading runs only once it has returned.
     */
    private fun saveQrcode(imageBitmap: ImageBitmap) {
        userViewModel.showLoading()
        ImageUtil.saveImage(this, imageBitmap.asAndroidBitmap())
        userViewModel.dismissLoading()
    }
}
