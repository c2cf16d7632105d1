/*
 * Draws one report type row of a lazy list by index through the activity's GroupItem. Tapping a
 * row runs the selection callback, then hides and dismisses the sheet in a coroutine on the given
 * scope.
 */
package com.jallano.module.account.ui.report

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import com.jallano.module.account.model.ReportType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
internal class ReportTypeMenuItem(
    private val items: List<ReportType>,
    private val activity: ReportActivity,
    private val scope: CoroutineScope,
    private val onClickItem: (ReportType) -> Unit,
    private val sheetState: SheetState,
    private val onDismiss: () -> Unit
) {
    @Composable
    fun Item(itemScope: LazyItemScope, index: Int) {
        // index must lie within items, or this lookup throws.
        val item = items[index]
        activity.GroupItem(item) {
            // The launch lets the suspending hide run from a plain click callback, and onClickItem
            // runs before the hide starts.
            scope.launch {
                onClickItem(item)
                hideReportTypeMenuItem(sheetState, onDismiss)
            }
        }
    }
}
