/*
 * Shows the screen reached after an account has been cancelled. The activity plugs into
 * BaseComposeActivity by overriding its hooks for container colours, a custom top bar, back-press
 * handling and content. The content stacks an icon, a message and a full-width confirm button. The
 * confirm button calls confirmCancelAccount on the same activity-scoped CancelAccountViewModel
 * that getViewModel returns.
 */
package com.jallano.module.account.ui.setting.cancel

import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jallano.lib.base.ui.theme.boldTitle
import com.jallano.lib.base.ui.theme.primary
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.TextButton
import com.jallano.lib.common.utils.debounceClick
import com.jallano.module.account.R

/**
 * 注销成功界面
 */
class CancelAccountSuccessActivity : BaseComposeActivity() {
    /**
     * The viewModels() delegate scopes this instance to the activity, so getViewModel and the
     * confirm button's click handler both use the same object.
     */
    private val viewModel: CancelAccountViewModel by viewModels()
    override fun getViewModel(): BaseViewModel = viewModel

    @Composable
    override fun getContainerColor(): Color = MaterialTheme.colorScheme.primaryContainer


    /**
     * Returns true, which flags to the base class that this screen supplies its own top bar
     * through CustomTopBarCompose.
     */
    @Composable
    override fun isCustomTopBar(): Boolean = true
    /**
     * Uses the same primaryContainer colour as getContainerColor, so the title area and the
     * container share one background.
     */
    @Composable
    override fun getTitleContainerColor(): Color = MaterialTheme.colorScheme.primaryContainer

    @Composable
    override fun CustomTopBarCompose() {
        // The top padding equals the status-bar inset, so the 44 dp bar starts below the status
        // bar instead of being drawn under it.
        Box(
            modifier = Modifier
                .padding(
                    top = WindowInsets.statusBars.asPaddingValues()
                        .calculateTopPadding()
                )
                .fillMaxWidth()
                .height(44.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The title is centred by the Box's contentAlignment and uses the boldTitle style with
            // only its font size changed to 17 sp.
            Text(
                text = stringResource(R.string.account_cancel_success_title),
                style = MaterialTheme.typography.boldTitle.copy(
                    fontSize = 17.sp,
                )
            )

        }
    }

    override fun shouldHandleBackPressed(): Boolean = true

    @Composable
    override fun BoxScope.Content() {
        ContentPage()
    }

    @Composable
    fun ContentPage() {
        // Items are centred horizontally and packed from the top, starting 69 dp below the content
        // area's top edge.
        Column(
            modifier = Modifier
                .background(
                    MaterialTheme.colorScheme.secondaryBg
                )
                .padding(top = 69.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(R.drawable.account_ic_cancel_success),
                contentDescription = "",
            )

            Text(
                text = stringResource(R.string.account_cancel_success),
                modifier = Modifier.padding(top = 16.dp),
                style = MaterialTheme.typography.primary.copy(
                    fontWeight = FontWeight.W400
                )
            )

            // The button fills the width left after 36 dp side margins and sits 63 dp below the
            // message.
            TextButton(
                text = stringResource(R.string.account_cancel_success_confirm),
                modifier = Modifier
                    .padding(start = 36.dp, end = 36.dp, top = 63.dp)
                    .fillMaxWidth(),
                onClick = debounceClick(debounceTime = 1000L) {
                    viewModel.confirmCancelAccount()
                },
            )

        }
    }
}
