/*
 * Builds a membership purchase screen with Compose: a full-size background image, then a header
 * with avatar, nickname and membership status, a row of selectable plan cards, a grid of privilege
 * images, a buy button priced from the selected card, and an agreement checkbox with a clickable
 * link. All screen state lives in VipCenterViewModel, and Content reads it through remembered
 * State delegates. The private composables receive only plain values plus callbacks that call back
 * into the view model, so data flows down and events flow up. initData sets the system bar icon
 * style and starts the info fetch. Until vipCenterInfo is non-null, Content composes only the four
 * dialogs.
 */
package com.jallano.module.account.ui.vip

import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowInsetsControllerCompat
import coil.compose.AsyncImage
import com.jallano.api.model.UserInfo
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.BG_FFFFFFFF
import com.jallano.lib.base.ui.theme.lightPrimary
import com.jallano.lib.base.ui.theme.TEXT_FFFFFFFF
import com.jallano.lib.base.ui.theme.btnText
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.base.ui.theme.title
import com.jallano.lib.base.utils.ImageUtil
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.HeadImage
import com.jallano.lib.common.ui.TextButton
import com.jallano.lib.common.utils.debounceClick
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.lib.pay.ui.PayTypeDialog
import com.jallano.module.account.R
import com.jallano.module.account.compose.VipAgreementDialog
import com.jallano.module.account.compose.VipCenterMoreActionDialog
import com.jallano.module.account.compose.VipPrivilegeDialog
import com.jallano.module.account.model.VipCenterInfo
import com.jallano.module.account.model.VipPrivilegeDialogInfo
import com.jallano.module.account.utils.VipUtil

/**
 * Overrides hooks of BaseComposeActivity. The top and bottom padding hooks return zero, so Content
 * applies the status bar inset and the navigation bar spacer itself.
 */
class VipCenterActivity : BaseComposeActivity() {
    /**
     * Created lazily through the activity viewModels delegate. Every composable below reads its
     * state from this one instance.
     */
    private val viewModel: VipCenterViewModel by viewModels()

    /**
     * Zero here makes the status bar padding on the Column in Content and the navigation bar
     * spacer at its end the only inset handling shown for this screen.
     */
    override fun getTopPadding(): Dp = 0.dp
    override fun getBottomPadding(): Dp = 0.dp

    @Composable
    override fun getContainerColor() = MaterialTheme.colorScheme.secondaryBg

    /**
     * Transparent, so the background image drawn first in Content is not covered by a title fill
     * of its own.
     */
    @Composable
    override fun getTitleContainerColor() = Color.Transparent

    /**
     * window is null-checked before the insets controller is built. Setting both appearance flags
     * to false asks for light system bar icons over the dark header artwork. Then the back icon
     * tint is set and the data fetch starts.
     */
    override fun initData() {
        window?.let {
            WindowInsetsControllerCompat(it, it.decorView).apply {
                isAppearanceLightStatusBars = false
                isAppearanceLightNavigationBars = false
            }
        }
        viewModel.setBackIconTint(BG_FFFFFFFF)
        viewModel.fetchVipCenterInfo()
    }

    override fun getViewModel(): BaseViewModel = viewModel

    @Composable
    override fun BoxScope.Content() {
        // Each line remembers the view model's State object once and reads it through a delegate,
        // so reading the value subscribes this composable to recomposition. The view model must
        // keep the same State instances: a replaced object would not be picked up, because
        // remember has no keys.
        val userInfo by remember { viewModel.userInfo }
        val vipCenterInfo by remember { viewModel.vipCenterInfo }
        val selectedVipCardIndex by remember { viewModel.selectedVipCardIndex }
        val vipPrivilegeDialogInfo by remember { viewModel.vipPrivilegeDialogInfo }
        val agreementChecked by remember { viewModel.agreementChecked }
        val showVipAgreementDialog by remember { viewModel.showVipAgreementDialog }
        val showMoreActionDialog by remember { viewModel.showMoreActionDialog }
        val payTypeDialogInfo by remember { viewModel.payTypeDialogInfo }
        
        // 背景图片
        Image(
            painterResource(R.drawable.account_bg_vip_center),
            "background",
            Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )

        // The top padding equals the status bar height, because getTopPadding returns zero and
        // nothing else offsets the content below the status bar.
        Column(
            Modifier
                .fillMaxSize()
                .padding(top = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()),
            Arrangement.Top,
            Alignment.Start
        ) {
            // The header and main area are composed only once vipCenterInfo is non-null. The
            // lambda parameter shadows the delegated property with the non-null value.
            vipCenterInfo?.let { vipCenterInfo ->
                Header(
                    userInfo,
                    vipCenterInfo,
                    onClickSend = {
                        viewModel.toVipCouponListActivity()
                    },
                    modifier = Modifier.padding(top = 44.dp)
                )

                // 主体内容区
                Column(
                    Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .background(
                            MaterialTheme.colorScheme.secondaryBg,
                            RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
                        ),
                    Arrangement.Top,
                    Alignment.CenterHorizontally
                ) {
                    // The selected index is held only in the view model. A tapped card reports its
                    // own index through updateSelectedVipCardIndex, and the next recomposition
                    // passes the new index back down.
                    VipCardRow(
                        vipCenterInfo.vipCardList,
                        selectedVipCardIndex,
                        { viewModel.updateSelectedVipCardIndex(it) },
                        modifier = Modifier.padding(top = 24.dp)
                    )
                    
                    // weight(1f) lets the privilege grid take whatever height is left in the main
                    // column, which keeps the buy button and agreement row below it. A tap wraps
                    // the tapped index and the whole list into a VipPrivilegeDialogInfo.
                    VipPrivileges(
                        vipCenterInfo.privilegeList,
                        { index, privilegeList ->
                            viewModel.updateVipPrivilegeDialogInfo(
                                VipPrivilegeDialogInfo(
                                    index,
                                    privilegeList
                                )
                            )
                        },
                        modifier = Modifier
                            .padding(top = 24.dp)
                            .weight(1f)
                    )

                    // The button label is priced from the card at selectedVipCardIndex in the same
                    // list the row renders. Clicking it goes straight to onClickBuy, whatever the
                    // agreement state.
                    BuyVipBtn(
                        selectedVipCardIndex,
                        vipCenterInfo.vipCardList,
                        { viewModel.onClickBuy() },
                        modifier = Modifier.padding(horizontal = 12.dp)
                    )

                    // Passing null through updateVipPrivilegeDialogInfo is the dismiss path. Any
                    // non-null value set by a privilege tap is handed to the dialog.
                    VipPrivilegeDialog(
                        vipPrivilegeDialogInfo,
                        { viewModel.updateVipPrivilegeDialogInfo(null) }
                    )

                    // The checkbox state and the agreement link are wired separately: tapping the
                    // row passes the negated flag, and the link runs toVipAgreement.
                    VipAgreementRow(
                        agreementChecked,
                        { viewModel.updateAgreementChecked(it) },
                        { viewModel.toVipAgreement() },
                        modifier = Modifier.padding(top = 16.dp)
                    )
                    
                    // The bottom spacer is the navigation bar inset plus 20.dp. For example, a
                    // 48.dp bar gives a 68.dp spacer. It is needed because getBottomPadding
                    // returns zero.
                    Spacer(Modifier.height(WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding() + 20.dp))
                }
            }

            // Composed outside the vipCenterInfo block, so it receives its state even before the
            // data has loaded.
            VipAgreementDialog(
                showVipAgreementDialog,
                { viewModel.toVipAgreement() },
                { viewModel.updateShowVipAgreementDialog(false) },
                {
                    // The flag is set first, so onClickBuy, called on the next line, runs with the
                    // agreement already marked as checked in the view model.
                    viewModel.updateAgreementChecked(true)
                    viewModel.onClickBuy()
                }
            )

            // The dismiss callback clears the flag that TitleRightAction sets. The other two
            // callbacks navigate to the rule and open-record screens.
            VipCenterMoreActionDialog(
                showMoreActionDialog,
                { viewModel.updateShowMoreActionDialog(false) },
                { viewModel.toVipRule() },
                { viewModel.toVipOpenRecord() }
            )

            // The activity itself is passed into pay along with the chosen pay type. A null passed
            // to updateShowPayTypeDialog is the dismiss path.
            PayTypeDialog(
                payTypeDialogInfo,
                { viewModel.pay(this@VipCenterActivity, it) },
                { viewModel.updateShowPayTypeDialog(null) }
            )
        }
    }

    @Composable
    override fun TitleRightAction() {
        // debounceClickable guards against repeated taps opening the more-actions dialog more than
        // once in quick succession.
        Image(
            painterResource(R.drawable.account_ic_more),
            "more",
            Modifier
                .padding(end = 16.dp)
                .size(28.dp)
                .debounceClickable {
                    viewModel.updateShowMoreActionDialog(true)
                }
        )
    }

    /**
     * Header takes the user profile (info) and the membership data (info1) separately. The status
     * text and level icon are derived only from info1 fields.
     */
    @Composable
    private fun Header(
        info: UserInfo,
        info1: VipCenterInfo,
        onClickSend: () -> Unit,
        modifier: Modifier = Modifier,
    ) {
        // Three cases: not a member gives the normal string; a member with vipExpired gives the
        // expired string; any other member gets the vip string formatted with expiredTime. The
        // keys rebuild the derived state whenever any of those three fields changes.
        val vipStatus = remember(info1.isVip, info1.vipExpired, info1.expiredTime) {
            derivedStateOf {
                if (info1.isVip) {
                    if (info1.vipExpired) {
                        getString(R.string.account_vip_status_expired)
                    } else {
                        getString(R.string.account_vip_status_vip, info1.expiredTime)
                    }
                } else {
                    getString(R.string.account_vip_status_normal)
                }
            }
        }
        
        // A non-member always passes level 0, so the icon lookup depends only on the expiry flag
        // for that user. A member passes the real vipLevel.
        val vipIconRes = remember(info1.isVip, info1.vipLevel, info1.vipExpired) {
            derivedStateOf {
                VipUtil.getVipIconRes(
                    if (info1.isVip) info1.vipLevel else 0,
                    info1.vipExpired
                )
            }
        }

        Column(
            modifier
                .fillMaxWidth()
                .heightIn(min = 100.dp)
                .padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 16.dp),
            Arrangement.Top,
            Alignment.Start
        ) {
            // 单个Row，左右两边，水平布局
            Row(
                Modifier
                    .fillMaxWidth()
                    .height(44.dp),
                Arrangement.Start,
                Alignment.Top
            ) {
                // 左边：头像
                HeadImage(
                    info.avatar,
                    modifier = Modifier
                        .padding(start = 12.dp)
                        .size(44.dp)
                )
                
                // 中间：昵称在上面，状态在下面，整体垂直居中
                Column(
                    Modifier
                        .padding(horizontal = 13.dp)
                        .weight(1f),
                    Arrangement.Center,
                    Alignment.Start
                ) {
                    // Nickname on the first line, with the derived status string in a larger
                    // semi-bold style beneath it. The surrounding Column centers the pair
                    // vertically within the 44.dp row.
                    Text(
                        info.nickname,
                        color = Color(0xFFA7AEC8),
                        style = MaterialTheme.typography.bodySmall
                    )
                    Text(
                        vipStatus.value, color = Color(0xFFD4D8E7),
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.titleLarge
                    )
                }

                // 右边：赠送按钮
                Box(
                    Modifier
                        .height(32.dp)
                        .background(Color(0xFF262F47), RoundedCornerShape(6.dp))
                        .padding(horizontal = 10.dp)
                        .debounceClickable { onClickSend() },
                    Alignment.Center
                ) {
                    // The debounceClickable on the enclosing Box makes the whole 32.dp pill the
                    // tap target, not just this text. It calls onClickSend, which opens the coupon
                    // list.
                    Text(
                        stringResource(R.string.account_vip_send),
                        color = TEXT_FFFFFFFF,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
            
            // VIP操作区域，在VIP状态下显示
            if (info1.isVip) {
                // Shown whenever isVip is true, including expired members. It holds the level icon
                // and upgradeMessage.
                Row(
                    Modifier
                        .padding(top = 16.dp)
                        .fillMaxWidth()
                        .height(48.dp)
                        .background(Color(0xFF262F47), RoundedCornerShape(6.dp))
                        .padding(start = 26.dp),
                    Arrangement.Start,
                    Alignment.CenterVertically
                ) {
                    // VIP等级图标
                    if (vipIconRes.value > 0) {
                        // Drawn only when the resource id from getVipIconRes is positive; an id of
                        // 0 or below leaves just the message text.
                        Image(
                            painterResource(vipIconRes.value),
                            null,
                            Modifier.size(width = 37.dp, height = 16.dp)
                        )
                    }
                    
                    // VIP升级信息文本
                    Text(
                        info1.upgradeMessage,
                        modifier = Modifier
                            .padding(start = 30.dp),
                        color = TEXT_FFFFFFFF,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    }

    /**
     * i is the selected card index. Each card compares its own position against it, so an index
     * outside the list highlights no card.
     */
    @Composable
    private fun VipCardRow(
        list: List<VipCenterInfo.VipCardInfo>,
        i: Int,
        function: (Int) -> Unit,
        modifier: Modifier = Modifier,
    ) {
        LazyRow(
            modifier.fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            itemsIndexed(list) { index, vipCardInfo ->
                VipCard(vipCardInfo, index, i, function)
            }
        }
    }

    @Composable
    private fun VipCard(
        info: VipCenterInfo.VipCardInfo,
        i: Int,
        i1: Int,
        function: (Int) -> Unit,
    ) {
        // A card is selected when its position equals the selected index. With i1 = 1, card 1 is
        // selected and cards 0 and 2 are not. The background, border width and border color are
        // each keyed on that result.
        val selected = remember(i1) { derivedStateOf { i == i1 } }
        val bgColor = remember(selected.value) {
            derivedStateOf { if (selected.value) Color(0x14D38F2A) else Color.Transparent }
        }
        val borderWidth = remember(selected.value) {
            derivedStateOf { if (selected.value) 2.dp else 1.dp }
        }
        val bgBorderColor = remember(selected.value) {
            derivedStateOf { if (selected.value) Color(0xFFD38F2A) else Color(0xFFE5E5E5) }
        }

        // Fixed 102 by 126 dp card. The whole box is clickable and reports this card's position i,
        // not a card id.
        Box(
            Modifier
                .size(width = 102.dp, height = 126.dp)
                .clickable { function(i) },
            Alignment.TopStart
        ) {
            Column(
                Modifier
                    .fillMaxSize()
                    .border(
                        borderWidth.value,
                        bgBorderColor.value,
                        RoundedCornerShape(12.dp)
                    )
                    .background(bgColor.value, RoundedCornerShape(12.dp)),
                Arrangement.Center,
                Alignment.CenterHorizontally
            ) {
                Text(info.name, style = MaterialTheme.typography.bodyLarge)

                // alignByBaseline on both texts puts the currency sign and the 26.sp price on a
                // shared baseline despite their different sizes. It overrides the row's Top
                // alignment for these two children.
                Row(Modifier, Arrangement.Start, Alignment.Top) {
                    Text(
                        "¥",
                        modifier = Modifier.alignByBaseline(),
                        style = MaterialTheme.typography.bodyLarge,
                        color = Color(0xFFD38F2A),
                        letterSpacing = 0.sp,
                        fontWeight = FontWeight.Bold
                    )

                    Text(
                        info.price,
                        modifier = Modifier
                            .alignByBaseline()
                            .padding(start = 4.dp),
                        style = MaterialTheme.typography.bodyLarge,
                        color = Color(0xFFD38F2A),
                        fontSize = 26.sp,
                        letterSpacing = 0.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            // The check badge is placed at the top end of the Box, so it overlaps the card's
            // rounded border only for the selected card.
            if (selected.value) {
                Image(
                    painterResource(R.drawable.account_ic_vip_card_selected),
                    "selected",
                    Modifier
                        .align(Alignment.TopEnd)
                        .size(28.dp)
                )
            }

        }
    }

    /**
     * Draws a title flanked by two 90.dp dividers, then the privilege images in a grid. Each tap
     * reports the tapped index together with the full list.
     */
    @Composable
    private fun VipPrivileges(
        list: List<VipCenterInfo.VipPrivilege>,
        function: (Int, List<VipCenterInfo.VipPrivilege>) -> Unit,
        modifier: Modifier = Modifier,
    ) {
        Column(
            modifier.fillMaxWidth(),
            Arrangement.Top,
            Alignment.Start
        ) {
            Row(
                Modifier
                    .padding(horizontal = 44.dp)
                    .fillMaxWidth(),
                Arrangement.SpaceBetween,
                Alignment.CenterVertically
            ) {
                HorizontalDivider(
                    modifier = Modifier.width(90.dp),
                    color = Color(0x77D8D8D8),
                    thickness = 0.5.dp
                )

                Text(
                    stringResource(R.string.account_vip_privilege),
                    style = MaterialTheme.typography.title,
                    color = Color(0x66000000),
                    fontWeight = FontWeight.Normal
                )

                HorizontalDivider(
                    modifier = Modifier.width(90.dp),
                    color = Color(0x77D8D8D8),
                    thickness = 0.5.dp
                )
            }

            // PRIVILEGES_COLUMN fixes the grid at 3 columns. For example, 7 privileges lay out as
            // rows of 3, 3 and 1, with SpaceBetween spreading each row's cells across the width.
            LazyVerticalGrid(
                GridCells.Fixed(PRIVILEGES_COLUMN),
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(horizontal = 30.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Every item gets the same list reference, so the receiver gets both the tapped
                // position and all privileges.
                itemsIndexed(list) { index, vipPrivilege ->
                    VipPrivilegeItem(vipPrivilege) { function(index, list) }
                }
            }
        }
    }

    @Composable
    private fun VipPrivilegeItem(
        privilege: VipCenterInfo.VipPrivilege,
        function: () -> Unit,
    ) {
        // The image path is run through ImageUtil.getOssUrl on every composition, with no
        // remember, and the result is handed to Coil's AsyncImage.
        val ossUrl = ImageUtil.getOssUrl(privilege.image)
        AsyncImage(
            ossUrl,
            "privilegeImage",
            Modifier
                .size(width = 82.dp, height = 46.dp)
                .clickable { function() }
        )
    }

    @Composable
    private fun BuyVipBtn(
        i: Int,
        list: List<VipCenterInfo.VipCardInfo>,
        function: () -> Unit,
        modifier: Modifier = Modifier,
    ) {
        // getOrNull makes an empty list or an out-of-range index, such as -1, give an empty price
        // string instead of throwing. The label then formats with nothing in the price slot.
        val price = remember(i, list) { derivedStateOf { list.getOrNull(i)?.price ?: "" } }
        // The disabled colors match the enabled ones, so a disabled state would not change the
        // button's look. debounceClick wraps the callback to drop rapid repeat taps.
        TextButton(
            stringResource(R.string.account_vip_buy, price.value),
            modifier = modifier.fillMaxWidth(),
            style = MaterialTheme.typography.btnText.copy(fontSize = 16.sp),
            colors = ButtonDefaults.buttonColors().copy(
                containerColor = Color(0xFFF7CE91),
                contentColor = Color(0xFF1C150C),
                disabledContainerColor = Color(0xFFF7CE91),
                disabledContentColor = Color(0xFF1C150C)
            ),
            onClick = debounceClick { function() }
        )
    }

    /**
     * z is the current checked state; function receives the toggled value, and function1 opens the
     * agreement.
     */
    @Composable
    private fun VipAgreementRow(
        z: Boolean,
        function: (Boolean) -> Unit,
        function1: () -> Unit,
        modifier: Modifier = Modifier,
    ) {
        val agreement = stringResource(R.string.account_vip_agreement)
        // The prefix is plain text. Only the agreement text between pushLink and pop carries the
        // clickable link style. The string is rebuilt on every composition because it is not
        // remembered.
        val builder = AnnotatedString.Builder().apply {
            append(stringResource(R.string.account_vip_agreement_prefix))
            val linkIndex = pushLink(
                LinkAnnotation.Clickable(
                    TAG_AGREEMENT,
                    TextLinkStyles(SpanStyle(lightPrimary)),
                    {
                        // The listener casts to LinkAnnotation.Clickable and dispatches on the
                        // tag. Only TAG_AGREEMENT is handled, so any other tag is ignored.
                        when ((it as LinkAnnotation.Clickable).tag) {
                            TAG_AGREEMENT -> function1()
                        }
                    }
                )
            )
            // pop in finally closes the link span started by pushLink even if append throws,
            // leaving the builder's style stack balanced.
            try {
                append(agreement)
            } finally {
                pop(linkIndex)
            }
        }.toAnnotatedString()

        // Chooses the checked or unchecked drawable from the common library, rebuilt whenever z
        // changes.
        val resId = remember(z) {
            derivedStateOf { if (z) com.jallano.lib.common.R.drawable.common_check else com.jallano.lib.common.R.drawable.common_un_check }
        }
        // The whole row is clickable and passes !z, so tapping the icon or the text toggles the
        // checkbox. The link span in the text has its own click handler.
        Row(
            modifier
                .padding(horizontal = 12.dp)
                .clickable { function(!z) },
            Arrangement.Center,
            Alignment.CenterVertically
        ) {
            Image(
                painterResource(resId.value),
                "agree",
                Modifier.size(20.dp)
            )
            Text(
                builder,
                modifier = Modifier.padding(start = 4.dp),
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }

    companion object {
        /**
         * PRIVILEGES_COLUMN sets the grid width in columns. TAG_AGREEMENT both labels the link
         * annotation and is the value its listener matches on.
         */
        private const val PRIVILEGES_COLUMN = 3
        private const val TAG_AGREEMENT = "agreement"
    }

}
