/*
 * Shows a feedback form where the user types text and attaches images, then hands both to the view
 * model for submission. The inherited BoxScope.Content entry point draws the private form and
 * passes it a callback that forwards the text and image paths to
 * FeedbackViewModel.submitImageFeedback. The form keeps its own input state, and ImageInput
 * reports image picks back into that state. The base activity supplies the title and the
 * background colours through the overridden getters.
 */
package com.jallano.module.account.ui.feedback

import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.luck.picture.lib.entity.LocalMedia
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.base.ui.theme.primary
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.FeedbackInput
import com.jallano.lib.common.ui.ImagePicker
import com.jallano.lib.common.ui.TextButton
import com.jallano.lib.common.utils.debounceClick
import com.jallano.module.account.R

class FeedbackActivity : BaseComposeActivity() {

    /**
     * Created lazily on first access by the viewModels delegate and scoped to this activity, so it
     * outlives configuration changes.
     */
    private val feedbackViewModel by viewModels<FeedbackViewModel>()
    /**
     * Gives the base class the same instance that the submit callback uses.
     */
    override fun getViewModel(): BaseViewModel = feedbackViewModel

    override fun getTitleText(): String = getString(R.string.account_about_feedback)

    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    @Composable
    override fun getTitleContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    @Composable
    override fun BoxScope.Content() {
        // Adapts the form's submit callback to the view model, which keeps the form free of any
        // view model reference.
        Content { content, paths ->
            feedbackViewModel.submitImageFeedback(content, paths)
        }
    }

    @Composable
    private fun Content(onClickSubmit: (content: String, imgs: List<String>) -> Unit) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Held with rememberSaveable, so the typed text is restored after the activity is
            // recreated.
            var contentInput by rememberSaveable { mutableStateOf("") }
            // Held with plain remember, so the picked images are lost when the activity is
            // recreated, unlike the text above.
            var selectedMediaList by remember { mutableStateOf<List<LocalMedia>>(emptyList()) }

            // Recomputed only when the text changes, and the button recomposes only when the
            // result flips. Any non-empty text, even only spaces, enables submit.
            val submitEnabled by remember { derivedStateOf { contentInput.isNotEmpty() } }
            //intput container
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .clip(RoundedCornerShape(12.dp))
                    .background(MaterialTheme.colorScheme.primaryContainer)
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The 500-character limit is passed to FeedbackInput, and every edit is written
                // straight back into contentInput.
                FeedbackInput(
                    maxLength = 500,
                    label = stringResource(R.string.account_feedback),
                    placeHolder = stringResource(R.string.account_feedback_hint),
                    content = contentInput,
                    onContentChanged = { contentInput = it }
                )
                Spacer(modifier = Modifier.height(32.dp))
                // Allows at most 5 images, and each change replaces the whole list rather than
                // adding to it.
                ImageInput(
                    maxCount = 5,
                    list = selectedMediaList,
                ) {
                    selectedMediaList = it
                }
            }
            Spacer(modifier = Modifier.height(40.dp))
            val text = stringResource(id = R.string.account_feedback_submit)
            // Enabled only while submitEnabled is true. Clicks go through debounceClick with a
            // 1000 ms window.
            TextButton(
                text = text,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp),
                enabled = submitEnabled,
                onClick = debounceClick(debounceTime = 1000L) {
                    // Reads the state at click time, so it sends the current text and one path per
                    // picked image, taken from availablePath. With no images, it sends an empty
                    // list.
                    onClickSubmit.invoke(contentInput, selectedMediaList.map { it.availablePath })
                },
            )
        }
    }

    /**
     * Puts a label above ImagePicker. It passes maxCount on as maxSize and relays the picker's
     * list changes unchanged.
     */
    @Composable
    private fun ImageInput(
        maxCount: Int,
        list: List<LocalMedia>,
        onMediaListChanged: (List<LocalMedia>) -> Unit,
    ) {
        Column {
            Text("上传图片", style = MaterialTheme.typography.primary)
            Spacer(modifier = Modifier.height(8.dp))
            ImagePicker(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                maxSize = maxCount,
                mediaList = list,
                onMediaListChanged = { onMediaListChanged(it) }
            )
        }
    }

}
