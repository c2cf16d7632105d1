/*
 * A Compose screen for writing a post that has text and attached media, plus a button in the title
 * bar that publishes it. Content reads the view model's text state and selected media list and
 * passes both to ContentColumn. ContentColumn stacks a text field capped in length above an
 * ImagePicker. Each edit goes back through updateContent or updateSelectedMediaList, so the view
 * model holds the only copy of the draft. TitleRightAction reads the same two sources to decide
 * whether publishing is allowed, then calls release().
 */
package com.jallano.module.dynamic.ui.release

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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.luck.picture.lib.entity.LocalMedia
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.base.ui.theme.primary
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.ImagePicker
import com.jallano.lib.common.ui.TextButton
import com.jallano.lib.common.utils.debounceClick
import com.jallano.module.dynamic.R

class DynamicReleaseActivity : BaseComposeActivity() {

    /**
     * CONTENT_MAX_LENGTH is both the truncation limit in ContentInput and the denominator of its
     * character counter, so changing it changes both.
     */
    companion object{
        /**文章内容最大字数*/
        private const val CONTENT_MAX_LENGTH = 1000
    }

    /**
     * viewModels() scopes the view model to this activity, so the draft survives configuration
     * changes; getViewModel hands the same instance to the base activity.
     */
    private val viewModel: DynamicReleaseViewModel by viewModels()

    override fun getViewModel(): BaseViewModel = viewModel

    @Composable
    override fun getContainerColor() = MaterialTheme.colorScheme.lightBg

    @Composable
    override fun BoxScope.Content() {
        // remember keeps the view model's state holder across recompositions; reading
        // content.value below makes this composable recompose when the text changes.
        val content = remember { viewModel.content }
        val files = viewModel.selectedMediaList

        Column(
            modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxSize()
                .padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            ContentColumn(
                text = content.value,
                onTextChange = viewModel::updateContent,
                mediaList = files,
                onMediaListChanged = viewModel::updateSelectedMediaList,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = MaterialTheme.colorScheme.secondaryBg,
                        shape = RoundedCornerShape(12.dp)
                    )
                    .padding(16.dp)
            )
        }
    }

    @Composable
    override fun TitleRightAction() {
        val content = remember { viewModel.content }
        val files = viewModel.selectedMediaList

        // derivedStateOf recomputes only when the values it reads change, so the button recomposes
        // just when its enabled flag flips. For example, text of only spaces with no media gives
        // false (disabled), and adding one image gives true.
        val isAddEnable = remember {
            derivedStateOf { content.value.isNotBlank() || files.isNotEmpty() }
        }
        Box(modifier = Modifier.padding(end = 12.dp), contentAlignment = Alignment.Center) {
            TextButton(
                text = stringResource(R.string.dynamic_release),
                modifier = Modifier.size(60.dp, 30.dp),
                enabled = isAddEnable.value,
                contentPadding = PaddingValues(0.dp),
                onClick = debounceClick(1000, onClick = {
                    viewModel.release()
                })
            )
        }
    }

    @Composable
    private fun ContentColumn(
        text: String,
        onTextChange: (String) -> Unit,
        mediaList: List<LocalMedia>,
        onMediaListChanged: (List<LocalMedia>) -> Unit,
        modifier: Modifier = Modifier
    ) {
        // The text field sits above the picker, both inside the rounded background set by the
        // caller's modifier.
        Column(modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            ContentInput(text, onTextChange)
            ImagePicker(Modifier.Companion.fillMaxWidth().wrapContentHeight(),
                mediaList = mediaList, onMediaListChanged = onMediaListChanged)
        }
    }

    @Composable
    private fun ContentInput(
        text: String,
        onTextChange: (String) -> Unit
    ) {
        // 输入文本框
        BasicTextField(
            value = text,
            onValueChange = { text ->
                // 限制长度，超过最大字数时截断
                if (text.length <= CONTENT_MAX_LENGTH) {
                    onTextChange(text)
                } else {
                    onTextChange(text.take(CONTENT_MAX_LENGTH))
                }
            },
            textStyle = MaterialTheme.typography.primary,
            modifier = Modifier
                .fillMaxWidth()
                .height(100.dp),
            decorationBox = { innerTextField ->
                Box(modifier = Modifier.fillMaxSize()) {
                    // innerTextField must be called inside decorationBox, or the editable text is
                    // not drawn.
                    innerTextField()
                    // 已输入字数
                    Text(
                        text = "${text.length}/$CONTENT_MAX_LENGTH",
                        modifier = Modifier.align(Alignment.BottomEnd),
                    )
                }
            },
        )
    }

    /**
     * This base-class hook does nothing here, because all screen state comes from the view model.
     */
    override fun initData() {

    }

}
