/*
 * Builds two pieces of UI for collected items: a bottom-sheet menu of actions for one item, and a
 * row of forward and delete buttons. The menu is handed to BottomMenuDialog, and the caller's show
 * flag decides whether it appears. Every menu row ends by calling onClickDismiss, so the caller is
 * expected to clear show there. Menu rows share the private Item composable, which draws a
 * fixed-height, full-width, tappable label. The pin row's text switches between two strings
 * depending on top.
 */
package com.jallano.module.account.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jallano.lib.base.ui.theme.getDivE6
import com.jallano.lib.base.ui.theme.getError
import com.jallano.lib.base.ui.theme.primary
import com.jallano.lib.common.R as CommonR
import com.jallano.lib.common.ui.BottomMenuDialog
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.module.account.R

/**
 * 收藏单条操作：底部弹窗 Compose 版。
 * 包含：转发、多选、置顶、删除、取消。
 */
@Composable
fun CollectOperatorDialog(
    show: Boolean,
    top: Boolean,
    showMultiSelect: Boolean,
    onClickForward: () -> Unit,
    onClickMultiSelect: () -> Unit,
    onClickTop: () -> Unit,
    onClickDelete: () -> Unit,
    onClickDismiss: () -> Unit,
) {
    // Any hide reported by BottomMenuDialog is also routed to onClickDismiss, so the caller can
    // reset show from one place whether the sheet closes from a row or on its own.
    BottomMenuDialog(
        show = show,
        callbackHide = { onClickDismiss() },
        content = {
            Column {
                // The first group is a rounded card holding the action rows. Padding is applied
                // before background, so the 12dp margin sits outside the card colour.
                Column(
                    modifier = Modifier
                        .padding(
                            start = 12.dp,
                            top = 12.dp,
                            end = 12.dp,
                        )
                        .background(
                            color = MaterialTheme.colorScheme.primaryContainer,
                            shape = RoundedCornerShape(12.dp),
                        )
                ) {
                    // Each action row calls its own callback first and onClickDismiss second.
                    Item(
                        text = stringResource(R.string.account_collect_forward),
                        onClick = {
                            onClickForward()
                            onClickDismiss()
                        }
                    )
                    HorizontalDivider(
                        thickness = 0.5.dp,
                        color = MaterialTheme.colorScheme.getDivE6()
                    )
                    // The multi-select row and its trailing divider are added or left out
                    // together. With showMultiSelect false, exactly one divider still separates
                    // the forward row from the pin row.
                    if (showMultiSelect) {
                        Item(
                            text = stringResource(R.string.account_collect_multi_select),
                            onClick = {
                                onClickMultiSelect()
                                onClickDismiss()
                            }
                        )

                        HorizontalDivider(
                            thickness = 0.5.dp,
                            color = MaterialTheme.colorScheme.getDivE6()
                        )
                    }
                    // Keyed on top, so the remembered state is rebuilt whenever top changes. For
                    // example, top=true yields the cancel-pin label and top=false yields the plain
                    // pin label.
                    val topText = remember(top) {
                        derivedStateOf {
                            if (top) {
                                R.string.account_collect_cancel_top
                            } else {
                                R.string.account_collect_top
                            }
                        }
                    }
                    Item(
                        text = stringResource(topText.value),
                        onClick = {
                            onClickTop()
                            onClickDismiss()
                        }
                    )
                    HorizontalDivider(
                        thickness = 0.5.dp,
                        color = MaterialTheme.colorScheme.getDivE6()
                    )
                    // Delete is the last row in the card. It has no divider after it and uses the
                    // error text style to mark it as destructive.
                    Item(
                        text = stringResource(R.string.account_collect_delete),
                        style = MaterialTheme.typography.getError(),
                        onClick = {
                            onClickDelete()
                            onClickDismiss()
                        }
                    )
                }
                // A divider drawn with Color.Unspecified serves only as a transparent 8dp gap
                // between the action card and the cancel card.
                HorizontalDivider(
                    thickness = 8.dp,
                    color = Color.Unspecified
                )
                Box(
                    modifier = Modifier
                        .padding(horizontal = 12.dp)
                        .background(
                            color = MaterialTheme.colorScheme.primaryContainer,
                            shape = RoundedCornerShape(12.dp),
                        )
                ) {
                    // Cancel invokes only onClickDismiss and no action callback.
                    Item(
                        text = stringResource(CommonR.string.common_cancel),
                        onClick = {
                            onClickDismiss()
                            onClickDismiss()
                        }
                    )
                }
                // Transparent 12dp gap that gives the sheet its bottom spacing below the cancel
                // card.
                HorizontalDivider(
                    thickness = 12.dp,
                    color = Color.Unspecified
                )
            }
        },
    )
}

/**
 * Shared menu row: 56dp tall, full width, text centred, with clicks going through
 * debounceClickable rather than plain clickable. The default style is typography.primary, and
 * callers pass the error style for the delete row.
 */
@Composable
private fun Item(
    text: String,
    style: TextStyle = MaterialTheme.typography.primary,
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .debounceClickable(onClick = { onClick() }),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            style = style,
        )
    }
}

/**
 * Emits two siblings straight into the caller's layout, a 1dp divider and then the row, so the
 * caller's container decides how they stack. The modifier parameter is applied only to the row,
 * not to the divider.
 */
@Composable
fun CollectBottomActionRow(
    modifier: Modifier = Modifier,
    onClickForward: () -> Unit,
    onClickDelete: () -> Unit,
) {
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(
                color = MaterialTheme.colorScheme.getDivE6(),
            )
    )
    // SpaceAround gives each button equal space on both sides. Each button is held to 50–80dp
    // wide, so a long label wraps instead of pushing the other button aside.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 6dp vertical padding comes before clickable, so it lies outside the tap area. Only
        // the width-limited icon-and-label column responds to taps.
        Column(
            modifier = Modifier
                .padding(top = 6.dp, bottom = 6.dp)
                .widthIn(min = 50.dp, max = 80.dp)
                .clickable(onClick = { onClickForward() }),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Color.Unspecified as tint leaves the drawable's own colours untouched.
            Icon(
                painter = painterResource(R.drawable.account_ic_collect_forward),
                contentDescription = "",
                modifier = Modifier.size(20.dp),
                tint = Color.Unspecified,
            )
            Text(
                text = stringResource(R.string.account_collect_forward),
                style = MaterialTheme.typography.primary.copy(fontSize = 12.sp),
            )
        }
        // The delete button mirrors forward but clicks through debounceClickable, pads only the
        // top, and labels itself in the 12sp error style.
        Column(
            modifier = Modifier
                .padding(top = 6.dp)
                .widthIn(min = 50.dp, max = 80.dp)
                .debounceClickable(onClick = { onClickDelete() }),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(
                painter = painterResource(R.drawable.account_ic_collect_delete),
                contentDescription = "",
                modifier = Modifier.size(20.dp),
                tint = Color.Unspecified,
            )
            Text(
                text = stringResource(R.string.account_collect_delete),
                style = MaterialTheme.typography.getError().copy(fontSize = 12.sp),
            )
        }
    }
}
