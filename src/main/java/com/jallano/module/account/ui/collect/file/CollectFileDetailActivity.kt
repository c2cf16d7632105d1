/*
 * Shows one saved file item as an icon, its content text and its size, then either a downloaded
 * marker with an open button or a blank spacer with a download button, chosen by the view model's
 * file-exists flag. State is held in CollectDetailViewModel: initData asks it to load the item by
 * id, and both composables read its collectInfo, fileExist and showOperatorDialog holders. The
 * title's more icon raises an operator dialog whose top and delete actions call back into the view
 * model. Forward opens a conversation picker and passes the picked targets to ChatService.
 */
package com.jallano.module.account.ui.collect.file

import android.os.Build
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.tencent.qcloud.tuicore.TUICore
import com.therouter.TheRouter
import com.jallano.api.service.ChatService
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.hint
import com.jallano.lib.base.ui.theme.primary
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.base.ui.theme.text8b
import com.jallano.lib.common.R
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.datamodel.CollectInfo
import com.jallano.lib.common.datamodel.ForwardTargetInfo
import com.jallano.lib.common.ui.TextButton
import com.jallano.lib.common.ui.WtOutlinedButton
import com.jallano.lib.common.utils.debounceClick
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.module.account.compose.CollectOperatorDialog
import com.jallano.module.account.ui.collect.CollectDetailViewModel

class CollectFileDetailActivity : BaseComposeActivity() {

    /**
     * Key of the item to load. initData passes it to getCollectInfo unchanged, so it must hold the
     * item's id before initData runs.
     */
    var id: String = ""

    /**
     * viewModels() scopes the instance to this activity, so the loaded item and dialog flag
     * survive configuration changes.
     */
    val viewModel: CollectDetailViewModel by viewModels()

    /**
     * Gives the base class the same activity-scoped instance the composables read from.
     */
    override fun getViewModel(): BaseViewModel = viewModel

    /**
     * Body and title bar both use secondaryBg, so the screen shows one continuous background.
     */
    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.secondaryBg
    }

    @Composable
    override fun getTitleContainerColor(): Color {
        return MaterialTheme.colorScheme.secondaryBg
    }

    /**
     * Starts the load. Content and TitleRightAction draw nothing until collectInfo turns non-null.
     */
    override fun initData() {
        viewModel.getCollectInfo(id)
    }

    @Composable
    override fun BoxScope.Content() {
        // The holder object is remembered once and its value is read on each pass. While it is
        // null, the whole body is skipped, operator dialog included.
        val collectInfo = remember { viewModel.collectInfo }.value
        // The holder itself is kept so the dialog's visibility is read where the dialog is built.
        val showDialog = remember { viewModel.showOperatorDialog }
        collectInfo?.let {
            // This one flag picks both the status row and the action button below it.
            val exist = remember { viewModel.fileExist }.value
            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 20.dp)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(id = R.drawable.common_ic_file),
                    contentDescription = "",
                    modifier = Modifier.padding(top = 114.dp)
                )
                Text(
                    text = it.content,
                    modifier = Modifier.padding(top = 22.dp),
                    style = MaterialTheme.typography.primary.copy(
                        fontSize = 17.sp,
                        fontWeight = FontWeight.W600,
                        textAlign = TextAlign.Center
                    )
                )
                // The item's fileSize is passed as the format argument of the size string
                // resource.
                Text(
                    text = stringResource(com.jallano.module.account.R.string.account_collect_detail_file_size, it.fileSize),
                    modifier = Modifier.padding(top = 20.dp),
                    style = MaterialTheme.typography.text8b
                )
                // Downloaded state shows a 20dp check icon followed by the downloaded label.
                if (exist) {
                    Row(
                        modifier = Modifier.padding(top = 36.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_selected),
                            contentDescription = "",
                            modifier = Modifier.size(20.dp)
                        )
                        Text(
                            text = stringResource(com.jallano.module.account.R.string.account_collect_detail_file_downloaded),
                            modifier = Modifier.padding(start = 8.dp),
                            style = MaterialTheme.typography.hint
                        )
                    }
                } else {
                    // An empty row with a fixed 20dp height matches the marker icon's size, so the
                    // button below shifts little between states.
                    Row(
                        modifier = Modifier
                            .padding(top = 36.dp)
                            .height(20.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top
                    ) {

                    }
                }
                // When the file exists, the outlined open button asks the view model to open it.
                // Otherwise a text button starts the download. Both handlers are wrapped in
                // debounceClick with a 1000 ms window.
                if (exist) {
                    WtOutlinedButton(
                        stringResource(com.jallano.module.account.R.string.account_collect_detail_file_open),
                        modifier = Modifier
                            .padding(top = 125.dp)
                            .fillMaxWidth(),
                        callback = debounceClick(debounceTime = 1000L) {
                            viewModel.openFile()
                        }
                    )
                } else {
                    TextButton(
                        stringResource(com.jallano.module.account.R.string.account_collect_detail_file_download),
                        modifier = Modifier
                            .padding(top = 125.dp)
                            .fillMaxWidth(),
                        onClick = debounceClick(debounceTime = 1000L) {
                            viewModel.downloadFile()
                        }
                    )
                }
            }
            // The dialog is composed whenever an item is loaded. Its visibility follows
            // showDialog.value, which the title icon sets to true and dismiss sets back to false.
            // Forward wraps the single shown item in a one-element list.
            CollectOperatorDialog(
                show = showDialog.value,
                top = it.top,
                false,
                onClickDismiss = {
                    viewModel.updateOperatorDialogInfo(false)
                },
                onClickTop = {
                    viewModel.onClickTop()
                },
                onClickForward = {
                    forwardCollect(listOf(it))
                },
                onClickMultiSelect = {
                },
                onClickDelete = {
                    viewModel.onClickDelete()
                }
            )
        }
    }

    @Composable
    override fun TitleRightAction() {
        val collectInfo = remember { viewModel.collectInfo }.value
        collectInfo?.let {
            // The more icon appears only after the item has loaded. Tapping it asks the view model
            // to show the operator dialog.
            Image(
                painter = painterResource(id = R.drawable.chat_reply_more_icon),
                contentDescription = "",
                modifier = Modifier
                    .padding(end = 16.dp)
                    .debounceClickable {
                        viewModel.updateOperatorDialogInfo(true)
                    }
            )
        }
    }

    /**
     * Opens the forward picker with multiSelect and forceMultiSelect both true, forwardType 0, and
     * forwardMessageCount set to the list size (1 when called from the dialog). An empty list
     * returns before any intent is built.
     */
    private fun forwardCollect(collectList: List<CollectInfo>) {
        if (collectList.isEmpty()) return
        val intent = TheRouter
            .build("chat/forwardSelectConversation")
            .withBoolean("multiSelect", true)
            .withBoolean("forceMultiSelect", true)
            .withInt(
                "forwardType",
                0
            )
            .withInt(
                "forwardMessageCount",
                collectList.size
            )
            .createIntent(this)
        // The picker reports back through this callback. A result with no data sends nothing.
        TUICore.startActivityForResult(this, intent) { result ->
            if (result.data != null) {
                // On API 34 and above the typed overload reads the ForwardTargetInfo list. Older
                // versions use the deprecated untyped call.
                val selectedList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    result.data!!.getParcelableArrayListExtra(
                        "selectedList",
                        ForwardTargetInfo::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    result.data!!.getParcelableArrayListExtra("selectedList")
                }
                // A missing leave message becomes an empty string rather than null.
                val leaveMessage = result.data?.getStringExtra("leaveMessage") ?: ""
                // Sending happens only when at least one target was picked. If no ChatService is
                // found, the safe call skips sending.
                if (selectedList != null && selectedList.isNotEmpty()) {
                    TheRouter.get(ChatService::class.java)?.sendCollect(collectList, leaveMessage, selectedList)
                }
            }
        }
    }
}
