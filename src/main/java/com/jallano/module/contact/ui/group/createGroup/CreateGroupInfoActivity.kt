/*
 * Builds a Compose form for a new group's avatar, name and notice, and passes them with the member
 * list to CreateGroupViewmodel.createGroup when the create button is pressed. The three inputs
 * live in remembered Compose state inside Content, and initialGroupName seeds only the name.
 * memberList is read at click time and sent as it stands. The base activity gets its colors, title
 * and view model through the overrides.
 */
package com.jallano.module.contact.ui.group.createGroup

import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.WhisperTheme
import com.jallano.lib.base.ui.theme.hint
import com.jallano.lib.common.R
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.AvatarPicker
import com.jallano.lib.common.ui.InputText
import com.jallano.lib.common.ui.TextButton
import com.jallano.module.contact.R as ContactR

class CreateGroupInfoActivity : BaseComposeActivity() {
    /**
     * The viewModels delegate creates the view model lazily, scoped to this activity, so it
     * outlives configuration changes while the form state below does not.
     */
    private val viewmodel: CreateGroupViewmodel by viewModels()

    /**
     * Read only by the remember initializer in Content, so a change after the first composition
     * never reaches the name field.
     */
    @JvmField
    var initialGroupName: String = ""

    /**
     * Sent to createGroup with whatever contents it holds when the button is clicked.
     */
    @JvmField
    var memberList: ArrayList<String> = arrayListOf()

    @Composable
    override fun getContainerColor() = MaterialTheme.colorScheme.primaryContainer

    @Composable
    override fun getTitleContainerColor() = MaterialTheme.colorScheme.primaryContainer

    @Composable
    override fun BoxScope.Content() {
        // Plain remember keeps these values across recompositions but not across activity
        // recreation. The avatar starts empty and is replaced with each value the picker reports.
        var avatar by remember { mutableStateOf("") }
        var groupName by remember { mutableStateOf(initialGroupName) }
        var groupNotice by remember { mutableStateOf("") }

        // Creating is only possible once a non-blank group name is entered
        val canCreate by remember {
            // Recomposes readers only when the Boolean flips. For example, typing "a" after "  "
            // turns it from false to true, but further letters cause no change.
            derivedStateOf {
                groupName.isNotBlank()
            }
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 36.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(20.dp))
            // The callback receives the picked avatar value and stores it, which recomposes the
            // picker with it.
            AvatarPicker(avatar = avatar, defaultAvatar = R.drawable.common_ic_default_group_avatar, editable = true) {
                avatar = it
            }
            Spacer(modifier = Modifier.height(36.dp))
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(
                    text = stringResource(id = ContactR.string.contact_create_group_info_group_name),
                    modifier = Modifier.padding(start = 7.dp),
                    style = MaterialTheme.typography.hint
                )
                Spacer(modifier = Modifier.height(12.dp))
                // take(16) keeps the first 16 UTF-16 characters, so a pasted 20-character name is
                // cut to 16. Whitespace counts toward the limit even though an all-blank name
                // keeps the button disabled.
                InputText(
                    value = groupName,
                    onValueChange = {
                        groupName = it.take(16)
                    },
                    hint = stringResource(id = ContactR.string.contact_create_group_info_group_name_hint),
                    singleLine = true
                )
                Spacer(modifier = Modifier.height(32.dp))
                Text(
                    text = stringResource(id = ContactR.string.contact_create_group_info_group_notice),
                    modifier = Modifier.padding(start = 7.dp),
                    style = MaterialTheme.typography.hint
                )
                Spacer(modifier = Modifier.height(12.dp))
                // Multi-line and fixed at 170dp high, with text capped at 10000 characters. An
                // empty notice does not block creation.
                InputText(
                    value = groupNotice,
                    onValueChange = {
                        groupNotice = it.take(10000)
                    },
                    modifier = Modifier.height(170.dp),
                    hint = stringResource(id = ContactR.string.contact_create_group_info_group_notice_hint),
                    singleLine = false
                )
                Spacer(modifier = Modifier.height(20.dp))
                TextButton(
                    text = stringResource(id = ContactR.string.contact_create_group_info_create),
                    modifier = Modifier.fillMaxWidth(),
                    enabled = canCreate
                ) {
                    // Values go out unchanged, so a name with leading or trailing spaces is sent
                    // with them.
                    viewmodel.createGroup(memberList, groupName, avatar, groupNotice)
                }
            }

        }

    }

    /**
     * The title comes from the contact module's resources, not the common R imported above.
     */
    override fun getTitleText(): String {
        return getString(ContactR.string.contact_create_group_info)
    }

    override fun getViewModel(): BaseViewModel {
        return viewmodel
    }

    override fun initData() {

    }

    /**
     * Renders Content inside WhisperTheme on a white background.
     */
    @Composable
    private fun PreviewContent() {
        WhisperTheme {
            Box(
                modifier = Modifier.background(Color.White)
            ) {
                Content()
            }
        }
    }

}
