/*
 * Shows a bottom sheet of actions for one DynamicInfo item. It has a delete row when the item's
 * isSelf flag is true, otherwise a report row, and a separate cancel row below. Every exit path
 * animates the sheet closed first and only then calls the caller's callbacks. These paths are a
 * row tap, a tap outside the sheet and a swipe down. The sheet keeps no visibility flag of its
 * own: it stays while the caller composes it, and onDismiss is the signal to stop.
 */
package com.jallano.module.dynamic.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jallano.lib.base.ui.theme.ERROR
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.base.ui.theme.primary
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.module.dynamic.R
import com.jallano.module.dynamic.model.DynamicInfo
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DynamicMoreDialog(
    dynamic: DynamicInfo,
    onDismiss: () -> Unit,
    onClickDelete: () -> Unit,
    onClickReport: () -> Unit
) {
    // hide() is a suspend function, so each handler needs a coroutine. This scope is cancelled
    // when the sheet leaves composition, which also drops any callbacks still waiting on the
    // animation.
    val scope = rememberCoroutineScope()
    // Passing false allows the half-expanded resting state; hide() animates down from whichever
    // state the sheet is in.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = false
    )
    val shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
    val colors = MaterialTheme.colorScheme

    // With dragHandle null no handle is drawn. The navigation-bar insets keep the rows above the
    // system navigation bar.
    ModalBottomSheet(
        onDismissRequest = {
            scope.launch {
                // hide() returns only after the close animation ends, so onDismiss runs once the
                // sheet is off screen. If the coroutine is cancelled mid-animation, onDismiss is
                // not reached.
                sheetState.hide()
                onDismiss()
            }
        },
        sheetState = sheetState,
        shape = shape,
        containerColor = colors.lightBg,
        dragHandle = null,
        contentWindowInsets = { WindowInsets.navigationBars }
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp)
        ) {
            // Groups the single action row in its own rounded block, separate from the cancel
            // block below.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = MaterialTheme.colorScheme.secondaryBg,
                        shape = RoundedCornerShape(12.dp)
                    )
            ) {
                // Exactly one action row is ever shown. A true isSelf gives delete; a false one
                // gives report.
                if (dynamic.isSelf) {
                    Box(modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .debounceClickable {
                            scope.launch {
                                // The order is hide, then the action callback, then onDismiss. One
                                // tap therefore delivers two callbacks to the caller, and both
                                // arrive after the sheet has closed.
                                sheetState.hide()
                                onClickDelete()
                                onDismiss()
                            }
                        }, contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(id = R.string.dynamic_delete),
                            color = ERROR,
                            style = MaterialTheme.typography.primary
                        )
                    }
                } else {
                    Box(modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .debounceClickable {
                            scope.launch {
                                // Same order as the delete path, with onClickReport in place of
                                // onClickDelete.
                                sheetState.hide()
                                onClickReport()
                                onDismiss()
                            }
                        }, contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(id = R.string.dynamic_report),
                            color = ERROR,
                            style = MaterialTheme.typography.primary
                        )
                    }
                }
            }

            // The cancel row sits 8dp below the action block and matches its 56dp height and 12dp
            // corners.
            Box(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth()
                    .height(56.dp)
                    .background(
                        color = MaterialTheme.colorScheme.secondaryBg,
                        shape = RoundedCornerShape(12.dp)
                    )
                    .debounceClickable {
                        // Cancel follows the same path as an outside tap: hide, then onDismiss,
                        // with no action callback.
                        scope.launch {
                            sheetState.hide()
                            onDismiss()
                        }
                    }, contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(id = com.jallano.lib.common.R.string.cancel),
                    style = MaterialTheme.typography.primary
                )
            }
        }
    }

}
