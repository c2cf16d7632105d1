/*
 * The home screen: Compose content wrapped around one FragmentContainerView. The bottom bar writes
 * the selected Tab ordinal, and a LaunchedEffect keyed on that value calls showTab, which hides
 * the other tabs' fragments and adds or shows the chosen one by its tag. The top bar, the "+"
 * dropdown and the contacts badge read the same observable state, so changing selected or
 * contactUnread recomposes them. onResume, onPause and showTab each report to CommonService
 * whether the messages tab is showing while resumed. Push intents go to PushManager both at start
 * and in onNewIntent.
 */
package com.jallano.appname.main

import com.jallano.lib.im.push.PushManager
import android.content.Intent
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.jallano.api.service.CommonService
import com.jallano.appname.R
import com.jallano.lib.base.bus.FlowBus
import com.jallano.appname.ui.find.mine.FindFragment
import com.jallano.lib.base.ui.theme.boldTitle
import com.jallano.lib.base.ui.theme.primary
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.common.R as CommonR
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.module.account.ui.mine.MineFragment
import com.jallano.module.contact.model.ContactUnreadCountInfo
import com.jallano.module.contact.util.ContactUtil
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuikit.tuicontact.classicui.pages.TUIContactFragment
import com.tencent.qcloud.tuikit.tuiconversation.classicui.page.TUIConversationFragment
import com.therouter.TheRouter
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The home screen (route home/main): four tabs (messages, contacts, find, mine), each a fragment,
 * and the "+" menu of the messages and contacts tabs. The contacts tab shows how many friend
 * requests wait for an answer.
 */
class MainActivity : BaseComposeActivity() {

    /**
     * The entry order is the bar's left-to-right order, and each entry's ordinal is what selected
     * stores. create runs only when no fragment with the entry's tag is found, so each tab's
     * fragment is made at most once while it stays in the fragment manager.
     */
    private enum class Tab(
        @StringRes val label: Int,
        @DrawableRes val icon: Int,
        @DrawableRes val selectedIcon: Int,
        val showAdd: Boolean,
        val create: () -> Fragment,
    ) {
        MESSAGE(R.string.tab_conversation_tab_text, R.drawable.app_ic_message_normal, R.drawable.app_ic_message_selected, true, { TUIConversationFragment() }),
        CONTACT(R.string.tab_contact_tab_text, R.drawable.app_ic_contact_normal, R.drawable.app_ic_contact_selected, true, { TUIContactFragment() }),
        FIND(R.string.app_find, R.drawable.app_ic_find_normal, R.drawable.app_ic_find_selected, false, { FindFragment.newInstance() }),
        MINE(R.string.tab_profile_tab_text, R.drawable.app_ic_mine_normal, R.drawable.app_ic_mine_selected, false, { MineFragment.newInstance() });

        /**
         * Tags such as main_tab_MESSAGE are how showTab finds existing fragments and how initView
         * spots restored ones by their main_tab_ prefix. Renaming an entry or the prefix must keep
         * both in step.
         */
        val tag get() = "main_tab_$name"
    }

    /** The "+" menu: icon, label and the route it opens. */
    private val addMenu = listOf(
        Triple(R.drawable.app_ic_add_friend, R.string.app_add_friend, "contact/addFriend"),
        Triple(R.drawable.app_ic_create_group, R.string.app_create_group, "contact/createGroup"),
        Triple(R.drawable.app_ic_mass_message, R.string.app_mass_message, "chat/massMessage"),
        Triple(R.drawable.app_ic_scan, R.string.app_scan, "common/qrcodeScan"),
    )

    /**
     * Compose state holding a Tab ordinal from 0 to 3. Each new value recomposes both bars and
     * restarts the LaunchedEffect that swaps fragments. It isn't saved across recreation, so a
     * recreated screen starts again on MESSAGE.
     */
    private var selected by mutableIntStateOf(Tab.MESSAGE.ordinal)

    /**
     * Contact notification count, fetched on each resume. The badge is drawn only when it is above
     * 0.
     */
    private var contactUnread by mutableIntStateOf(0)

    /**
     * Looked up through TheRouter on first use. Every call site uses ?., so when the service is
     * null the visibility reports are skipped.
     */
    private val commonService by lazy { TheRouter.get(CommonService::class.java) }

    override fun initView() {
        // The tab container is part of the Compose content, which is not laid out yet when restored
        // fragments would re-attach to it: after a recreation the tabs start afresh.
        val restored = supportFragmentManager.fragments.filter { it.tag?.startsWith("main_tab_") == true }
        if (restored.isNotEmpty()) {
            // commitNow removes them at once, before super.initView runs, so showTab later finds
            // no stale tags and adds new fragments.
            supportFragmentManager.beginTransaction().apply { restored.forEach { remove(it) } }.commitNow()
        }
        super.initView()
        handlePushIntent()
        // A logout (from the settings, a cancelled account or an expired session) returns to login.
        lifecycleScope.launch {
            FlowBus.autoRemoveCollect<Unit>("Login-LogotSuccess").collectLatest {
                // The flags clear the whole task, leaving the login screen as the only one; finish
                // then ends this activity as well.
                TheRouter.build("login/login").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation()
                finish()
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent replaces the stored intent, so handlePushIntent, which reads intent, sees the
        // new notification instead of the one that started the activity.
        setIntent(intent)
        handlePushIntent()
    }

    /** The conversation list counts as seen while the messages tab shows (PushManager then only rings). */
    override fun onResume() {
        super.onResume()
        // Reports true only while the messages tab is selected. It is paired with the false report
        // in onPause, and showTab reports again when the tab changes.
        commonService?.reportConversationPageVisible(selected == Tab.MESSAGE.ordinal)
        // Fetched again on each resume, so the badge follows requests answered on other screens.
        // On error the earlier count stays shown.
        ContactUtil.getContactNotificationCount(object : V2TIMValueCallback<ContactUnreadCountInfo> {
            override fun onSuccess(t: ContactUnreadCountInfo) {
                contactUnread = t.count
            }

            override fun onError(code: Int, desc: String?) {}
        })
    }

    override fun onPause() {
        super.onPause()
        commonService?.reportConversationPageVisible(false)
    }

    /** A notification click that booted the app carries its chat in the extras. */
    private fun handlePushIntent() {
        PushManager.handleIntent(intent)
    }

    @Composable
    override fun isCustomTopBar(): Boolean = true

    @Composable
    override fun CustomTopBarCompose() {
        val tab = Tab.entries[selected]
        // The mine tab draws its own header.
        if (tab == Tab.MINE) return
        Box(
            modifier = Modifier.fillMaxWidth().height(44.dp).padding(horizontal = 16.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            Text(text = stringResource(tab.label), style = MaterialTheme.typography.boldTitle)
            // Only MESSAGE and CONTACT set showAdd, so the find tab shows just its title.
            if (tab.showAdd) {
                AddMenu(modifier = Modifier.align(Alignment.CenterEnd))
            }
        }
    }

    @Composable
    private fun AddMenu(modifier: Modifier = Modifier) {
        // The menu's open state lives in this composable. Picking an item closes the menu before
        // navigating, and a tap outside dismisses it.
        var expanded by remember { mutableStateOf(false) }
        Box(modifier = modifier) {
            Image(
                painter = painterResource(CommonR.drawable.common_btn_add),
                contentDescription = "add",
                modifier = Modifier.size(24.dp).debounceClickable { expanded = true }
            )
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
                modifier = Modifier.background(MaterialTheme.colorScheme.secondaryBg)
            ) {
                addMenu.forEach { (icon, label, path) ->
                    DropdownMenuItem(
                        text = { Text(text = stringResource(label), style = MaterialTheme.typography.primary) },
                        leadingIcon = {
                            Image(painter = painterResource(icon), contentDescription = null, modifier = Modifier.size(20.dp))
                        },
                        onClick = {
                            expanded = false
                            TheRouter.build(path).navigation()
                        }
                    )
                }
            }
        }
    }

    @Composable
    override fun BoxScope.Content() {
        Column(modifier = Modifier.fillMaxSize()) {
            // The factory runs once and gives the container the fixed id R.id.view_pager, which
            // showTab adds fragments into. weight(1f) lets it fill the space above the 56dp tab
            // bar.
            AndroidView(
                factory = { context -> FragmentContainerView(context).apply { id = R.id.view_pager } },
                modifier = Modifier.weight(1f).fillMaxWidth()
            )
            TabBar()
        }
        // Runs once the container above is in place, and again on each tab change.
        LaunchedEffect(selected) { showTab(Tab.entries[selected]) }
    }

    @Composable
    private fun TabBar() {
        Row(
            modifier = Modifier.fillMaxWidth().height(56.dp).background(MaterialTheme.colorScheme.secondaryBg),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Tab.entries.forEach { tab ->
                val isSelected = tab.ordinal == selected
                // indication = null removes the ripple. Tapping the current tab writes the same
                // value, so the LaunchedEffect keyed on selected does not run again.
                Column(
                    modifier = Modifier.weight(1f).clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { selected = tab.ordinal },
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Box {
                        Image(
                            painter = painterResource(if (isSelected) tab.selectedIcon else tab.icon),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp)
                        )
                        // The badge sits at the icon's top-end corner inside the Box; for example,
                        // contactUnread 3 draws a red circle containing 3.
                        if (tab == Tab.CONTACT && contactUnread > 0) {
                            Text(
                                text = "$contactUnread",
                                modifier = Modifier.align(Alignment.TopEnd).background(Color.Red, CircleShape).padding(horizontal = 4.dp),
                                color = Color.White,
                                fontSize = 10.sp
                            )
                        }
                    }
                    Text(
                        text = stringResource(tab.label),
                        fontSize = 11.sp,
                        color = if (isSelected) MaterialTheme.colorScheme.primary else Color.Gray
                    )
                }
            }
        }
    }

    /** Shows the tab's fragment, making it on first use, and hides the others. */
    private fun showTab(tab: Tab) {
        // The RESUMED check makes a call made while the activity isn't resumed report false.
        // onResume then sends the report for the current tab.
        commonService?.reportConversationPageVisible(tab == Tab.MESSAGE && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
        val fm = supportFragmentManager
        fm.beginTransaction().apply {
            // Hides only fragments that already exist, so tabs never opened stay unmade. Hidden
            // fragments are not removed, so their state is kept.
            Tab.entries.filter { it != tab }.forEach { other -> fm.findFragmentByTag(other.tag)?.let { hide(it) } }
            val fragment = fm.findFragmentByTag(tab.tag)
            // commit schedules the transaction instead of running it at once. Transactions run in
            // order, so quick tab switches settle on the last one.
            if (fragment == null) add(R.id.view_pager, tab.create(), tab.tag) else show(fragment)
        }.commit()
    }
}
