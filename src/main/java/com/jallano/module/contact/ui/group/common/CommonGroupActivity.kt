/*
 * Shows a scrolling list of groups for one user id as a Compose screen. initData sets the screen
 * title and asks the view model to load the list for userId. Content then renders the view model's
 * commonGroupList, one GroupItem row per group, and a tap on a row passes that group to the view
 * model's toGroupChat.
 */
package com.jallano.module.contact.ui.group.common

import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.divE4
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.base.ui.theme.primary
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.common.R
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.HeadImage
import com.jallano.lib.common.utils.debounceClickable

class CommonGroupActivity : BaseComposeActivity() {

    /**
     * Scoped to this activity by viewModels(), and getViewModel returns this same instance, so the
     * base class and the list use one view model.
     */
    private val commonViewModel: CommonGroupViewModel by viewModels()

    /**
     * initData reads this when it loads the list, and it starts empty, so it must be set before
     * initData runs or the load receives an empty id.
     */
    var userId: String = ""

    // 页面容器色
    @Composable
    override fun getContainerColor(): Color = MaterialTheme.colorScheme.lightBg
    @Composable
    override fun getTitleContainerColor(): Color = MaterialTheme.colorScheme.lightBg

    override fun initData() {
        // The format argument is an empty string, so any placeholder in the title resource is
        // filled with nothing.
        commonViewModel.setTitleStr(getString(com.jallano.module.contact.R.string.contact_common_group, ""))
        commonViewModel.getCommonGroupList(userId)
    }

    @Composable
    override fun BoxScope.Content() {
        GroupMangerList()
    }

    @Composable
    fun GroupMangerList(){
        val groupList = commonViewModel.commonGroupList
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // Each row reads the group's avatar and displayName, and the click lambda captures
            // that same group object for toGroupChat.
            items(groupList){
               GroupItem(it.avatar,it.displayName) {
                   commonViewModel.toGroupChat(it)
               }
            }
        }
    }

    override fun getViewModel(): BaseViewModel = commonViewModel


    @Composable
    fun GroupItem(url:String,name: String,toUserPage: () -> Unit) {
        Box {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(64.dp)
                    .background(color = MaterialTheme.colorScheme.secondaryBg)
                    .debounceClickable(onClick = toUserPage),
                verticalAlignment = Alignment.CenterVertically,
            ) {

                HeadImage(
                    model = url,
                    modifier = Modifier
                        .padding(start = 16.dp, end = 8.dp)
                        .size(44.dp),
                    placeholderRes = R.drawable.common_ic_default_group_avatar
                )

                Text(
                    text = name,
                    modifier = Modifier
                        .weight(1f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.primary
                )

            }

            // The 68dp start inset is 16dp padding, plus the 44dp avatar, plus 8dp padding, so the
            // divider starts in line with the name text.
            HorizontalDivider(
                modifier = Modifier.padding(start = 68.dp),
                thickness = 0.5.dp,
                color = MaterialTheme.colorScheme.divE4
            )
        }
    }
}
