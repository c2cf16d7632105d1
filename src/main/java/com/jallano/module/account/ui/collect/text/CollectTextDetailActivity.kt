/*
 * Shows the detail screen for one saved text item. initData asks CollectDetailViewModel to load
 * the item by the injected id. The body and the custom title bar both stay empty until the view
 * model's collectInfo state holds a value. The title bar's right action raises the operator dialog
 * through view model state. The dialog sends pin and delete to the view model, and sends forward
 * through a conversation picker whose chosen targets go to ChatService.
 */
package com.jallano.module.account.ui.collect.text

import android.content.Intent
import android.os.Build
import androidx.activity.viewModels
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.tencent.qcloud.tuicore.TUICore
import com.therouter.TheRouter
import com.therouter.router.Autowired
import com.jallano.api.service.ChatService
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.primary
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.datamodel.CollectInfo
import com.jallano.lib.common.datamodel.ForwardTargetInfo
import com.jallano.module.account.R
import com.jallano.module.account.compose.CollectDetailTitleBar
import com.jallano.module.account.compose.CollectOperatorDialog
import com.jallano.module.account.ui.collect.CollectDetailViewModel

class CollectTextDetailActivity : BaseComposeActivity() {

    /**
     * Scoped to this activity by viewModels(), so the body, the title bar and the dialog callbacks
     * all read and change the same state.
     */
    val viewModel: CollectDetailViewModel by viewModels()

    override fun getViewModel(): BaseViewModel = viewModel

    /**
     * Filled by the matching TheRouter injector from the "id" argument; initData passes it to
     * getCollectInfo as the key of the item to load.
     */
    @Autowired
    var id: String = ""

    @Composable
    override fun isCustomTopBar(): Boolean {
        return true
    }

    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.secondaryBg
    }

    @Composable
    override fun getTitleContainerColor(): Color {
        return MaterialTheme.colorScheme.secondaryBg
    }

    override fun initData() {
        viewModel.getCollectInfo(id)
    }

    @Composable
    override fun BoxScope.Content() {
        // remember keeps the same state object across recompositions. Reading it through the
        // delegate still subscribes, so a newly loaded item or a changed dialog flag redraws the
        // screen.
        val model by remember { viewModel.collectInfo }
        val showOperatorDialog by remember { viewModel.showOperatorDialog }
        // While no item has loaded, neither the text nor the operator dialog is composed.
        model?.let { collectInfo ->
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 20.dp)
                    .fillMaxSize()
            ) {
                Text(text = collectInfo.content, style = MaterialTheme.typography.primary)
            }
            // Visibility comes only from showOperatorDialog. Multi-select is off because the
            // screen holds one item, and forwarding wraps that item in a one-element list.
            CollectOperatorDialog(showOperatorDialog,
                collectInfo.top,
                showMultiSelect = false,
                onClickForward = {
                    forwardCollect(listOf(collectInfo))
                },
                onClickMultiSelect = {},
                onClickTop = {
                    viewModel.onClickTop()
                },
                onClickDelete = {
                    viewModel.onClickDelete()
                },
                onClickDismiss = {
                    viewModel.updateOperatorDialogInfo(false)
                }
            )
        }
    }

    @Composable
    override fun CustomTopBarCompose() {
        val model by remember { viewModel.collectInfo }
        // Like the body, the title bar appears only once an item has loaded; its subtitle is
        // formatted from the source user name and the time.
        model?.let { collectInfo ->
            CollectDetailTitleBar(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(id = R.string.account_collect_detail),
                subtitle = stringResource(
                    id = R.string.account_collect_detail_source,
                    collectInfo.sourceUserName,
                    collectInfo.time
                ),
                onBackClick = {
                    finish()
                },
                onRightClick = {
                    viewModel.updateOperatorDialogInfo(true)
                })
        }
    }

    /**
     * Opens the conversation picker in forced multi-select mode with the number of items being
     * forwarded. When the picker returns, it sends the items, with any leave message, to every
     * selected target.
     */
    private fun forwardCollect(collectList: List<CollectInfo>) {
        // With no items, the picker is never opened.
        if (collectList.isEmpty()) {
            return
        }
        val intent = TheRouter.build("chat/forwardSelectConversation")
            .withBoolean("multiSelect", true)
            .withBoolean("forceMultiSelect", true)
            .withInt("forwardType", 0)
            .withInt("forwardMessageCount", collectList.size)
            .createIntent(this)
        TUICore.startActivityForResult(
            this,
            intent
        ) { result ->
            if (result.data != null) {
                //多选转发
                val selectList = if (Build.VERSION.SDK_INT >= 34) {
                    result.data?.getParcelableArrayListExtra(
                        "selectedList",
                        ForwardTargetInfo::class.java
                    )
                } else {
                    result.data?.getParcelableArrayListExtra<ForwardTargetInfo>("selectedList")
                }
                selectList?.let {
                    // A missing leave message becomes an empty message instead of null.
                    val leaveMsg = result.data?.getStringExtra("leaveMessage")
                        ?: ""
                    // Nothing is sent if no targets came back, or if no ChatService is registered,
                    // because TheRouter.get then returns null.
                    if (it.isNotEmpty()) {
                        TheRouter.get(ChatService::class.java)
                            ?.sendCollect(collectList, leaveMsg, it)
                    }
                }
            }
        }
    }
}
