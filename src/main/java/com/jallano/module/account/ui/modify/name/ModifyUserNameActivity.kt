/*
 * Builds the nickname editing screen by filling in the title, color and content hooks of
 * BaseComposeActivity: a save button in the title bar and a single input field below it. Both
 * composables read the same viewModel.newNickname state. Typing writes to it through
 * updateNewNickname, and the save button calls modifyNickname. The button is enabled only while
 * that state holds non-blank text.
 */
package com.jallano.module.account.ui.modify.name

import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.InputText
import com.jallano.lib.common.ui.TextButton
import com.jallano.lib.common.utils.debounceClick
import com.jallano.module.account.R
import com.jallano.module.account.ui.modify.ModifyUserInfoViewModel

class ModifyUserNameActivity : BaseComposeActivity() {

    /**
     * The viewModels delegate scopes this view model to the activity, so it outlives configuration
     * changes; getViewModel hands the same instance to the base class.
     */
    private val viewModel: ModifyUserInfoViewModel by viewModels<ModifyUserInfoViewModel>()
    override fun getViewModel(): BaseViewModel = viewModel

    @Composable
    override fun getTitleContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    @Composable
    override fun TitleRightAction() {
        // remember keeps the same state object across recompositions, so the button and the input
        // field observe one shared nickname value.
        val newNickname = remember {
            viewModel.newNickname
        }
        // derivedStateOf recomputes only when the nickname changes and triggers recomposition only
        // when the boolean flips: "" to "a" enables the button, "a" to "ab" changes nothing, and
        // whitespace-only text such as "  " keeps it disabled.
        val enable by remember {
            derivedStateOf { newNickname.value.isNotBlank() }
        }
        Box(
            modifier = Modifier.padding(end = 12.dp), contentAlignment = Alignment.Center
        ) {
            TextButton(
                text = stringResource(id = com.jallano.lib.common.R.string.common_save),
                onClick = debounceClick(debounceTime = 1000L) {
                    viewModel.modifyNickname()
                },
                enabled = enable,
                modifier = Modifier
                    .size(52.dp, 30.dp),
                contentPadding = PaddingValues(0.dp)
            )
        }
    }

    override fun getTitleText(): String {
        return getString(R.string.account_nickname)
    }

    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    @Composable
    override fun BoxScope.Content() {
        val newNickname = remember {
            viewModel.newNickname
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(12.dp, 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Input is truncated rather than rejected: pasting 20 characters keeps the first 16,
            // and shorter text passes through unchanged.
            InputText(
                value = newNickname.value,
                onValueChange = {
                    // Nicknames are capped at 16 characters
                    viewModel.updateNewNickname(it.take(16))
                },
                hint = stringResource(R.string.account_nickname_hint),
                backgroundColor = MaterialTheme.colorScheme.secondaryBg
            )
        }
    }
}
