/*
 * Shows a bottom sheet where the user picks a VIP card from a two-column grid, accepts an
 * agreement and starts a purchase. All state lives in VipCenterViewModel: the card info, the
 * selected index, the agreement flag and the agreement-dialog flag are read as Compose State, so
 * changes made through the model's update methods recompose the sheet. The card list is loaded
 * once when the sheet content enters composition. BuyVipCouponDialog wires model calls into
 * VipCardListContainer, which lays out the grid, warning, buy button and agreement row and draws
 * each card through VipCardItem. A buy tap reaches onClickBuy only once the agreement is checked;
 * otherwise the agreement dialog opens, and agreeing there checks the box and buys in one step.
 */
package com.jallano.module.account.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.jallano.lib.base.R
import com.jallano.lib.base.ui.theme.btnText
import com.jallano.lib.base.ui.theme.lightPrimary
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.common.R as CommonR
import com.jallano.lib.common.ui.BottomMenuDialog
import com.jallano.lib.common.utils.debounceClick
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.module.account.R as AccountR
import com.jallano.module.account.model.VipCenterInfo
import com.jallano.module.account.ui.vip.VipCenterViewModel

/**
 * visible drives the sheet. model defaults to viewModel(), so it is shared with any other caller
 * in the same ViewModel owner. onDismiss runs both from the back icon and when the sheet hides
 * itself.
 */
@Composable
fun BuyVipCouponDialog(
    visible: Boolean,
    model: VipCenterViewModel = viewModel(),
    onClickBuy: (VipCenterInfo.VipCardInfo) -> Unit,
    onDismiss: () -> Unit,
) {
    // skipPartiallyExpanded = true opens the sheet straight to full height instead of stopping at
    // a half-expanded state.
    BottomMenuDialog(
        visible,
        skipPartiallyExpanded = true,
        containerColor = MaterialTheme.colorScheme.secondaryBg,
        content = {
            val vipInfo by remember { model.vipCenterInfo }
            val selectedVipCardIndex by remember { model.selectedVipCardIndex }
            val agreementChecked by remember { model.agreementChecked }
            val showVipAgreementDialog by remember { model.showVipAgreementDialog }

            LaunchedEffect(Unit) {
                // LaunchedEffect(Unit) runs this load once each time the sheet content enters
                // composition, not on every recomposition.
                model.loadVipCardList(true)
            }

            Box(
                Modifier
                    .fillMaxWidth()
                    .height(600.dp)
                    .background(MaterialTheme.colorScheme.secondaryBg),
                contentAlignment = Alignment.TopStart
            ) {
                // The Box stacks its children, so this 73dp header image is painted behind the
                // toolbar and grid that the Column below draws on top of it.
                Box(
                    modifier = Modifier
                        .height(73.dp)
                        .fillMaxWidth()
                        .paint(painterResource(id = CommonR.drawable.common_bg_vip_dialog_header), contentScale = ContentScale.FillBounds))
                Column(
                    Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The toolbar puts the back icon at the start and centers the title across the
                    // full width, independent of the icon's size.
                    Box(
                        Modifier
                            .padding(top = 8.dp)
                            .height(44.dp)
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp),
                        contentAlignment = Alignment.CenterStart,
                    ) {
                        // Debounced, so rapid repeated taps on the back icon do not call onDismiss
                        // several times.
                        Image(
                            modifier = Modifier
                                .size(24.dp)
                                .align(Alignment.CenterStart)
                                .debounceClickable { onDismiss() },
                            painter = painterResource(id = R.drawable.base_black_back),
                            contentDescription = "close",
                        )
                        // The fixed title text is not taken from string resources, unlike the
                        // agreement and warning texts below.
                        Text(
                            modifier = Modifier.align(Alignment.Center),
                            text = "购买卡券",
                            fontSize = 17.sp,
                            style = MaterialTheme.typography.titleLarge,
                        )
                    }

                    // Nothing below the toolbar is drawn until vipCenterInfo is non-null, so the
                    // sheet shows only the header while the card list loads.
                    vipInfo?.let { info ->
                        VipCardListContainer(
                            vipCardList = info.vipCardList,
                            selectedIndex = selectedVipCardIndex,
                            onSelectVipCard = { model.updateSelectedVipCardIndex(it) },
                            agreementChecked = agreementChecked,
                            onAgreementCheckedChanged = { model.updateAgreementChecked(it) },
                            onClickAgreement = debounceClick(1000L) { model.toVipAgreement() },
                            onClickBuy = {
                                if (agreementChecked) {
                                    // getOrNull turns an out-of-range index, such as any index
                                    // into an empty list, into a no-op instead of a crash.
                                    info.vipCardList.getOrNull(selectedVipCardIndex)?.let { onClickBuy(it) }
                                } else {
                                    // With the agreement unchecked, the buy tap opens the
                                    // agreement dialog instead of buying.
                                    model.updateShowVipAgreementDialog(true)
                                }
                            }
                        )

                        // The dialog stays in composition and shows or hides from
                        // showVipAgreementDialog. onAgree sets the checkbox and then buys the
                        // currently selected card through the same getOrNull guard as the buy
                        // button.
                        VipAgreementDialog(
                            show = showVipAgreementDialog,
                            onClickAgreement = { model.toVipAgreement() },
                            onDismiss = {
                                model.updateShowVipAgreementDialog(false)
                            },
                            onAgree = {
                                model.updateAgreementChecked(true)
                                info.vipCardList.getOrNull(selectedVipCardIndex)?.let { onClickBuy(it) }
                            })
                    }
                }
            }
        },
        callbackHide = onDismiss)
}

/**
 * Stateless: the selection and checkbox values come in as parameters, and every change goes back
 * out through the callbacks.
 */
@Composable
private fun VipCardListContainer(
    vipCardList: List<VipCenterInfo.VipCardInfo>,
    selectedIndex: Int,
    onSelectVipCard: (Int) -> Unit,
    agreementChecked: Boolean,
    onAgreementCheckedChanged: (Boolean) -> Unit,
    onClickAgreement: () -> Unit,
    onClickBuy: () -> Unit,
) {
    // Recomputed when the selection or list changes. For example, selectedIndex 1 over three cards
    // gives the second card's price, while index 5 gives "", so the button shows only the currency
    // sign.
    val price by remember(selectedIndex, vipCardList) {
        derivedStateOf { vipCardList.getOrNull(selectedIndex)?.price ?: "" }
    }

    // Link color for the agreement part of the annotated text.
    val linkStyles = TextLinkStyles(style = SpanStyle(color = lightPrimary))
    // Remembered per onClickAgreement so the same listener instance is reused across
    // recompositions while that callback is unchanged.
    val listener = remember(onClickAgreement) {
        LinkInteractionListener { link ->
            val tag = (link as LinkAnnotation.Clickable).tag
            // Only the agreement tag triggers the callback; any other tag is ignored.
            if (tag == TAG_AGREEMENT) {
                onClickAgreement()
            }
        }
    }

    // Plain prefix text followed by the agreement name as a tappable link tagged TAG_AGREEMENT.
    val agreementText = buildAnnotatedString {
        append(stringResource(id = AccountR.string.account_vip_agreement_prefix))
        withLink(LinkAnnotation.Clickable(TAG_AGREEMENT, styles = linkStyles, linkInteractionListener = listener)) {
            append(stringResource(id = AccountR.string.account_vip_agreement))
        }
    }

    // Picks the checked or unchecked icon resource from agreementChecked.
    val checkIcon by remember(agreementChecked) {
        derivedStateOf {
            if (agreementChecked) {
                CommonR.drawable.common_check
            } else {
                CommonR.drawable.common_un_check
            }
        }
    }
    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // weight(1f) gives the grid whatever height the fixed-size rows below leave inside the
        // 600dp sheet. User scrolling is turned off.
        LazyVerticalGrid(
            modifier =
            Modifier
                .fillMaxWidth()
                .weight(1f),
            columns = GridCells.Fixed(VIP_CARD_COLUMN),
            contentPadding = PaddingValues(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 0.dp),
            verticalArrangement = Arrangement.spacedBy(9.dp),
            horizontalArrangement = Arrangement.spacedBy(9.dp),
            userScrollEnabled = false) {
            // The key joins the index and id, so two cards with the same id at different positions
            // still get distinct keys.
            itemsIndexed(
                vipCardList,
                key = { index, item -> "$index-${item.id}" }) { index, item ->
                VipCardItem(
                    index = index,
                    selectedIndex = selectedIndex,
                    vipCard = item,
                    onClickVipCard = { onSelectVipCard(index) })
            }
        }

        // Fixed gap between the card grid and the warning banner.
        Spacer(modifier = Modifier.height(58.dp))

        // Warning banner: an icon beside the coupon warning text on a rounded, bordered
        // background.
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(bottom = 4.dp)
                .fillMaxWidth()
                .border(
                    width = 0.5.dp,
                    color = Color(0xFFFFF6F1),
                    shape = RoundedCornerShape(8.dp))
                .background(
                    color = Color(0xFFFCE6DB),
                    shape = RoundedCornerShape(8.dp))
                .padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Image(
                modifier = Modifier.size(20.dp),
                painter = painterResource(id = AccountR.drawable.account_ic_vip_coupon_warning),
                contentDescription = "warning")
            Text(modifier = Modifier.padding(start = 10.dp),
                text = stringResource(id = AccountR.string.account_vip_coupon_warning),
                color = Color(0xFFF14D01),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        // Debounced buy button. The agreement check and the purchase happen in the onClickBuy
        // handed in by BuyVipCouponDialog.
        Box(modifier = Modifier
            .padding(start = 16.dp, end = 16.dp)
            .fillMaxWidth()
            .height(48.dp)
            .background(color = Color(0xFFF7CE91), shape = RoundedCornerShape(8.dp))
            .debounceClickable {
                onClickBuy()
            }, contentAlignment = Alignment.Center) {
            // Shows the derived price after a currency sign, so it updates whenever the selection
            // changes.
            Text(text = "立即购买 ¥$price",
                color = Color(0xFF1C150C),
                fontSize = 16.sp,
                style = MaterialTheme.typography.btnText)
        }
        // Tapping anywhere on the row toggles the checkbox by passing the negated current value to
        // onAgreementCheckedChanged.
        Row(
            modifier = Modifier
                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 20.dp)
                .clickable { onAgreementCheckedChanged(!agreementChecked) },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                modifier = Modifier.size(20.dp),
                painter = painterResource(id = checkIcon),
                contentDescription = "agree")
            Text(
                text = agreementText,
                modifier = Modifier.padding(start = 4.dp),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

/**
 * Draws one card. It only reports taps; whether the card is selected comes from comparing its own
 * index with selectedIndex.
 */
@Composable
private fun VipCardItem(
    index: Int,
    selectedIndex: Int,
    vipCard: VipCenterInfo.VipCardInfo,
    onClickVipCard: () -> Unit
) {
    // Keyed on selectedIndex alone, because a given item keeps its index under the grid key. For
    // example, with index 0, selectedIndex 0 gives true, and a change to 1 gives false.
    val isSelected by remember(selectedIndex) { derivedStateOf { index == selectedIndex } }
    // Background color, switched between a selected and an unselected color.
    val backgroundColor by remember(isSelected) {
        derivedStateOf {
            if (isSelected) {
                Color(0xFFFFE8C7)
            } else {
                Color(0xFFFFF8E5)
            }
        }
    }
    // A selected card gets a 2dp border; any other card gets 1dp.
    val borderWidth by remember(isSelected) {
        derivedStateOf {
            if (isSelected) {
                2.dp
            } else {
                1.dp
            }
        }
    }
    // Border color, switched between a selected and an unselected color.
    val borderColor by remember(isSelected) {
        derivedStateOf {
            if (isSelected) {
                Color(0xFFEBA943)
            } else {
                Color(0xFFF4E6BD)
            }
        }
    }
    // The outer 130dp Box takes the tap and hosts the selected badge. The inner Box draws the
    // border and background with the same 12dp corners.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(130.dp)
            .clickable { onClickVipCard() },
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .border(
                    width = borderWidth,
                    color = borderColor,
                    shape = RoundedCornerShape(12.dp))
                .background(
                    color = backgroundColor,
                    shape = RoundedCornerShape(12.dp)),
        ) {
            Column(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 37.dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = vipCard.name,
                    fontSize = 18.sp,
                    style = MaterialTheme.typography.titleLarge,
                    letterSpacing = 0.sp,
                )
                // Both texts align by baseline, so the small currency sign and the larger 26sp
                // price sit on one line.
                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    Text(
                        modifier = Modifier.alignByBaseline(),
                        text = "¥",
                        style = MaterialTheme.typography.bodyLarge,
                        color = Color(0xFFD38F2A),
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 0.sp,
                    )
                    Text(
                        modifier = Modifier
                            .alignByBaseline()
                            .padding(start = 4.dp),
                        text = vipCard.price,
                        style = MaterialTheme.typography.bodyLarge,
                        color = Color(0xFFD38F2A),
                        fontSize = 26.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 0.sp,
                    )
                }
            }
        }
        // The badge is drawn last inside the outer Box, so it overlaps the card's top-end corner.
        if (isSelected) {
            Image(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(28.dp),
                painter = painterResource(id = AccountR.drawable.account_ic_vip_card_selected),
                contentDescription = "selected"
            )
        }
    }
}

/**
 * Must match between withLink and the listener check, or taps on the agreement link do nothing.
 */
private const val TAG_AGREEMENT = "agreement"
/**
 * Number of grid columns, used by GridCells.Fixed.
 */
private const val VIP_CARD_COLUMN = 2
