// Stand-in for the chat UI kit's contact list (com.tencent.qcloud.tuikit.tuicontact), which is not
// served, as this app set it up: a plain list of its header entries (friend requests, group
// notifications, black list: the app's pages), then the entries that parts of the app register
// as contact-list extensions ("ContactItemClassicID", TUICore), then the friends that the app's
// ContactService lists, each opening the friend card. It reloads whenever it shows.
package com.tencent.qcloud.tuikit.tuicontact.classicui.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.jallano.api.model.FriendInfo
import com.jallano.api.service.ContactService
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionInfo
import com.therouter.TheRouter
import kotlinx.coroutines.launch

class TUIContactFragment : Fragment() {
    private val extensions = mutableStateOf(emptyList<TUIExtensionInfo>())
    private val friends = mutableStateOf(emptyList<FriendInfo>())

    private val headers = listOf(
        "New friends" to "contact/friendNotification",
        "Group notifications" to "contact/groupNotification",
        "Blocked users" to "contact/blackList",
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply { setContent { ContactList() } }

    override fun onResume() {
        super.onResume()
        if (!isHidden) reload()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) reload()
    }

    private fun reload() {
        extensions.value = TUICore.getExtensionList("ContactItemClassicID", null)
        viewLifecycleOwner.lifecycleScope.launch {
            friends.value = runCatching { TheRouter.get(ContactService::class.java)?.getFriendList() }.getOrNull().orEmpty()
        }
    }

    @Composable
    private fun ContactList() {
        LazyColumn {
            items(headers) { (label, path) -> Entry(label) { TheRouter.build(path).navigation() } }
            items(extensions.value) { info -> Entry(info.text) { info.extensionListener?.onClicked(HashMap()) } }
            items(friends.value, key = { it.userId }) { friend ->
                Entry(friend.displayName) { TheRouter.build("contact/friendInfo").withString("userId", friend.userId).navigation() }
            }
        }
    }

    @Composable
    private fun Entry(text: String, onClick: () -> Unit) {
        Text(text, Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp))
        HorizontalDivider()
    }
}
