/*
 * Shows a teen mode screen whose icon, title and action buttons depend on the teenModeOn flag read
 * from the view model's userInfo. Content reads that flag and passes it to ContentPage, which
 * picks resources from it and lays out a scrollable info area above an action area. When the flag
 * is true the actions are changing the password and closing the mode. When it is false, a short
 * explanation and an open button are shown. Each button only forwards its click to a
 * TeenModeViewModel method.
 */
package com.jallano.module.account.ui.setting.teen

import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.WhisperTheme
import com.jallano.lib.base.ui.theme.contactsText
import com.jallano.lib.base.ui.theme.primary
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.TextDelButton
import com.jallano.lib.common.ui.WtOutlinedButton
import com.jallano.lib.common.ui.TextButton
import com.jallano.module.account.R

class TeenModeHomeActivity : BaseComposeActivity() {

    /**
     * Obtained through viewModels(), so the instance is scoped to this activity and kept across
     * configuration changes.
     */
    private val teenViewModel: TeenModeViewModel by viewModels()

    @Composable
    override fun getContainerColor() = MaterialTheme.colorScheme.secondaryBg

    @Composable
    override fun getTitleContainerColor() = MaterialTheme.colorScheme.secondaryBg

    /**
     * Hands the base class the same view model instance that the screen's buttons call, so both
     * work on one shared state.
     */
    override fun getViewModel(): BaseViewModel = teenViewModel

    @Composable
    override fun BoxScope.Content() {
        // 界面绘制
        val userInfo by remember {
            // The remember has no key, so the same delegate is kept across recompositions; reading
            // teenModeOn through it in Content makes a new flag value rerun Content with that
            // flag.
            teenViewModel.userInfo
        }
        ContentPage(userInfo.teenModeOn)
    }

    /**
     * Renders only the off layout, inside the app theme on a white background, with a fixed false
     * flag instead of the view model's value.
     */
    @Composable
    fun ContentPagePrev() {
        WhisperTheme {
            Box(Modifier.background(Color.White)) { ContentPage(teenModeOn = false) }
        }
    }

    /**
     * Everything on the page follows from the single teenModeOn argument, so it can be drawn
     * without the activity state, as ContentPagePrev does.
     */
    @Composable
    private fun ContentPage(teenModeOn: Boolean) {
        // 青少年模式: true-开启，false-关闭
        val title = remember(teenModeOn) {
            // Both remembers are keyed on teenModeOn, so a changed flag builds a new derived
            // state; for example true selects account_teen_title_on and account_ic_teen_mode_on.
            derivedStateOf { if (teenModeOn) R.string.account_teen_title_on else R.string.account_teen_title_off }
        }
        val imgIcon = remember(teenModeOn) {
            derivedStateOf { if (teenModeOn) R.drawable.account_ic_teen_mode_on else R.drawable.account_ic_teen_mode_off }
        }

        // The info column takes weight 1f, so it fills the height left over by the action column
        // and scrolls its own text, which keeps the buttons visible however long the description
        // is.
        Column(Modifier.padding(horizontal = 36.dp)) {
            // 信息区
            Column(
                Modifier
                    .padding(12.dp)
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // 图标
                Image(
                    painter = painterResource(id = imgIcon.value),
                    contentDescription = "",
                    modifier = Modifier.padding(top = 55.dp)
                )
                // 标题
                Text(
                    text = stringResource(id = title.value)
                )
                // fillMaxWidth lets this heading start at the left edge even though the parent
                // centres its children horizontally.
                Text(
                    text = stringResource(id = R.string.account_teen_desc_title),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 57.dp),
                    style = MaterialTheme.typography.primary.copy(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W400
                    )
                )
                // With firstLine 0 and restLine 14.sp, every wrapped line is indented by 14sp, the
                // same as the font size, so the continuation sits about one character in.
                Text(
                    text = stringResource(id = R.string.account_teen_desc),
                    modifier = Modifier.padding(top = 20.dp),
                    style = MaterialTheme.typography.primary.copy(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W500,
                        textIndent = TextIndent(firstLine = 0.sp, restLine = 14.sp)
                    )
                )
            }
            // 功能区
            Column(
                Modifier.padding(top = 79.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Only one pair of actions is shown at a time, chosen by the flag passed in rather
                // than read again from the view model.
                if (teenModeOn) { // 已开启青少年模式
                    WtOutlinedButton(
                        text = stringResource(id = R.string.account_modify_password),
                        modifier = Modifier
                            .padding(bottom = 16.dp)
                            .height(48.dp)
                            .fillMaxWidth()
                    ) {
                        // 修改密码
                        teenViewModel.toModifyTeenModePassword()
                    }
                    TextDelButton(
                        text = stringResource(id = R.string.account_teen_close),
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // 关闭青少年模式
                        teenViewModel.toCloseTeenMode()
                    }
                } else {
                    Text(
                        text = stringResource(R.string.account_teen_open_desc),
                        style = MaterialTheme.typography.contactsText
                    )
                    // Sits 12dp under the explanation text and spans the full width of the action
                    // column.
                    TextButton(
                        text = stringResource(id = R.string.account_teen_open),
                        modifier = Modifier
                            .padding(top = 12.dp)
                            .fillMaxWidth()
                    ) {
                        // 开启青少年模式
                        teenViewModel.toOpenTeenMode()
                    }
                }
            }
        }
    }
}
