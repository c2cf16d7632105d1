/*
 * Builds a search screen over the user's collected items. A custom top bar holds the search field,
 * whose edits and submit go to the activity-level view model. The body lists results from a child
 * view model that is set to a single fixed category with search turned on. Select mode and the
 * selected list live on activityViewModel and are shared by the list, the bottom action row and
 * forwarding. A tap either selects an item or opens it, a long press opens an operator dialog, and
 * forwarding opens a conversation picker whose result sends the items through the chat service.
 */
package com.jallano.module.account.ui.collect.search

import android.content.Intent
import android.os.Build
import androidx.activity.viewModels
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.tencent.qcloud.tuicore.TUICore
import com.therouter.TheRouter
import com.jallano.api.service.ChatService
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.datamodel.CollectInfo
import com.jallano.lib.common.datamodel.ForwardTargetInfo
import com.jallano.lib.common.datamodel.UIState
import com.jallano.lib.common.ui.EmpView
import com.jallano.lib.common.ui.SearchComposeInput
import com.jallano.module.account.R
import com.jallano.module.account.compose.CollectBottomActionRow
import com.jallano.module.account.compose.CollectItem
import com.jallano.module.account.compose.CollectOperatorDialog
import com.jallano.module.account.compose.FileItem
import com.jallano.module.account.compose.ImageItem
import com.jallano.module.account.compose.LinkItem
import com.jallano.module.account.compose.TextItem
import com.jallano.module.account.compose.VideoItem
import com.jallano.module.account.model.CollectCategory
import com.jallano.module.account.ui.collect.CollectChildViewModel
import com.jallano.module.account.ui.collect.CollectViewModel
import kotlinx.coroutines.launch

class CollectSearchActivity : BaseComposeActivity() {
    /**
     * Activity-scoped model that owns the search key updates, the search trigger, select mode and
     * the selected list.
     */
    private val activityViewModel: CollectViewModel by viewModels()
    /**
     * Activity-scoped model that owns the displayed list, the page state, the loading flag and the
     * operator dialog target, and performs open, top and delete actions.
     */
    private val childViewModel: CollectChildViewModel by viewModels()

    @Composable
    override fun isCustomTopBar(): Boolean = true

    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    /**
     * The base activity is handed the activity-level model, not the child model that drives the
     * list.
     */
    override fun getViewModel(): BaseViewModel {
        return activityViewModel
    }

    @Composable
    override fun CustomTopBarCompose() {
        // Remembering the State object keeps the same instance across recompositions, while the
        // delegated read still follows its current value.
        val searchKey by remember { childViewModel.searchKey }
        val focusManager = LocalFocusManager.current
        // The bar draws its own status-bar inset as top padding, then takes a fixed 44dp row.
        Box(
            modifier = Modifier
                .padding(top = WindowInsets.statusBars.asPaddingValues().calculateTopPadding())
                .height(44.dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            val keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Search
            )
            // Focus is cleared before searching so the soft keyboard closes when the IME search
            // key is pressed.
            val keyboardActions = KeyboardActions(
                onSearch = {
                    focusManager.clearFocus()
                    activityViewModel.onClickSearch()
                }
            )
            // Cancel closes the screen. Clear empties the key and searches again at once, so the
            // list is reloaded with an empty key rather than keeping the old results.
            SearchComposeInput(modifier = Modifier.padding(start = 12.dp),
                key = searchKey,
                hint = stringResource(com.jallano.lib.common.R.string.common_search),
                keyboardOptions = keyboardOptions,
                keyboardActions = keyboardActions,
                12.dp,
                12.dp,
                onCancel = {
                    finish()
                }, onKeyChange = {
                    activityViewModel.updateSearchKey(it)
                }, onClear = {
                    activityViewModel.updateSearchKey("")
                    activityViewModel.onClickSearch()
                })
        }
    }

    @Composable
    override fun BoxScope.Content() {
        val scope = rememberCoroutineScope()
        val currentKeyboard = LocalSoftwareKeyboardController.current
        // One fixed category built from id 0, the all-category label and a list holding 0; the
        // search screen never switches categories.
        val category =
            CollectCategory(0, R.string.account_collect_category_all, arrayListOf(0))
        Box(modifier = Modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                // Hide the soft keyboard on the first touch in the content area.
                scope.launch {
                    awaitPointerEventScope {
                        awaitFirstDown()
                        currentKeyboard?.hide()
                    }
                }
            }) {
            CollectPage(category, 0, childViewModel)
        }
    }

    @Composable
    fun CollectPage(
        category: CollectCategory,
        index: Int,
        viewModel: CollectChildViewModel
    ) {
        // Select mode and the operator dialog target are read through remembered State objects, so
        // changes made by either view model recompose this page.
        val selectMode by remember { activityViewModel.selectMode }
        val selectedList = activityViewModel.selectedList
        val childState by remember { viewModel.statePage }
        val isLoading by viewModel.loading.collectAsState()
        val operatorDialogInfo by remember { viewModel.operatorDialogInfo }
        val collectList = viewModel.collectList
        // Keyed on Unit, this runs once when the page enters composition, so the category and
        // search flag are not reapplied on each recomposition.
        LaunchedEffect(Unit) {
            viewModel.setCategory(category)
            viewModel.setEnableSearch(true)
        }
        Column {
            CollectionColumn(selectMode, selectedList, childState, collectList,
                onItemClick = {
                    if (selectMode) {
                        activityViewModel.onClickItem(it)
                    } else {
                        viewModel.onClickItem(this@CollectSearchActivity, it)
                    }
                },
                onItemLongClick = {
                    if (!selectMode) {
                        viewModel.updateOperatorDialogInfo(it)
                    }
                }, modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f))
            // The bottom row appears only in select mode; forward and delete both act on the
            // activity's current selected list.
            if (selectMode) {
                CollectBottomActionRow(
                    modifier = Modifier.height(48.dp),
                    onClickForward = {
                        forwardCollect(activityViewModel.selectedList)
                    },
                    onClickDelete = {
                        viewModel.onClickDelete(activityViewModel.selectedList)
                    }
                )
            }
        }
        // While loading, an empty dialog that ignores back presses and outside taps is shown,
        // which blocks touches on the page until loading ends.
        if (isLoading) {
            Dialog(
                onDismissRequest = {},
                properties = DialogProperties(false, false)
            ) {
            }
        }
        // A non-null target shows the dialog; inside run, this is the long-pressed item, and top
        // is read from it.
        operatorDialogInfo?.run {
            CollectOperatorDialog(
                true,
                top,
                showMultiSelect = true,
                onClickForward = {
                    forwardCollect(listOf(this))
                },
                onClickMultiSelect = {
                    activityViewModel.updateSelectMode(true)
                    activityViewModel.onClickItem(this)
                },
                onClickTop = {
                    viewModel.onClickTop(this)
                },
                onClickDelete = {
                    viewModel.onClickDelete(listOf(this))
                },
                onClickDismiss = {
                    viewModel.updateOperatorDialogInfo(null)
                })
        }
    }

    /**
     * Renders the list and an optional empty view. Each row is wrapped by CollectItem with tap and
     * long-press handlers plus the selection state. Its inner content is chosen by type: 1 text, 2
     * image, 3 video, 4 file and 7 link. Any other type draws no inner content.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    private fun CollectionColumn(
        selectMode: Boolean,
        selectedList: List<CollectInfo>,
        uiState: UIState,
        collectList: List<CollectInfo>,
        onItemClick: (CollectInfo) -> Unit,
        onItemLongClick: (CollectInfo) -> Unit,
        modifier: Modifier = Modifier
    ) {
        LazyColumn(modifier = modifier) {
            items(count = collectList.size,
                key = { collectList[it].id },
                contentType = { collectList[it].type }) {
                val data = collectList[it]
                CollectItem(Modifier.combinedClickable(
                    onLongClick = { onItemLongClick(data) },
                    onClick = { onItemClick(data) }
                ), data, selectMode, selectedList) { info ->
                    val type by remember(data.type) { derivedStateOf { data.type } }
                    when (type) {
                        1 -> {
                            TextItem(data)
                        }

                        2 -> {
                            ImageItem(info)
                        }

                        3 -> {
                            VideoItem(info)
                        }

                        4 -> {
                            FileItem(info)
                        }

                        7 -> {
                            LinkItem(info)
                        }
                    }
                }
            }
            // The empty view needs both a non-loading state and an empty list, so it does not
            // flash while the first results load.
            if (uiState !is UIState.Loading && collectList.isEmpty()) {
                item(key = "empty", contentType = "emptyView") {
                    EmpView(com.jallano.lib.common.R.drawable.common_empty_view, height = 100.dp)
                }
            }
        }
    }

    private fun forwardCollect(collectList: List<CollectInfo>) {
        // An empty selection opens no picker.
        if (collectList.isEmpty()) return
        // The picker is forced into multi-select and told how many messages are being forwarded,
        // for example 3 for three selected items.
        val intent = TheRouter.build("chat/forwardSelectConversation")
            .withBoolean("multiSelect", true)
            .withBoolean("forceMultiSelect", true)
            .withInt("forwardType", 0)
            .withInt("forwardMessageCount", collectList.size)
            .createIntent(this)
        // The callback does nothing when the result carries no data intent, as after a cancelled
        // picker.
        TUICore.startActivityForResult(this, intent) {
            it.data?.let { result ->
                val selectList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    result.getParcelableArrayListExtra("selectedList", ForwardTargetInfo::class.java)
                } else {
                    result.getParcelableArrayListExtra<ForwardTargetInfo>("selectedList")
                }
                selectList?.run {
                    // A missing leave message becomes an empty string, so sendCollect always
                    // receives a non-null text.
                    val leaveMessage = it.data?.getStringExtra("leaveMessage") ?: ""
                    // Sending and leaving select mode happen only when at least one target was
                    // chosen. Select mode is still switched off if no ChatService is registered,
                    // even though nothing is sent then.
                    if (isNotEmpty()) {
                        val chatService = TheRouter.get(ChatService::class.java)
                        chatService?.run {
                            sendCollect(collectList, leaveMessage, selectList)
                        }
                        activityViewModel.updateSelectMode(false)
                    }
                }
            }
        }
    }
}
