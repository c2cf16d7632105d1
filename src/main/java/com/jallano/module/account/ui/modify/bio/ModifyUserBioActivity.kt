/*
 * Shows a screen for editing the user's bio: a text box capped at 200 characters, a live character
 * counter and a Save action in the title bar. The text box, the counter and the Save button all
 * read the same newBio state from ModifyUserInfoViewModel. Typing goes through updateNewBio, which
 * refreshes the counter and whether Save is enabled. Save calls modifyBio on the view model, and
 * repeated taps within a second are suppressed. The colours and the title come from overrides that
 * BaseComposeActivity asks for.
 */
package com.jallano.module.account.ui.modify.bio

import android.os.SystemClock
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.base.ui.theme.lightInputTextColor
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.common.R
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.InputText
import com.jallano.lib.common.ui.TextButton
import com.jallano.module.account.ui.modify.ModifyUserInfoViewModel

class ModifyUserBioActivity : BaseComposeActivity() {

    /**
     * Created lazily and scoped to this activity, so the edited text survives configuration
     * changes. Content, TitleRightAction and getViewModel all share this instance.
     */
    private val viewModel: ModifyUserInfoViewModel by viewModels()
    private val focusRequester = FocusRequester()

    @Composable
    override fun getContainerColor(): Color = MaterialTheme.colorScheme.lightBg

    @Composable
    override fun getTitleContainerColor(): Color = MaterialTheme.colorScheme.lightBg

    @Composable
    override fun BoxScope.Content() {
        val newBio by remember { viewModel.newBio }
        // Wrapping the length in derivedStateOf means readers of the count react only when the
        // length changes, not on every edit that keeps the same length.
        val newBioLength by remember { derivedStateOf { newBio.length } }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(250.dp)
                    .background(
                        color = MaterialTheme.colorScheme.secondaryBg,
                        RoundedCornerShape(9.dp)
                    ),
                contentAlignment = Alignment.TopCenter
            ) {
                // Input is cut to its first 200 characters before it reaches the view model. A
                // 250-character paste stores only 200, and the counter shows (200/200).
                InputText(
                    value = newBio,
                    onValueChange = { viewModel.updateNewBio(it.take(200)) },
                    hint = "请输入个性签名，让更多朋友认识你。",
                    modifier = Modifier
                        .height(230.dp)
                        .focusRequester(focusRequester),
                    false,
                    backgroundColor = MaterialTheme.colorScheme.secondaryBg
                )
                // Sits in the bottom-right corner of the 250 dp background, over the 230 dp input,
                // and shows the current length out of 200.
                Text(
                    text = "($newBioLength/200)",
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = 12.dp, bottom = 16.dp),
                    color = lightInputTextColor,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }

    override fun getTitleText(): String = getString(com.jallano.module.account.R.string.account_bio)

    @Composable
    override fun TitleRightAction() {
        val newBio by remember { viewModel.newBio }
        // Save is disabled for empty or whitespace-only text, so a bio of only spaces cannot be
        // submitted.
        val enable by remember {
            derivedStateOf {
                newBio.isNotBlank()
            }
        }
        // Kept across recompositions. Starting at 0 lets the first tap through once device uptime
        // is past one second.
        val lastTimeClicked = remember {
            mutableLongStateOf(0L)
        }
        Box(
            modifier = Modifier.padding(end = 12.dp),
            contentAlignment = Alignment.Center
        ) {
            // The timestamp is updated on every tap, even an ignored one, so steady tapping keeps
            // suppressing saves. Taps at 5000, 5600 and 6400 ms call modifyBio only at 5000,
            // because each later tap is within 1000 ms of the one before it; a tap at 7500 ms
            // saves again.
            TextButton(
                text = stringResource(R.string.common_save),
                modifier = Modifier.size(52.dp, 30.dp),
                enabled = enable,
                contentPadding = PaddingValues(0.dp),
                onClick = {
                    // Ignore clicks that follow the previous one within a second
                    val now = SystemClock.uptimeMillis()
                    if (now - lastTimeClicked.longValue > 1000) {
                        viewModel.modifyBio()
                    }
                    lastTimeClicked.longValue = now
                }
            )
        }
    }

    /**
     * Gives the base class the same view model instance that the screen's content and title action
     * use.
     */
    override fun getViewModel(): BaseViewModel = viewModel
}
