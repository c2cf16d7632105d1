/*
 * Builds a Compose screen for filing a report against a user, group or post, identified by the id
 * and type fields. initData asks the view model for the list of report reasons and sets the screen
 * title. Content reads the view model's type, reason list and selected reason as state, while the
 * typed text and the chosen images stay in local state. Tapping the reason row opens a bottom
 * sheet, and each item in it passes the choice to the view model. The submit button stays disabled
 * until a reason, non-blank text and at least one image are all present, then hands the text and
 * the image paths to the view model.
 */
package com.jallano.module.account.ui.report

import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.luck.picture.lib.entity.LocalMedia
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.RequiredContentColor
import com.jallano.lib.base.ui.theme.TEXT_BBBBBBBB
import com.jallano.lib.base.ui.theme.WhisperTheme
import com.jallano.lib.base.ui.theme.divE4
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.base.ui.theme.primary
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.FeedbackInput
import com.jallano.lib.common.ui.ImagePicker
import com.jallano.lib.common.ui.TextButton
import com.jallano.lib.common.utils.debounceClick
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.module.account.R
import com.jallano.module.account.model.ReportType

import kotlinx.coroutines.launch

class ReportActivity : BaseComposeActivity() {

    /**
     * Public JVM field with no accessors, so it can be assigned directly. initData passes it
     * unchanged, together with type, to getReportTypeList, so both fields need their values before
     * initData runs.
     */
    @JvmField
    var id = ""

    /**
     * Chooses the title in initData. ImageInput reads this field directly, rather than the view
     * model's type, to pick its description text.
     */
    @JvmField
    var type = 1 // 1：用户 2：群组 3：动态

    /**
     * Scoped to this activity through viewModels(), and exposed to the base activity through
     * getViewModel.
     */
    private val viewModel: GroupReportViewmodel by viewModels()

    @Composable
    override fun getContainerColor(): Color = MaterialTheme.colorScheme.lightBg

    @Composable
    override fun getTitleContainerColor(): Color = MaterialTheme.colorScheme.lightBg

    override fun getViewModel(): BaseViewModel? {
        return viewModel
    }

    /**
     * Sends the reason-list request before the title is set. Both steps read the fields, so type
     * 2, for example, requests the list with type 2 and sets the account_report_group title.
     * Values outside 1 to 3 fall to the else branch.
     */
    override fun initData() {
        viewModel.getReportTypeList(id, type)
        val title = when (type) {
            1 -> getString(R.string.account_report_user)
            2 -> getString(R.string.account_report_group)
            3 -> getString(R.string.account_report_dynamic)
            else -> ""
        }
        viewModel.setTitleStr(title)
    }

    @Composable
    override fun BoxScope.Content() {
        // This local type comes from viewModel.type, not from the activity field, and it shadows
        // that field inside Content. It is the value ReportContentColumn receives for choosing its
        // hint.
        val type by remember {
            viewModel.type
        }
        // Controls whether ReportTypeMenu composes the sheet. A tap on the reason row sets it to
        // true, and the menu's onDismiss sets it back to false.
        var showBottomMenu = remember {
            mutableStateOf(false)
        }

        val reportTypeList = remember {
            viewModel.reportTypeList
        }

        val selectedReportType by remember {
            viewModel.selectedReportType
        }

        // rememberSaveable keeps the typed text when the activity is recreated. The selected
        // images on the next line use plain remember, so they are cleared on recreation.
        var contentInput = rememberSaveable { mutableStateOf("") }

        var selectedMediaList = remember { mutableStateOf(listOf<LocalMedia>()) }

        // derivedStateOf recomputes only when one of the three states it reads changes. Example:
        // with a reason chosen, one image and text "  ", isNotBlank is false and the button is
        // disabled. Typing "spam" makes all three conditions true and enables it.
        val canSubmit by remember {
            derivedStateOf {
                 selectedReportType != null && contentInput.value.isNotBlank() && selectedMediaList.value.isNotEmpty()
            }
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Shows the selected reason's name, or empty text while none is chosen. The
            // debounceClickable modifier opens the sheet when the row is tapped.
            ReportTypeRow(
                selectedReportType,
                Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth()
                    .height(48.dp)
                    .background(
                        MaterialTheme.colorScheme.secondaryBg,
                        RoundedCornerShape(12.dp)
                    )
                    .padding(horizontal = 16.dp)
                    .debounceClickable(
                        onClick = {
                            showBottomMenu.value = true
                        }
                    )
            )

            // The text and the image list are hoisted here. The child only reports edits through
            // its callbacks, and these lambdas write them back into the local states read by
            // canSubmit.
            ReportContentColumn(
                type = type,
                contentInput = contentInput.value,
                onContentInputChanged = {
                   contentInput.value = it
                },
                selectedMediaList = selectedMediaList.value,
                onSelectedMediaListChanged = {
                    selectedMediaList.value = it
                },
                modifier = Modifier
                    .padding(top = 20.dp)
                    .fillMaxWidth()
                    .background(
                        MaterialTheme.colorScheme.secondaryBg,
                        RoundedCornerShape(12.dp)
                    )
                    .padding(16.dp)
            )

            TextButton(
                text = stringResource(id = R.string.account_feedback_submit),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp),
                enabled = canSubmit,
                onClick = debounceClick(1000L) {
                    // Passes only the text and the realPath of each picked media item. The
                    // selected reason is not an argument to this call.
                    viewModel.reportSubmit(
                        contentInput.value,
                        selectedMediaList.value.map {
                            it.realPath
                        }
                    )
                }
            )
        }

        // Composed outside the Column, so the sheet takes no space in the vertical layout. A
        // picked reason goes to viewModel.onClickReportType, and the row shows whatever
        // selectedReportType then holds.
        ReportTypeMenu(
            showMenu = showBottomMenu.value,
            onDismiss = {
                showBottomMenu.value = false
            },
            reportTypeList = reportTypeList,
            onClickItem = {
                viewModel.onClickReportType(it)
            }
        )

    }

    @Composable
    private fun ReportTypeRow(type: ReportType?, modifier: Modifier = Modifier) {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = buildAnnotatedString {
                    append(stringResource(R.string.account_report_type))
                    withStyle(
                        style = SpanStyle(
                            color = RequiredContentColor
                        )
                    ) {
                        append(stringResource(com.jallano.lib.common.R.string.common_feedback_required))
                    }
                },
                style = MaterialTheme.typography.primary
            )
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = type?.name ?: "",
                    color = TEXT_BBBBBBBB,
                    style = MaterialTheme.typography.bodyLarge,
                )
                Image(
                    painter = painterResource(id = com.jallano.lib.common.R.drawable.arrow_right),
                    contentDescription = "chooseReportType",
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .size(width = 17.dp, height = 14.dp)
                )
            }
        }
    }

    @Composable
    private fun ReportContentColumn(
        type: Int,
        contentInput: String,
        onContentInputChanged: (String) -> Unit,
        selectedMediaList: List<LocalMedia>,
        onSelectedMediaListChanged: (List<LocalMedia>) -> Unit,
        modifier: Modifier = Modifier,
    ) {
        // Keyed on type, so the hint string is looked up again only when type changes. It is
        // resolved with the activity's getString rather than stringResource.
        val hint by remember(type) {
            derivedStateOf {
                when (type) {
                    1 -> {
                        getString(R.string.account_report_user_desc_hint)
                    }

                    2 -> {
                        getString(R.string.account_report_group_desc_hint)
                    }

                    3 -> {
                        getString(R.string.account_report_dynamic_desc_hint)
                    }

                    else -> ""
                }
            }
        }
        Column(
            modifier = modifier
        ) {
            // Input is capped at 500 characters through maxLength. This composable holds no text
            // of its own and forwards every edit to its caller.
            FeedbackInput(
                maxLength = 500,
                label = stringResource(id = R.string.account_report_desc),
                placeHolder = hint,
                content = contentInput,
                onContentChanged = { onContentInputChanged(it) }
            )
            Spacer(modifier = Modifier.height(32.dp))
            // Up to 5 images are offered; the count is passed to the picker as maxSize.
            ImageInput(
                count = 5,
                list = selectedMediaList,
                onMediaListChanged = { onSelectedMediaListChanged(it) }
            )
        }
    }

    @Composable
    private fun ImageInput(count: Int, list: List<LocalMedia>, onMediaListChanged: (List<LocalMedia>) -> Unit) {
        val title = buildAnnotatedString {
            append(stringResource(R.string.account_report_image))
            withStyle(
                style = SpanStyle(
                    color = RequiredContentColor
                )
            ) {
                append(stringResource(com.jallano.lib.common.R.string.common_feedback_required))
            }
        }

        // Keyed on the activity's type field, because ImageInput has no type parameter. Types 1
        // and 2 share account_report_image_desc, and type 3 uses
        // account_report_dynamic_image_desc.
        val desc by remember(type) {
            derivedStateOf {
                when (type) {
                    1 -> {
                        getString(R.string.account_report_image_desc)
                    }

                    2 -> {
                        getString(R.string.account_report_image_desc)
                    }

                    3 -> {
                        getString(R.string.account_report_dynamic_image_desc)
                    }

                    else -> ""
                }
            }
        }
        Column(
            modifier = Modifier
        ) {
            Text(
                text = title,
                style = MaterialTheme.typography.primary
            )
            Text(
                text = desc,
                modifier = Modifier.padding(top = 8.dp),
                color = TEXT_BBBBBBBB,
                style = MaterialTheme.typography.titleSmall
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The picker is limited to count items. Its list and change callback are the
            // selectedMediaList state hoisted in Content.
            ImagePicker(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                maxSize = count,
                mediaList = list,
                onMediaListChanged = { onMediaListChanged(it) }
            )
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun ReportTypeMenu(showMenu: Boolean, reportTypeList: List<ReportType>, onDismiss: () -> Unit, onClickItem: (ReportType) -> Unit) {
        // When showMenu is false nothing inside is composed, so the coroutine scope and the sheet
        // state are created fresh each time the sheet opens.
        if (showMenu) {
            val coroutineScope = rememberCoroutineScope()
            // skipPartiallyExpanded set to false lets the sheet rest in a half-expanded position.
            val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)
            ModalBottomSheet(
                onDismissRequest = {
                    coroutineScope.launch {
                        // hide is awaited before onDismiss, so the sheet finishes its hide
                        // animation before showMenu turns false and removes it from composition.
                        sheetState.hide()
                        onDismiss()
                    }
                },
                sheetState = sheetState,
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                containerColor = MaterialTheme.colorScheme.secondaryBg,
                dragHandle = null,
                contentWindowInsets = { WindowInsets(0, 0, 0, 0) },
            ) {
                LazyColumn(
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp)
                ) {
                    // One row per entry in reportTypeList, and the index picks the ReportType
                    // shown in that row.
                    items(reportTypeList?.size ?: 0) {
                        val type = reportTypeList!![it]
                        GroupItem(
                            type,
                            onClick = {
                                onClickItem(type)
                                coroutineScope.launch {
                                    sheetState.hide()
                                    onDismiss()
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    @Composable
    fun GroupItem(type: ReportType, onClick: () -> Unit) {
        // Reads viewModel.selectedReportType directly rather than taking the selection as a
        // parameter. It compares with ==, so every row swaps its icon when a different reason
        // becomes selected.
        var selectedIcon = remember {
            derivedStateOf {
                if (viewModel.selectedReportType.value == type) com.jallano.lib.common.R.drawable.ic_selected
                else com.jallano.lib.common.R.drawable.ic_unselected_stroke
            }
        }
        Box(
            modifier = Modifier.debounceClickable(onClick = { onClick() }),
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .height(48.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = type.name, style = MaterialTheme.typography.primary)
                Image(
                    painter = painterResource(id = selectedIcon.value),
                    contentDescription = "selected",
                    modifier = Modifier.size(20.dp)
                )
            }
            // Aligned to the bottom of the Box, so the divider overlays the lower edge of the 48dp
            // row, inset 16dp at the start to match the text.
            HorizontalDivider(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(start = 16.dp)
                    .fillMaxWidth(),
                thickness = 0.5.dp,
                color = MaterialTheme.colorScheme.divE4
            )
        }
    }

    @Preview(showBackground = true, showSystemUi = true, locale = "")
    @Composable
    private fun PreviewContent() {
        WhisperTheme {

        }
    }
}
