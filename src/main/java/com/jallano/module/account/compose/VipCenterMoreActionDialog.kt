/*
 * Renders three rows inside BottomMenuDialog while show is true: the rule, the open record, and a
 * cancel row set apart by a thick divider. The cancel row and the dialog's own hide callback both
 * call only onDismiss, so dismissing never reaches onClickRule or onClickOpenRecord.
 */
package com.jallano.module.account.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.jallano.lib.common.ui.BottomMenuDialog
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.module.account.R
import com.jallano.lib.common.R as CommonR

/**
 * The VIP centre's "more" menu: the VIP rules and the open record. Each row closes the menu
 * before it opens its page.
 */
@Composable
fun VipCenterMoreActionDialog(
    show: Boolean,
    onDismiss: () -> Unit,
    onClickRule: () -> Unit,
    onClickOpenRecord: () -> Unit,
) {
    BottomMenuDialog(show, content = {
        Column(Modifier.fillMaxWidth()) {
            MenuRow(stringResource(R.string.account_vip_rule)) { onDismiss(); onClickRule() }
            HorizontalDivider(thickness = 0.5.dp)
            MenuRow(stringResource(R.string.account_vip_open_record)) { onDismiss(); onClickOpenRecord() }
            // The 8 dp divider separates the two actions from cancel; the 0.5 dp one above only
            // splits the actions.
            HorizontalDivider(thickness = 8.dp)
            MenuRow(stringResource(CommonR.string.common_cancel), onDismiss)
        }
    }, callbackHide = onDismiss)
}

@Composable
private fun MenuRow(text: String, onClick: () -> Unit) {
    // The clickable modifier comes before the padding, so the whole full-width band, its 16 dp top
    // and bottom padding included, takes the tap.
    Text(
        text,
        modifier = Modifier.fillMaxWidth().debounceClickable { onClick() }.padding(vertical = 16.dp),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodyLarge,
    )
}
