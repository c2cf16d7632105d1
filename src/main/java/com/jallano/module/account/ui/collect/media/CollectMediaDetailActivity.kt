/*
 * Shows one collected image or video item: a cropped cover loaded from a URL, a play icon over
 * videos, a custom title bar and an operator dialog. initData asks the shared view model to load
 * the item by its routed id. Content and CustomTopBarCompose both read that view model's
 * collectInfo state and draw nothing until it is non-null. The title bar's right button raises the
 * view model's dialog flag, and the dialog's forward action opens a conversation picker whose
 * result is sent through ChatService.
 */
package com.jallano.module.account.ui.collect.media

import android.os.Build
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.tencent.qcloud.tuicore.TUICore
import com.therouter.TheRouter
import com.therouter.router.Autowired
import com.jallano.api.service.ChatService
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.base.utils.ImageUtil
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.datamodel.CollectInfo
import com.jallano.lib.common.datamodel.ForwardTargetInfo
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.module.account.R
import com.jallano.module.account.compose.CollectDetailTitleBar
import com.jallano.module.account.compose.CollectOperatorDialog
import com.jallano.module.account.ui.collect.CollectDetailViewModel

class CollectMediaDetailActivity : BaseComposeActivity() {

    /**
     * Shared by the content, the title bar and getViewModel, so all three see the same loaded item
     * and dialog flag.
     */
    val collectDetailViewModel by viewModels<CollectDetailViewModel>()

    /**
     * Injected by TheRouter from the route parameters; initData passes it to the view model as the
     * key of the item to load.
     */
    @Autowired
    var id = ""


    override fun initData() {
        collectDetailViewModel.getCollectInfo(id)
    }

    @Composable
    override fun BoxScope.Content() {
        // Reading these delegated states recomposes this block whenever the view model replaces
        // their values.
        val collectInfo by remember { collectDetailViewModel.collectInfo }
        val showOperatorDialog by remember { collectDetailViewModel.showOperatorDialog }

        // While the item is null, neither the media nor the operator dialog is composed.
        collectInfo?.let { info ->

            // type 3 is a video
            val isVideo = info.type == 3

            // Picks the video snapshot for videos and the image otherwise, then turns it into a
            // loadable URL through ImageUtil.getOssUrl.
            val mediaUrl by remember {
                derivedStateOf {
                    if (isVideo) {
                        // video, cover image
                        ImageUtil.getOssUrl(info.videoSnapshot)
                    } else {
                        ImageUtil.getOssUrl(info.image)
                    }
                }
            }

            // Column content
            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 20.dp)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // Tapping the media, debounced against repeat taps, asks the view model to open
                // the full media view.
                Box(
                    modifier = Modifier.debounceClickable { collectDetailViewModel.toMediaDetail() },
                    contentAlignment = Alignment.Center
                ) {

                    // Shows a gray placeholder until the image loads, and crops it to fill the
                    // fixed-ratio box with rounded corners.
                    AsyncImage(
                        model = mediaUrl,
                        contentDescription = "image",
                        modifier = Modifier
                            .aspectRatio(0.92702705f)
                            .clip(RoundedCornerShape(4.dp)),
                        placeholder = ColorPainter(Color.Gray),
                        contentScale = ContentScale.Crop
                    )


                    // video icon
                    if (isVideo) {
                        // Centered over the cover by the Box's center alignment, marking the item
                        // as playable.
                        Image(
                            painter = painterResource(com.jallano.lib.common.R.drawable.common_ic_video_play_btn),
                            contentDescription = "",
                            modifier = Modifier.size(68.dp)
                        )
                    }
                }
            }

            // Visibility follows the view model's flag. Multi-select is hidden and does nothing,
            // and forward wraps this single item in a one-element list.
            CollectOperatorDialog(
                show = showOperatorDialog,
                top = info.top,
                showMultiSelect = false,
                onClickForward = { forwardCollect(listOf(info)) },
                onClickMultiSelect = {},
                onClickTop = { collectDetailViewModel.onClickTop() },
                onClickDelete = { collectDetailViewModel.onClickDelete() },
                onClickDismiss = { collectDetailViewModel.updateOperatorDialogInfo(false) }
            )
        }


    }

    override fun getViewModel(): BaseViewModel = collectDetailViewModel

    /**
     * Returns early on an empty list. Otherwise it opens the picker with multi-select forced on
     * and the message count set to the list size, so a single item gives a count of 1.
     */
    private fun forwardCollect(collectList: List<CollectInfo>) {
        if (collectList.isEmpty()) return
        val intent = TheRouter.build("chat/forwardSelectConversation")
            .withBoolean("multiSelect", true)
            .withBoolean("forceMultiSelect", true)
            .withInt("forwardType", 0)
            .withInt("forwardMessageCount", collectList.size)
            .createIntent(this)

        TUICore.startActivityForResult(
            this,
            intent
        ) {
            // API 34 and later use the class-typed getParcelableArrayListExtra; older versions
            // fall back to the reified overload.
            val selectList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                it.data?.getParcelableArrayListExtra(
                    "selectedList",
                    ForwardTargetInfo::class.java
                )
            } else {
                it.data?.getParcelableArrayListExtra<ForwardTargetInfo>("selectedList")
            }

            // A null list, for example when no result data comes back, sends nothing; an empty
            // list is skipped as well. A missing leave message becomes an empty string.
            selectList?.let { targetList ->
                val leaveMessage = it.data?.getStringExtra("leaveMessage") ?: ""

                // 发送消息
                if (targetList.isNotEmpty()) {
                    // If no ChatService is registered, the safe call skips sending.
                    TheRouter.get(ChatService::class.java)
                        ?.sendCollect(collectList, leaveMessage, targetList)
                }
            }
        }
    }

    @Composable
    override fun isCustomTopBar(): Boolean = true


    /**
     * This and getTitleContainerColor return the same secondaryBg, so the content area and the
     * title area share one background.
     */
    @Composable
    override fun getContainerColor(): Color = MaterialTheme.colorScheme.secondaryBg

    @Composable
    override fun getTitleContainerColor(): Color {
        return MaterialTheme.colorScheme.secondaryBg
    }

    /**
     * Composed only once the item is loaded. The subtitle fills the source-user name and time into
     * a string resource, back finishes the activity, and the right button opens the operator
     * dialog.
     */
    @Composable
    override fun CustomTopBarCompose() {
        val collectInfo by remember { collectDetailViewModel.collectInfo }
        collectInfo?.let { info ->
            CollectDetailTitleBar(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(R.string.account_collect_detail),
                subtitle = stringResource(
                    R.string.account_collect_detail_source,
                    info.sourceUserName,
                    info.time
                ),
                onBackClick = { finish() },
                onRightClick = { collectDetailViewModel.updateOperatorDialogInfo(true) }
            )
        }

    }
}
