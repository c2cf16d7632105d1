/*
 * Shows the current user's blocked contacts as a scrolling list of rows, each with an avatar, a
 * name and a remove button. The data flow starts in initData, which asks the view model to load
 * the list; the composable then reads viewModel.blackList and renders one UserCompose row per
 * entry. Tapping a row calls toUserCard, and the remove button calls removeItem, throttled to one
 * call per second. The title text and both container colours come from the base activity's
 * override hooks.
 */
package com.jallano.module.contact.ui.friend.black

import android.os.SystemClock
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.base.ui.theme.primary
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.base.ui.theme.tertiary
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.HeadImage
import com.jallano.lib.common.ui.TextDelButton
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.module.contact.R

class BlackListActivity : BaseComposeActivity() {

    /**
     * Created lazily and scoped to this activity; getViewModel hands this same instance to the
     * base class.
     */
    private val viewModel: BlackListViewModel by viewModels()


    /**
     * Starts the load before any row can be tapped; rows only appear once blackList has entries.
     */
    override fun initData() {
        viewModel.loadBlackList()
    }

    @Composable
    override fun BoxScope.Content() {
        BlackList()
    }

    @Composable
    fun BlackList() {
        // Read on each composition, so the rows mirror whatever the view model currently holds.
        val blackList = viewModel.blackList
        LazyColumn(
            modifier = Modifier.fillMaxSize()
        ) {
            // Each row's lambdas capture that row's own info object, so remove and open always
            // target the entry that was shown.
            items(blackList) { info ->
                UserCompose(
                    info.avatar, info.displayName, callback = {
                        viewModel.removeItem(info)
                    }, toUserPage = {
                        viewModel.toUserCard(info)
                    }
                )
            }
        }

    }

    override fun getViewModel(): BaseViewModel {
        return viewModel
    }

    @Composable
    override fun getTitleContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    override fun getTitleText(): String {
        return getString(R.string.contact_blacklist)
    }


    @Composable
    fun UserCompose(
        url: String, name: String, callback: () -> Unit, toUserPage: () -> Unit
    ) {
        // A tap anywhere on the row, outside the remove button, opens the user card through
        // debounceClickable.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp)
                .background(MaterialTheme.colorScheme.secondaryBg)
                .debounceClickable(onClick = { toUserPage() }),
            verticalAlignment = Alignment.CenterVertically
        ) {
            HeadImage(
                url, modifier = Modifier
                    .padding(start = 16.dp, end = 8.dp)
                    .size(44.dp)
            )

            // weight(1f) gives the name all width left after the avatar and button, so a long name
            // is ellipsized on one line instead of pushing the button off screen.
            Text(
                text = name,
                style = MaterialTheme.typography.primary,
                modifier = Modifier.weight(1f, fill = true),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            val text = stringResource(R.string.contact_blacklist_remove)
            val textButtonStyle =
                MaterialTheme.typography.tertiary.copy(fontSize = 14.sp, fontWeight = FontWeight.W400)
            val contentPadding = PaddingValues(horizontal = 12.dp, vertical = 0.dp)
            val textButtonModifier = Modifier
                .padding(start = 8.dp, end = 16.dp)
                .height(30.dp)

            // Remembered per row, so each row throttles its own button. The starting value 0 lets
            // the first click through once uptime exceeds one second.
            val lastTimeClicked = remember { mutableLongStateOf(0L) }
            // The timestamp is updated on every click, even an ignored one. Example: clicks at
            // 5000, 5600 and 6400 ms give intervals of 600 and 800, so only the first runs; a
            // steady run of quick clicks keeps pushing the window back.
            val onClick: () -> Unit = {
                // 计算距离上次点击的时间差
                val currentTimeMillis = SystemClock.uptimeMillis()
                val interval = currentTimeMillis - lastTimeClicked.longValue
                if (interval > 1000) {
                    callback()
                }
                lastTimeClicked.longValue = currentTimeMillis
            }
            // The throttled onClick is passed in here, so removal depends on this wrapper rather
            // than on any debounce inside the button.
            TextDelButton(
                text = text,
                style = textButtonStyle,
                modifier = textButtonModifier,
                contentPadding = contentPadding,
                onClick = onClick
            )
        }
    }


}
