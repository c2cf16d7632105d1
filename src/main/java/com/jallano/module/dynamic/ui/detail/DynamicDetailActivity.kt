/*
 * Shows the detail screen for one dynamic and routes its actions through DynamicDetailViewModel.
 * initData loads the dynamic by id, so id must already hold the wanted value when initData runs.
 * Content and TitleRightAction only read view-model state and call its methods, so every dialog
 * opens and closes by changing that state. The title "more" action fills moreDialogInfo, which
 * shows DynamicMoreDialog. Choosing delete there puts the dynamic's id into deleteDialogInfo,
 * which shows ConfirmDialog, and confirming or declining resets it to an empty string.
 */
package com.jallano.module.dynamic.ui.detail

import androidx.activity.viewModels
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.ConfirmDialog
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.module.dynamic.R
import com.jallano.module.dynamic.compose.DynamicItem
import com.jallano.module.dynamic.compose.DynamicMoreDialog

class DynamicDetailActivity : BaseComposeActivity() {

    private val detailViewModel: DynamicDetailViewModel by viewModels()

    // Filled in by DynamicDetailActivity__TheRouter__Autowired
    @JvmField
    var id: String = ""

    override fun initData() {
        // If nothing was injected, id keeps its default of an empty string and that is what gets
        // requested.
        detailViewModel.getDynamicDetail(id)
    }

    override fun getViewModel(): BaseViewModel = detailViewModel

    @Composable
    override fun BoxScope.Content() {
        // The delegated state objects are remembered once, and reading them through `by`
        // recomposes this content whenever the view model changes their values.
        val dynamicInfo by remember { detailViewModel.dynamicInfo }
        val moreDialogInfo by remember { detailViewModel.moreDialogInfo }
        val deleteDialogInfo by remember { detailViewModel.deleteDialogInfo }

        // The item is drawn only after the detail has loaded and dynamicInfo is non-null.
        dynamicInfo?.let {
            DynamicItem(
                dynamic = it,
                false,
                onClickDynamic = { },
                onClickUser = { userId, userName ->
                    detailViewModel.toUserDynamic(userId, userName)
                },
                onClickMore = { },
                onClickMedia = { position, mediaList ->
                    detailViewModel.toMediaDetail(position, mediaList)
                }
            )
        }

        // The dialog stays open while moreDialogInfo is non-null, and dismissing it sets that
        // value back to null. Delete stores the dynamic's id to open the confirmation, and report
        // passes the same id on.
        moreDialogInfo?.let {
            DynamicMoreDialog(
                dynamic = it,
                onDismiss = {
                    detailViewModel.updateMoreDialogInfo(null)
                },
                onClickDelete = {
                    detailViewModel.updateDeleteDialogInfo(it.id)
                },
                onClickReport = {
                    detailViewModel.toReport(it.id)
                },
            )
        }

        // The dialog shows only while deleteDialogInfo is not blank. Confirming calls
        // deleteDynamic with the stored id first and then clears it, which hides the dialog.
        ConfirmDialog(
            show = deleteDialogInfo.isNotBlank(),
            tips = stringResource(R.string.dynamic_delete_dialog_title),
            onClickDisagree = {
                detailViewModel.updateDeleteDialogInfo("")
            },
            onClickConfirm = {
                detailViewModel.deleteDynamic(deleteDialogInfo)
                detailViewModel.updateDeleteDialogInfo("")
            },
            confirmText = stringResource(R.string.dynamic_delete_dialog_confirm)
        )
    }

    @Composable
    override fun TitleRightAction() {
        val dynamicInfo by remember { detailViewModel.dynamicInfo }
        Text(
            text = stringResource(R.string.dynamic_detail_more),
            modifier = Modifier
                .padding(start = 0.dp, top = 0.dp, end = 16.dp, bottom = 0.dp)
                .debounceClickable {
                    // Tapping before the detail has loaded does nothing, because dynamicInfo is
                    // still null.
                    dynamicInfo?.let {
                        detailViewModel.updateMoreDialogInfo(it)
                    }
                },
            style = MaterialTheme.typography.bodyLarge,
        )
    }

    override fun getTitleText(): String = getString(R.string.dynamic_detail)

    override fun getBottomPadding(): Dp = 0.dp
}
