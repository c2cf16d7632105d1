/*
 * Shows the account's notification settings: a switch for receiving message notifications and,
 * while it is on, links to the system notification settings, to the "message" and "call" channel
 * settings and to a guide web page. The activity takes the receive flag from its view model's
 * userConfig and passes it into MessageNotificationColumn. Flipping the switch goes back through
 * modifyReceiveMessage, so the view model owns the setting and this screen only draws it.
 */
package com.jallano.module.account.ui.setting.notification

import androidx.activity.viewModels
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.jallano.api.config.WebUrlConfig
import com.jallano.api.router.CommonRouter
import com.jallano.lib.base.ui.theme.contactsText
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.base.ui.theme.lightClickText
import com.jallano.lib.base.ui.theme.lightPrimary
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.notification.NotificationUtil
import com.jallano.lib.common.ui.BoxBgItem
import com.jallano.lib.common.ui.ItemSwitch
import com.jallano.lib.common.ui.ItemTextGo
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.module.account.R

class NotificationSettingActivity : BaseComposeActivity() {

    /**
     * viewModels() creates the view model lazily and ties it to this activity, so it outlives
     * configuration changes; getViewModel hands the same instance to the base class.
     */
    private val viewModel: NotificationSettingViewModel by viewModels()
    override fun getViewModel(): BaseViewModel = viewModel
    @Composable
    override fun getContainerColor(): Color = MaterialTheme.colorScheme.lightBg
    @Composable
    override fun getTitleContainerColor(): Color = MaterialTheme.colorScheme.lightBg

    override fun getTitleText(): String {
        return getString(R.string.account_setting_notification)
    }

    @Composable
    override fun BoxScope.Content() {
        // remember keeps the same userConfig holder across recompositions, not a copy of its
        // value; the flag is read from value on each composition, so the view model must keep this
        // same holder for updates to show here.
        val userConfig = remember { viewModel.userConfig }

        Column {
            MessageNotificationColumn(receiveMsgNotification = userConfig.value.receiveMsgNotification)
        }
    }

    @Composable
    fun MessageNotificationColumn(receiveMsgNotification: Boolean) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            // A transparent divider, used only as an 8dp gap above the section title.
            HorizontalDivider(thickness = 8.dp, color = Color.Transparent)
            Text(
                text = stringResource(R.string.account_notification_message),
                modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 0.dp, bottom = 12.dp),
                style = MaterialTheme.typography.contactsText
            )
            BoxBgItem {
                // checked comes from the parameter, not from local state, so the switch only moves
                // once the view model has changed userConfig.
                ItemSwitch(
                    modifier = Modifier.fillMaxWidth(),
                    itemKey = stringResource(R.string.account_notification_message_receive),
                    checked = receiveMsgNotification,
                    onOpenValueChange = {
                        viewModel.modifyReceiveMessage(it)
                    }
                )
            }
            // While the flag is false, the three setting links and the guide row are hidden with
            // an animation. Turning it on reveals them again.
            AnimatedVisibility(visible = receiveMsgNotification) {
                Column {
                    BoxBgItem {
                        // Opens the system notification settings for this app through
                        // NotificationUtil, using the activity as context.
                        ItemTextGo(
                            modifier = Modifier.fillMaxWidth(),
                            itemKey = stringResource(R.string.account_notification_setting),
                            hint = stringResource(R.string.account_notification_go_setting),
                            onClick = {
                                NotificationUtil.openNotificationSetting(this@NotificationSettingActivity)
                            }
                        )
                    }
                    BoxBgItem {
                        // Each of this item and the next passes a fixed channel identifier,
                        // "message" here and "call" below, to NotificationUtil to open that
                        // channel's own settings.
                        ItemTextGo(
                            modifier = Modifier.fillMaxWidth(),
                            itemKey = stringResource(R.string.account_notification_sound_setting),
                            hint = stringResource(R.string.account_notification_go_setting),
                            onClick = {
                                NotificationUtil.openNotificationChannelSetting(this@NotificationSettingActivity, "message")
                            }
                        )
                    }
                    BoxBgItem(false) {
                        ItemTextGo(
                            modifier = Modifier.fillMaxWidth(),
                            itemKey = stringResource(R.string.account_notification_call_setting),
                            hint = stringResource(R.string.account_notification_go_setting),
                            onClick = {
                                NotificationUtil.openNotificationChannelSetting(this@NotificationSettingActivity, "call")
                            }
                        )
                    }
                    // The box spans the full width and centres the guide row under the settings
                    // items.
                    Box(modifier = Modifier
                        .padding(top = 12.dp)
                        .fillMaxWidth(),
                        contentAlignment = Alignment.Center) {
                        // The click handler covers the whole 48dp row, so tapping the text or the
                        // arrow opens the guide URL in a web view via CommonRouter.
                        Row(modifier = Modifier
                            .height(48.dp)
                            .debounceClickable {
                                CommonRouter.toWebView(WebUrlConfig.getNotificationSettingGuideUrl())
                            },
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ){
                            Text(text = stringResource(R.string.account_notification_setting_guide), style = MaterialTheme.typography.lightClickText)
                            // The back-arrow drawable is rotated 180 degrees so it points forward
                            // as a "go" mark, tinted lightPrimary to match the link text.
                            Icon(painter = painterResource(id = com.jallano.lib.common.R.drawable.common_title_back), contentDescription = "go", modifier = Modifier.size(16.dp).rotate(180f), tint = lightPrimary)
                        }
                    }
                }
            }
        }
    }
}
