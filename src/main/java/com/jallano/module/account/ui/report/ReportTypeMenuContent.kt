/*
 * Renders the report-type picker shown in a bottom sheet: a header row with a close icon and a
 * title, then a list of report types. Tapping the close icon hides the sheet in a coroutine and
 * calls onDismiss afterwards. Tapping a type with an empty next list hands it to onClickItem.
 * Tapping a type that has entries in next instead writes its id and name into the activity's
 * currentReportTypeId and currentReportTypeName, and nothing here closes the sheet in that case.
 */
package com.jallano.module.account.ui.report

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jallano.lib.base.ui.theme.primary
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.module.account.model.ReportType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ReportTypeMenuContent(
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val onDismiss: () -> Unit,
    private val reportTypeList: List<ReportType>,
    private val activity: ReportActivity,
    private val onClickItem: (ReportType) -> Unit
) {
    /**
     * Declared as a ColumnScope extension, so it can only be called from inside a column-scoped
     * content lambda, such as a sheet's body.
     */
    @Composable
    fun ColumnScope.Content() {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A fixed 44 dp header row: the title is centred by contentAlignment, while the close
            // icon overrides this with CenterStart.
            Box(modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxWidth()
                .height(44.dp),
                contentAlignment = Alignment.Center,
            ) {
                Image(
                    painter = painterResource(id = com.jallano.lib.common.R.drawable.ic_close),
                    contentDescription = "close",
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 12.dp)
                        .size(24.dp)
                        .debounceClickable {
                            // hide() suspends, so it must run in the supplied scope. onDismiss
                            // runs only after hide returns. If the coroutine is cancelled while
                            // hiding, the cancellation exception ends it before onDismiss is
                            // called.
                            scope.launch {
                                sheetState.hide()
                                onDismiss()
                            }
                        }
                )
                Text(
                    text = stringResource(id = com.jallano.module.account.R.string.account_report_type),
                    style = MaterialTheme.typography.primary.copy(
                        fontSize = 17.sp,
                        fontWeight = FontWeight.W500
                    )
                )
            }
            // The list is sized by its items. The background fills only the area inside the 12 dp
            // vertical padding.
            LazyColumn(modifier = Modifier
                .padding(vertical = 12.dp)
                .background(MaterialTheme.colorScheme.primaryContainer)
            ) {
                // The index is unused. The end icon is shown exactly when the type has entries in
                // next, matching the branch taken on click.
                itemsIndexed(reportTypeList) { _, reportType ->
                    TextItem(
                        title = reportType.name,
                        showEndIcon = reportType.next.isNotEmpty()
                    ) {
                        // An empty next marks a final choice, which goes straight to the caller.
                        if (reportType.next.isEmpty()) {
                            onClickItem(reportType)
                        } else {
                            // For a type with entries in next, its id and name are stored on the
                            // activity instead of calling onClickItem.
                            activity.currentReportTypeId = reportType.id
                            activity.currentReportTypeName = reportType.name
                        }
                    }
                }

            }
        }
    }
}
