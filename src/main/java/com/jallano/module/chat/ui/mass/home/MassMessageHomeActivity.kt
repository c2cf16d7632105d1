/*
 * Shows a small menu screen for mass messaging with two tappable rows: one for sending to friends
 * and one for sending to groups. The activity passes its colors, title text and view model to the
 * base class through overrides. It keeps no state of its own. Each tap is forwarded to the view
 * model, which handles the navigation.
 */
package com.jallano.module.chat.ui.mass.home

import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.BoxBgItem
import com.jallano.lib.common.ui.ItemGo
import com.jallano.module.chat.R

class MassMessageHomeActivity : BaseComposeActivity() {

    /**
     * The view model is created lazily by viewModels(), so one instance survives configuration
     * changes. getViewModel returns this same instance to the base class.
     */
    private val massViewModel: MassMessageHomeViewModel by viewModels()

    /**
     * Both the body and the title area use lightBg, so only the rounded card below stands out in
     * secondaryBg.
     */
    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    @Composable
    override fun getTitleContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    @Composable
    override fun BoxScope.Content() {
        Box {
            // Padding comes before background in the modifier chain, so the 8 dp top gap stays
            // outside the rounded secondaryBg card.
            Column(
                Modifier
                    .padding(top = 8.dp)
                    .background(MaterialTheme.colorScheme.secondaryBg, RoundedCornerShape(12.dp)),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                BoxBgItem {
                    ItemGo(modifier = Modifier.fillMaxWidth(), stringResource(R.string.chat_mass_message_to_friend), onClick = {
                        massViewModel.toSelectFriendActivity()
                    })
                }
                // The second row passes false to BoxBgItem, while the first row uses its default.
                BoxBgItem(false) {
                    ItemGo(modifier = Modifier.fillMaxWidth(), stringResource(id = R.string.chat_mass_message_to_group), onClick = {
                        massViewModel.toSelectGroupActivity()
                    })
                }
            }
        }
    }

    /**
     * The click handlers use this same instance, so the base class and the menu share one view
     * model.
     */
    override fun getViewModel(): BaseViewModel {
        return massViewModel
    }

    /**
     * The title is read from resources when this is called, so it follows the current locale.
     */
    override fun getTitleText(): String {
        return getString(R.string.chat_mass_message)
    }
}
