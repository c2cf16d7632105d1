/*
 * Shows a group's notice and lets a permitted user edit it, then returns the saved text to the
 * caller. The plain fields groupId, originGroupNotice and canEdit are read when the screen loads
 * and when it is drawn. The notice text and edit mode are Compose state, so changing them redraws
 * the input, the hint, the character counter and the title button. Saving goes through
 * groupModifyViewModel. Its modifyNoticeSuccess flow, collected in initData, ends the activity
 * with the new notice as the result.
 */
package com.jallano.module.contact.ui.group.info

import android.content.Intent
import android.os.SystemClock
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.base.ui.theme.lightInputTextColor
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.InputText
import com.jallano.module.contact.R
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class GroupNoticeActivity : BaseComposeActivity() {

    private val groupModifyViewModel: GroupModifyViewModel by viewModels()

    /**
     * Passed to modifyGroupNotice when saving. It is not read anywhere else in this screen.
     */
    var groupId: String = ""
    /**
     * The notice as it was on entry. It seeds the editable text in initData and is sent beside the
     * edited text when saving.
     */
    var originGroupNotice: String = ""
    /**
     * Text shown in the input. onValueChange keeps it at 10000 characters or fewer.
     */
    private val groupNotice = mutableStateOf("")
    /**
     * Plain field, not Compose state, so setting it after the first drawing does not redraw the
     * title button or the counter.
     */
    var canEdit: Boolean = false
    /**
     * Only ever set to true, by the edit button. It decides readOnly, the hint, whether the
     * counter shows and which title button appears.
     */
    private var editMode = mutableStateOf(false)

    /**
     * Attached to the input in Content. The edit button uses it to move focus into the text as
     * editing starts.
     */
    val focusRequester = FocusRequester()

    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    @Composable
    override fun getTitleContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    override fun initData() {
        // The notice is copied here rather than at field creation, so any value set on
        // originGroupNotice after construction is still used.
        groupNotice.value = originGroupNotice
        lifecycleScope.launch {
            // Each success emission puts the new notice in an Intent under "groupNotice", sets
            // RESULT_OK and finishes the activity.
            groupModifyViewModel.modifyNoticeSuccess.collectLatest { newNotice ->
                val intent = Intent()
                intent.putExtra("groupNotice", newNotice)
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    @Composable
    override fun BoxScope.Content() {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(if (canEdit) 450.dp else 430.dp)
                    .background(color = MaterialTheme.colorScheme.secondaryBg, shape = RoundedCornerShape(9.dp)),
                contentAlignment = Alignment.TopCenter
            ) {
                // derivedStateOf recomputes only when editMode changes. Read-only mode shows the
                // empty-notice text, and edit mode shows the prompt.
                val hint by remember {
                    derivedStateOf {
                        if (editMode.value) {
                            R.string.contact_group_notice_hint
                        } else {
                            R.string.contact_group_notice_empty_hint
                        }
                    }
                }

                // Typed or pasted text is cut with take, so pasting 10005 characters keeps the
                // first 10000.
                InputText(
                    value = groupNotice.value,
                    onValueChange = { value: String ->
                        groupNotice.value = value.take(10000)
                    },
                    hint = stringResource(hint),
                    modifier = Modifier
                        .height(430.dp)
                        .focusRequester(focusRequester),
                    singleLine = false,
                    readOnly = !editMode.value,
                    backgroundColor = MaterialTheme.colorScheme.secondaryBg
                )
                // The counter appears only while an editor is editing. It reads the length through
                // derivedStateOf.
                if (canEdit && editMode.value) {
                    val inputLength by remember {
                        derivedStateOf {
                            groupNotice.value.length
                        }
                    }
                    Text(
                        text = "($inputLength/10000)",
                        modifier = Modifier
                            .align(alignment = Alignment.BottomEnd)
                            .padding(start = 0.dp, top = 0.dp, end = 12.dp, bottom = 16.dp),
                        color = lightInputTextColor,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    }

    override fun getTitleText(): String {
        return getString(R.string.contact_group_notice_title)
    }

    @Composable
    override fun TitleRightAction() {
        if (canEdit) {
            Box(
                modifier = Modifier
                    .padding(end = 12.dp),
                contentAlignment = Alignment.Center
            ) {
                if (editMode.value) {
                    // Each branch remembers its own last-click time. Switching branches starts the
                    // other button from 0.
                    val lastClick = remember {
                        mutableLongStateOf(0L)
                    }
                    com.jallano.lib.common.ui.TextButton(
                        text = stringResource(com.jallano.lib.common.R.string.common_save),
                        modifier = Modifier.size(width = 52.dp, height = 30.dp),
                        contentPadding = PaddingValues(0.dp),
                        onClick = {
                            val currentTime = SystemClock.uptimeMillis()
                            val timeDiff = currentTime - lastClick.longValue
                            if (timeDiff > 1000L) {
                                // Debounce: a click fires only if more than 1000 ms passed since
                                // the previous click. The time is stored even for ignored clicks,
                                // so taps every 600 ms fire once and then never again. The first
                                // click passes because lastClick starts at 0.
                                groupModifyViewModel.modifyGroupNotice(groupId, groupNotice.value, originGroupNotice)
                            }
                            lastClick.longValue = currentTime
                        }
                    )
                } else {
                    val lastClick = remember {
                        mutableLongStateOf(0L)
                    }
                    com.jallano.lib.common.ui.TextButton(
                        text = stringResource(R.string.contact_group_notice_edit),
                        modifier = Modifier.size(width = 52.dp, height = 30.dp),
                        contentPadding = PaddingValues(0.dp),
                        onClick = {
                            val currentTime = SystemClock.uptimeMillis()
                            val timeDiff = currentTime - lastClick.longValue
                            if (timeDiff > 1000L) {
                                // Same debounce. Setting editMode swaps this button for the save
                                // button and makes the input writable.
                                editMode.value = true
                                // Focus goes to the input already attached to focusRequester, so
                                // the user can type at once.
                                focusRequester.requestFocus()
                            }
                            lastClick.longValue = currentTime
                        }
                    )
                }
            }
        }
    }

    /**
     * Hands the base class the same view model that performs the save.
     */
    override fun getViewModel(): BaseViewModel {
        return groupModifyViewModel
    }
}
