/*
 * Builds a Compose settings screen for a one-to-one chat, reading friend info, switch states and a
 * clear-history dialog flag from ChatSettingViewModel and sending each user action back to that
 * same view model. initData hands userId to the view model, and Content then lays out three parts:
 * a profile header, a group of action rows and a group of switches. A confirm dialog sits over
 * them and is driven by the view model's showDel state. Choosing a background builds a list of
 * eight picker entries and starts an image picker for a result. On return it keeps the chosen
 * thumbnail in backgroundUri and passes a combined string to the chat service, keyed by userId.
 */
package com.jallano.module.chat.ui.chatSetting

import android.content.Intent
import android.os.Build
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleOwner
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuikit.timcommon.component.activities.ImageSelectActivity
import com.tencent.qcloud.tuikit.timcommon.util.ScreenUtil
import com.tencent.qcloud.tuikit.tuichat.TUIChatService
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog
import com.therouter.TheRouter
import com.jallano.api.model.FriendInfo
import com.jallano.api.model.UserAddSource
import com.jallano.api.service.AccountService
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.contactsText
import com.jallano.lib.base.ui.theme.contactsUserCardName
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.BoxBgItem
import com.jallano.lib.common.ui.ConfirmDialog
import com.jallano.lib.common.ui.HeadImage
import com.jallano.lib.common.ui.ItemGo
import com.jallano.lib.common.ui.ItemSwitch
import com.jallano.lib.common.ui.UsernameText
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.module.chat.R
import java.io.Serializable
import java.util.HashMap

/**
 * Supplies the title, colours, view model and content slot that BaseComposeActivity asks for
 * through its overrides; every composable below talks to the one chatViewModel instance.
 */
class ChatSettingActivity: BaseComposeActivity() {
    companion object {
        private const val TAG = "ChatSettingActivity"
    }
    /**
     * Partner id used twice: initData passes it to the view model, and the background result is
     * saved under it; whatever it holds when initData runs is what the view model loads.
     */
    var userId = ""
    var from = UserAddSource.ID.source
    /**
     * The literal default string, null and blank all mean no custom background, and
     * setChatBackground then preselects the default entry. After a pick it holds the thumbnail
     * URI, not the local path.
     */
    var backgroundUri: String? = "chat/conversation/background/default/url"

    /**
     * viewModels() creates the view model lazily on first access and scopes it to this activity.
     */
    private val chatViewModel: ChatSettingViewModel by viewModels()
    override fun getTitleText(): String {
        return getString(R.string.chat_c2c_chat_setting)
    }

    override fun getViewModel(): BaseViewModel {
        return chatViewModel
    }

    override fun initData() {
        chatViewModel.init(userId)
    }

    @Composable
    override fun BoxScope.Content() {
        // remember keeps the same State objects across recompositions, and reading value below
        // still subscribes this scope. So the header appears as soon as friendInfo turns non-null,
        // and the dialog follows showDel.
        val friendInfo = remember { chatViewModel.friendInfo }
        val showConfirm = remember { chatViewModel.showDel }
        Column {
            friendInfo.value?.also {
                UserHead(it)
            }
            // Transparent 20dp dividers act only as vertical spacers between the three sections.
            HorizontalDivider(thickness = 20.dp, color = Color.Transparent)
            Item1()
            HorizontalDivider(thickness = 20.dp, color = Color.Transparent)
            Item2()
        }

        // Both buttons dismiss first, but only confirm calls clearMessage, so cancelling leaves
        // the history untouched.
        ConfirmDialog(
            showConfirm.value,
            stringResource(id = R.string.chat_clear_msg),
            onClickDisagree = {chatViewModel.dismissConfirmDialog()},
            onClickConfirm = {
                chatViewModel.dismissConfirmDialog()
                chatViewModel.clearMessage()
            })
    }

    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    @Composable
    override fun getTitleContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    @Composable
    fun UserHead(friendInfo: FriendInfo) {
        // Keyed on displayName, so a FriendInfo with a new name rebuilds this state;
        // derivedStateOf reads a plain property here and tracks no further changes by itself.
        val displayName = remember(friendInfo.displayName) { derivedStateOf { friendInfo.displayName } }
        // Looked up once per composition of this header; the result may be null, which the next
        // line handles.
        val iAccountService = remember { TheRouter.get(AccountService::class.java) }
        // Falls back to 0 when the service is missing or returns nothing; for example, a null
        // service gives 0 and the badge row below is skipped.
        val vipIcon = remember(friendInfo.vipLevel) { derivedStateOf { iAccountService?.getVipImageResource(friendInfo.vipLevel) ?: 0 } }
        Box(
            modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.primaryContainer)
                .padding(vertical = 20.dp)
                .debounceClickable {
                    chatViewModel.toFriendInfo()
                }
        ) {
            Row(
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
            ) {
                HeadImage(model = friendInfo.avatar, false, modifier = Modifier.padding(start = 16.dp, end = 16.dp))

                Column(
                    modifier = Modifier
                        .padding(end = 32.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    UsernameText(
                        displayName.value,
                        friendInfo.vipLevel,
                        MaterialTheme.typography.contactsUserCardName
                    )
                    // Only a positive resource id is passed to painterResource, so no badge image
                    // is built for the 0 fallback.
                    if (vipIcon.value > 0) {
                        Row(
                            modifier = Modifier.height(20.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painter = painterResource(id = vipIcon.value),
                                contentDescription = "vipIcon",
                                modifier = Modifier
                                    .padding(end = 3.dp)
                                    .height(16.dp),
                            )
                        }
                    }
                    // The bio line is added only when the bio has visible text, and it is capped
                    // at two lines with an ellipsis.
                    if (friendInfo.bio.isNotBlank()) {
                        Text(
                            modifier = Modifier.padding(top = 4.dp),
                            text = friendInfo.bio,
                            minLines = 1,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false,
                            style = MaterialTheme.typography.contactsText
                        )
                    }
                }
            }

            // The chevron is aligned to the Box's top end, outside the Row, so it overlays the
            // right edge. The Column's 32dp end padding leaves room for its 16dp size plus 16dp
            // end padding.
            Image(
                painter = painterResource(id = com.jallano.lib.common.R.drawable.common_go),
                contentDescription = "",
                modifier = Modifier
                    .padding(top = 4.dp, end = 16.dp)
                    .align(Alignment.TopEnd).size(16.dp)
            )
        }
    }

    /**
     * Three navigation rows. The clear-history row only raises the view model's dialog flag, and
     * the actual clearing waits for the confirm button in Content.
     */
    @Composable fun Item1(){
        Column(modifier = Modifier.fillMaxWidth()) {
            BoxBgItem {
                ItemGo(
                    modifier = Modifier.fillMaxWidth(),
                    itemKey = "查找聊天记录",
                    onClick = {
                        chatViewModel.toChatHistory()
                    }
                )
            }

            BoxBgItem {
                ItemGo(
                    modifier = Modifier.fillMaxWidth(),
                    itemKey = "清空聊天记录",
                    onClick = {
                        chatViewModel.showDelMessageDialog()
                    }
                )
            }

            BoxBgItem {
                ItemGo(
                    modifier = Modifier.fillMaxWidth(),
                    itemKey = "设置当前聊天背景",
                    onClick = {
                        setChatBackground()
                    }
                )
            }
        }
    }

    @Composable
    fun Item2() {
        // The switches display these State values as they are. A toggle calls the view model
        // setter, and the switch changes only once the view model updates the matching State.
        val pinned = remember { chatViewModel.pinned }
        val doNotDisturb = remember { chatViewModel.doNotDisturb }
        val fold = remember { chatViewModel.fold }
        BoxBgItem {
            pinnedItem(pinned = pinned, lifecycleOwner = this@ChatSettingActivity)
        }
        BoxBgItem {
            doNotDisturbItem(doNotDisturb = doNotDisturb, lifecycleOwner = this@ChatSettingActivity)
        }
    }

    @Composable
    fun pinnedItem(pinned: State<Boolean>, lifecycleOwner: LifecycleOwner) {
        // Forwards the new checked value straight to the view model's pinning call.
        ItemSwitch(Modifier, "置顶聊天", pinned.value) { chatViewModel.setConversationPinned(it) }
    }

    @Composable
    fun doNotDisturbItem(doNotDisturb: State<Boolean>, lifecycleOwner: LifecycleOwner) {
        // Forwards the new checked value to the view model's do-not-disturb call.
        ItemSwitch(Modifier, "消息免打扰", doNotDisturb.value) { chatViewModel.setNotReceiveMessage(it) }
    }

    private fun setChatBackground() {
        // The list gets the default entry first, then seven remote entries, eight in total.
        val dataList: MutableList<ImageSelectActivity.ImageBean> = ArrayList<ImageSelectActivity.ImageBean>()
        val imageBean = ImageSelectActivity.ImageBean()
        // The default entry sets only isDefault and carries no image or thumbnail URI.
        imageBean.isDefault = true
        dataList.add(imageBean)
        // The range 1..7 is inclusive; each index fills the %s slot of both format strings, giving
        // one full-size URI and one thumbnail URI per entry.
        for (i in 1..7) {
            val bean = ImageSelectActivity.ImageBean()
            var uri = String.format("https://im.sdk.qcloud.com/download/tuikit-resource/conversation-backgroundImage/backgroundImage_%s_full.png", "" + i)
            bean.setImageUri(uri)
            uri = String.format("https://im.sdk.qcloud.com/download/tuikit-resource/conversation-backgroundImage/backgroundImage_%s.png", "" + i)
            bean.setThumbnailUri(uri)
            dataList.add(bean)
        }
        val intent = Intent(this, ImageSelectActivity::class.java)
        intent.putExtra("title", resources.getString(R.string.chat_background))
        intent.putExtra("spanCount", 2)
        // The picker is set to two columns with items at 42% of the screen width and a 3:2 shape.
        // For example, a 1080 px screen gives 453 px wide (453.6 truncated) and 302 px high.
        val width = (ScreenUtil.getScreenWidth(TUIChatService.getAppContext()) * 0.42f).toInt()
        intent.putExtra("itemWidth", width)
        intent.putExtra("itemHeight", (width / 1.5f).toInt())
        intent.putExtra("data", dataList as Serializable?)
        // With no custom background stored, the default entry itself is preselected; otherwise a
        // new entry is built from the stored URI.
        if (backgroundUri.isNullOrBlank() || backgroundUri == "chat/conversation/background/default/url") {
            intent.putExtra("selected", imageBean as Serializable?)
        }else{
            intent.putExtra("selected", ImageSelectActivity.ImageBean(backgroundUri,"",false) as Serializable?)
        }
        intent.putExtra("needDownload", true)
        // The callback runs when the picker returns; all work after this point happens only in
        // that callback.
        TUICore.startActivityForResult(this, intent, object : ActivityResultCallback<ActivityResult?> {
            override fun onActivityResult(result: ActivityResult?) {
                // A null result or a missing data intent returns early, for example when the
                // picker closes without sending an intent, and the stored background stays as it
                // was.
                if (result == null) {
                    return
                }
                val data = result.data
                if (data == null) {
                    return
                }
                // Below API 34 the untyped getter is used and its type is checked by hand. From 34
                // on, the typed overload is used; both paths end in null if the extra is not an
                // ImageBean.
                val imageBean = if (Build.VERSION.SDK_INT < 34)
                    run {
                        val obj = data.getSerializableExtra("data")
                        if (ImageSelectActivity.ImageBean::class.java.isInstance(obj))
                            obj as ImageSelectActivity.ImageBean else null
                    }
                else
                    data.getSerializableExtra("data", ImageSelectActivity.ImageBean::class.java)
                // A missing bean is logged, and the method returns without touching backgroundUri
                // or the chat service.
                if (imageBean == null) {
                    TUIChatLog.e(TAG, "onActivityResult imageBean is null")
                    return
                }
                val newBackgroundUri = imageBean.localPath
                val newBgUri = imageBean.thumbnailUri
                TUIChatLog.d(TAG, "onActivityResult backgroundUri = $newBackgroundUri")
                // Only the thumbnail is kept here, so the next call to setChatBackground
                // preselects an entry built from this thumbnail URI.
                backgroundUri = newBgUri
                val extMap = HashMap<String, String>()
                extMap["chatId"] = userId
                // stored as "thumbnail,localPath"
                val uri = "$newBgUri,$newBackgroundUri"
                // Persists the combined string for userId through the chat service; for example,
                // thumbnail T and local path P are sent as T,P.
                TUIChatService.getInstance().setChatBackground(userId, uri)
            }
        })
    }
}
