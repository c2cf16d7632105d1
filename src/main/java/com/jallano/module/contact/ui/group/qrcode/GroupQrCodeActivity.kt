package com.jallano.module.contact.ui.group.qrcode

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.UserQRDialog

/**
 * A group's QR code (contact/groupQrcode): its avatar, name and id over the code of [groupQrcode],
 * which the scanner resolves to the group's card.
 */
class GroupQrCodeActivity : BaseComposeActivity() {
    @JvmField
    var groupId: String = ""

    @JvmField
    var groupName: String = ""

    @JvmField
    var groupAvatar: String = ""

    @JvmField
    var groupQrcode: String = ""

    /**
     * The title is the group name, so a route without it shows an empty title.
     */
    override fun getTitleText(): String = groupName

    @Composable
    override fun getContainerColor(): Color = MaterialTheme.colorScheme.lightBg

    @Composable
    override fun BoxScope.Content() {
        UserQRDialog(groupAvatar, groupQrcode, groupName, groupId, Modifier.padding(20.dp))
    }
}
