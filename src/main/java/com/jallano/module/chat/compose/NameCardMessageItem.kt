/*
 * Draws a chat name-card message as a rounded 270 by 150 dp panel with a 68 dp avatar laid over
 * its top centre. Inside the panel are the card's nickname and a centred strip holding an icon and
 * a label. The panel is pushed down 18 dp so that the avatar can overlap its top edge. All shown
 * data comes from the CustomNameCardMessage passed in.
 */
package com.jallano.module.chat.compose

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jallano.lib.base.ui.theme.contactsUserCardName
import com.jallano.lib.base.ui.theme.lightClickText
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.common.ui.HeadImage
import com.jallano.module.chat.R
import com.jallano.module.chat.model.message.CustomNameCardMessage

/**
 * 自定义名片消息
 */
@Composable
fun NameCardMessageItem(tuiMessage: CustomNameCardMessage, selected: Boolean = false) {
    val context = LocalContext.current

    // The panel's inner inset depends on who sent the message. Own messages get 6 dp at the end
    // and others get 6 dp at the start. Each value is computed once and kept by remember.
    val iconPaddingStart = remember {
        if (tuiMessage.isSelf) {
            0.dp
        } else {
            6.dp
        }
    }
    val iconPaddingEnd = remember {
        if (tuiMessage.isSelf) {
            6.dp
        } else {
            0.dp
        }
    }

    // A Box draws its children in declaration order, so the avatar, declared last, paints over the
    // panel.
    Box(
        Modifier, contentAlignment = Alignment.TopStart
    ) {
        // The top padding comes before size, so the 18 dp gap lies outside the 270 by 150
        // background. The inset padding comes after background, so it moves the content but not
        // the fill.
        Column(
            modifier = Modifier
                .padding(top = 18.dp)
                .size(270.dp,150.dp)
                .background(Color(0xFFDCEAFD), RoundedCornerShape(12.dp))
                .padding(start = iconPaddingStart, end = iconPaddingEnd),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // One line with an ellipsis keeps a long nickname from pushing the strip below out of
            // the fixed panel height.
            Text(
                text = tuiMessage.getNameCardNickname(),
                modifier = androidx.compose.ui.Modifier.padding(
                    start = 12.dp,
                    top = 60.dp,
                    end = 12.dp,
                ),
                overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                style = MaterialTheme.typography.contactsUserCardName
            )

            Spacer(Modifier.height(15.dp))
            // The strip is 44 dp tall and inset 12 dp on each side. Its icon and label are centred
            // together as one group.
            Row(
                Modifier
                    .padding(horizontal = 12.dp, vertical = 0.dp)
                    .fillMaxWidth()
                    .height(44.dp)
                    .background(
                        MaterialTheme.colorScheme.secondaryBg,
                        RoundedCornerShape(9.dp)
                    ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                Image(
                    painter = painterResource(R.drawable.chat_ic_meesage_name_card),
                    contentDescription = "nameCard",
                    modifier = Modifier.size(20.dp)
                )
                Spacer(Modifier.width(8.dp))
                Text(
                    stringResource(R.string.chat_massage_view_name_card),
                    fontSize = 14.sp,
                    style = MaterialTheme.typography.lightClickText
                )
            }
        }

        // The avatar is aligned to the Box's top centre. The panel starts at 18 dp, so the 68 dp
        // avatar covers its top 50 dp. The nickname starts at 18 + 60 = 78 dp, which is 10 dp
        // below the avatar.
        HeadImage(
            model = tuiMessage.getNameCardAvatar(),
            modifier = Modifier
                .size(68.dp)
                .align(Alignment.TopCenter),
            showBorder = true
        )
    }

}
