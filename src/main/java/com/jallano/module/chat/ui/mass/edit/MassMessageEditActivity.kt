/*
 * Builds the Compose screen for writing one mass message, either text or a single image, and
 * sending it to a list of friend or group targets. The activity fields forwardType and
 * forwardTargetList are read during composition and again when send is tapped. The send type, text
 * and selected media are read from the view model. Content places the edit card and then the
 * target list in a LazyColumn, and EditContainer shows TextInput or ImageInput depending on the
 * send type. Both inputs pass edits back through viewModel.updateText or updateSelectedMediaList,
 * and TitleRightAction works out whether send is enabled from the same values before calling
 * viewModel.massMessage.
 */
package com.jallano.module.chat.ui.mass.edit

import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.luck.picture.lib.entity.LocalMedia
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.lightBackground
import com.jallano.lib.base.ui.theme.lightInputTextColor
import com.jallano.lib.base.ui.theme.lightPrimary
import com.jallano.lib.base.ui.theme.LightVariantBg2
import com.jallano.lib.base.ui.theme.Primary5
import com.jallano.lib.base.ui.theme.RequiredContentColor
import com.jallano.lib.base.ui.theme.titleFontColor
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.base.ui.theme.primary
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.base.ui.theme.subtitleText
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.datamodel.ForwardTargetInfo
import com.jallano.lib.common.ui.CommonTitleText
import com.jallano.lib.common.ui.HeadImage
import com.jallano.lib.common.ui.ImagePicker
import com.jallano.lib.common.ui.TextButton
import com.jallano.lib.common.utils.debounceClick
import com.jallano.module.chat.R
import com.jallano.module.chat.model.MassMessageForwardType
import com.jallano.module.chat.model.MassMessageSendType

/**
 * forwardType and forwardTargetList are plain fields, not Compose state, so assigning them after
 * the first composition does not by itself redraw the title or target list. With the defaults, the
 * screen shows the friend layout with no targets.
 */
class MassMessageEditActivity : BaseComposeActivity() {

    /**
     * Caps the text input: longer input is cut to this many characters, and the counter under the
     * field shows it as the maximum.
     */
    companion object {

        // 文字类型最大输入长度200
        private const val TEXT_MAX_LENGTH = 200
    }

    // mass viewmodel
    private val viewModel: MassMessageEditViewModel by viewModels()

    // 转发方式
    @JvmField
    var forwardType: MassMessageForwardType = MassMessageForwardType.FRIEND

    // 转发目标
    @JvmField
    var forwardTargetList: List<ForwardTargetInfo> = emptyList()

    /**
     * The body and the title bar both return lightBg, so the title area has the same colour as the
     * content behind it.
     */
    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    @Composable
    override fun getTitleContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    /**
     * Returns the same instance that Content and TitleRightAction read, so the base class works
     * with the screen's state.
     */
    override fun getViewModel(): BaseViewModel = viewModel

    @Composable
    override fun BoxScope.Content() {
        // 持有数据
        val sendType = remember { viewModel.sendType }
        // remember keeps the holder object from the first composition. Its .value is read at each
        // use below, so later text is still passed to EditContainer.
        val messageText = remember { viewModel.text }
        // Not wrapped in remember; the current list is read from the view model on every
        // composition of Content.
        val mediaList = viewModel.selectedMediaList

        // 转发目标标题
        val targetTitleRes = when (forwardType) {
            // The when is an expression over both forward types, so a new enum value will not
            // compile until it is given a title here.
            MassMessageForwardType.FRIEND -> R.string.chat_mass_message_edit_target_friend_title
            MassMessageForwardType.GROUP -> R.string.chat_mass_message_edit_target_group_title
        }

        LazyColumn(
            modifier = Modifier
                .padding(top = 8.dp, bottom = 20.dp)
                .fillMaxSize()
        ) {
            // 内容编辑
            item(key = "edit", contentType = "edit") {
                // The arguments are positional and must keep this order: type, text, text
                // callback, media list, media callback.
                EditContainer(
                    sendType.value,
                    messageText.value,
                    { viewModel.updateText(it) },
                    mediaList,
                    { viewModel.updateSelectedMediaList(it) },
                )
            }
            // 转发目标标题
            item(key = "targetTitle") {
                CommonTitleText(
                    targetTitleRes,
                    Modifier
                        .padding(start = 12.dp, top = 16.dp, bottom = 8.dp)
                        .fillMaxWidth()
                )
            }
            // Friends are shown as one text item with all names joined, while groups get one row
            // per target with an avatar.
            when (forwardType) {
                MassMessageForwardType.FRIEND -> {
                    item {
                        ForwardFriendItem(
                            list = forwardTargetList,
                            modifier = Modifier.padding(horizontal = 12.dp),
                        )
                    }
                }

                MassMessageForwardType.GROUP -> {
                    // No key is given, so group rows are tracked by position. Reordering
                    // forwardTargetList reuses rows by index.
                    items(forwardTargetList) {
                        ForwardGroupItem(
                            info = it,
                            modifier = Modifier.padding(start = 12.dp, end = 12.dp, top = 6.dp),
                        )
                    }
                }
            }
        }
    }

    override fun getTitleText(): String {
        return getString(R.string.chat_mass_message)
    }

    /**
     * Draws the send button on the right of the title bar. It reads the same view model state as
     * Content, so the button and the edit card stay in step.
     */
    @Composable
    override fun TitleRightAction() {
        // 发送类型
        val sendType = remember { viewModel.sendType }
        // 当前输入的文字
        val messageText = remember { viewModel.text }
        // 已选择的图片
        val mediaList = viewModel.selectedMediaList

        // 按钮是否可点
        val btnEnabled = remember {
            // Enabled depends on the send type. Text needs at least one non-whitespace character,
            // for example "  " stays disabled and " a" enables it. Image needs a non-empty media
            // list, whatever text was typed before.
            derivedStateOf {
                if (sendType.value == MassMessageSendType.TEXT) {
                    messageText.value.isNotBlank()
                } else {
                    mediaList.isNotEmpty()
                }
            }
        }

        Box(
            modifier = Modifier.padding(end = 12.dp),
            contentAlignment = Alignment.Center
        ) {
            // The fixed 52x30dp size with zero padding keeps the button small inside the title
            // bar. The click is wrapped by debounceClick, and the lambda passes the activity's
            // current forwardType and forwardTargetList at the moment of the click.
            TextButton(
                text = stringResource(id = com.jallano.lib.common.R.string.common_send),
                modifier = Modifier.size(52.dp, 30.dp),
                enabled = btnEnabled.value,
                contentPadding = PaddingValues(0.dp),
                // 防抖
                onClick = debounceClick { viewModel.massMessage(forwardType, forwardTargetList) },
            )
        }
    }

    /**
     * Receives text and media as values with callbacks, but tapping a type card calls
     * viewModel.onClickSendType directly. The chosen type then flows back in as the sendType
     * argument.
     */
    @Composable
    private fun EditContainer(
        sendType: MassMessageSendType,
        messageText: String,
        onTextChange: (String) -> Unit,
        mediaList: List<LocalMedia>,
        onMediaListChanged: (List<LocalMedia>) -> Unit,
    ) {
        // 输入框标题
        val inputTitle = remember(sendType) {
            // Keyed on sendType, so the label is rebuilt only when the type changes. The builder
            // reads no snapshot state, so derivedStateOf computes it once per key. The strings
            // come from getString on the activity, not stringResource.
            derivedStateOf {
                buildAnnotatedString {
                    append(
                        if (sendType == MassMessageSendType.TEXT) {
                            getString(R.string.chat_mass_message_edit_content_title_text)
                        } else {
                            getString(R.string.chat_mass_message_edit_content_title_image)
                        }
                    )
                    // The required marker is added right after the label and is the only part
                    // drawn in RequiredContentColor.
                    withStyle(SpanStyle(color = RequiredContentColor)) {
                        append(getString(com.jallano.lib.common.R.string.common_feedback_required))
                    }
                }
            }
        }

        Column(
            modifier = Modifier
                .padding(horizontal = 12.dp)
                .fillMaxWidth()
                .background(
                    MaterialTheme.colorScheme.secondaryBg,
                    RoundedCornerShape(12.dp)
                )
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 发送类型标题
            Text(
                text = stringResource(id = R.string.chat_mass_message_edit_send_type),
                style = MaterialTheme.typography.primary,
            )

            // 发送类型布局
            Row(
                Modifier
                    .padding(top = 12.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // 文字
                SendTypeItem(
                    type = MassMessageSendType.TEXT,
                    currentType = sendType,
                    onClick = { viewModel.onClickSendType(it) },
                    modifier = Modifier
                        .weight(1f)
                        .height(86.dp)
                )
                // 图片
                SendTypeItem(
                    type = MassMessageSendType.IMAGE,
                    currentType = sendType,
                    onClick = { viewModel.onClickSendType(it) },
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .weight(1f)
                        .height(86.dp)
                )
            }

            // 消息输入框标题
            Text(
                text = inputTitle.value,
                modifier = Modifier.padding(top = 32.dp),
                style = MaterialTheme.typography.primary,
            )
            // 文字/图片输入框
            if (sendType == MassMessageSendType.TEXT) {
                // Only the input for the current type is composed. Switching types clears neither
                // the text nor the media here, so the other value stays in the view model and
                // comes back when switching again.
                TextInput(messageText, onTextChange, Modifier.padding(top = 12.dp))
            } else {
                ImageInput(mediaList, onMediaListChanged, Modifier.padding(top = 12.dp))
            }
        }
    }

    /**
     * Draws one selectable card for a send type. When selected, it has a 2dp Primary5 border, a
     * white background, a SemiBold lightPrimary title and a check badge. When not selected, it has
     * a 1dp LightVariantBg2 border, a lightBackground fill and a normal titleFontColor title.
     */
    @Composable
    private fun SendTypeItem(
        type: MassMessageSendType,
        currentType: MassMessageSendType,
        onClick: (MassMessageSendType) -> Unit,
        modifier: Modifier = Modifier
    ) {
        // Keyed on both types, so the card recomputes whether it is selected when currentType
        // changes after a tap.
        val isSelected = remember(type, currentType) {
            derivedStateOf {
                type == currentType
            }
        }
        // 边框宽度
        val borderWidth = remember(isSelected.value) {
            // The border width, border colour and background below are all keyed on
            // isSelected.value, so they switch together in the same composition.
            derivedStateOf {
                if (isSelected.value) 2.dp else 1.dp
            }
        }
        // 边框颜色
        val borderColor = remember(isSelected.value) {
            derivedStateOf {
                if (isSelected.value) {
                    Primary5
                } else {
                    LightVariantBg2
                }
            }
        }
        // 背景色
        val backgroundColor = remember(isSelected.value) {
            derivedStateOf {
                if (isSelected.value) {
                    Color.White
                } else {
                    lightBackground
                }
            }
        }
        // 图标
        val icon = remember(type) {
            // The icon and the title are keyed on type only, since they do not change with
            // selection.
            derivedStateOf {
                when (type) {
                    MassMessageSendType.TEXT -> R.drawable.chat_ic_mass_message_send_type_text
                    MassMessageSendType.IMAGE -> R.drawable.chat_ic_mass_message_send_type_image
                }
            }
        }
        // 标题文字
        val title = remember(type) {
            derivedStateOf {
                when (type) {
                    MassMessageSendType.TEXT -> R.string.chat_mass_message_edit_send_type_text
                    MassMessageSendType.IMAGE -> R.string.chat_mass_message_edit_send_type_image
                }
            }
        }
        // The rounded border and background share an 8dp shape, and clickable covers the whole
        // card. Tapping the already selected card still reports its type to onClick.
        Box(
            modifier = modifier
                .run {
                    this
                        .border(
                            width = borderWidth.value,
                            color = borderColor.value,
                            shape = RoundedCornerShape(8.dp)
                        )
                        .background(
                            color = backgroundColor.value,
                            shape = RoundedCornerShape(8.dp)
                        )
                        .clickable { onClick.invoke(type) }
                },
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // 图标
                Image(
                    painter = painterResource(id = icon.value),
                    contentDescription = "sendType",
                    modifier = Modifier.size(width = 54.dp, height = 44.dp)
                )
                // 标题
                Text(
                    text = stringResource(id = title.value),
                    modifier = Modifier.padding(top = 4.dp),
                    color = if (isSelected.value) lightPrimary else titleFontColor,
                    fontWeight = if (isSelected.value) FontWeight.SemiBold else FontWeight.Normal,
                    style = MaterialTheme.typography.bodyMedium
                )
            }

            // The check badge is drawn only on the selected card, in the bottom-end corner above
            // the column content.
            if (isSelected.value) {
                Image(
                    painter = painterResource(id = R.drawable.chat_ic_mass_message_send_type_selected),
                    contentDescription = "selected",
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .size(20.dp)
                )
            }
        }
    }

    /**
     * Shows the message text with a counter under it. The field always shows the messageText
     * passed in, so the truncation done in textChange is what the user sees.
     */
    @Composable
    private fun TextInput(
        messageText: String,
        onTextChange: (String) -> Unit,
        modifier: Modifier = Modifier
    ) {
        // Keyed on messageText, so the counter text is rebuilt on each edit. For example, 37
        // characters shows "(37/200)".
        val inputText = remember(messageText) {
            derivedStateOf {
                "(${messageText.length}/$TEXT_MAX_LENGTH)"
            }
        }
        // Every change is cut with take before it reaches the view model. Pasting 250 characters
        // into an empty field stores only the first 200, and the field then shows those 200.
        val textChange: (String) -> Unit = remember(onTextChange) {
            { text: String -> onTextChange.invoke(text.take(TEXT_MAX_LENGTH)) }
        }
        // decorationBox draws only the inner field, so there is no placeholder, border or hint
        // around the input. The 100dp minimum height keeps an empty field tappable.
        BasicTextField(
            value = messageText,
            onValueChange = textChange,
            modifier = modifier.run {
                this
                    .fillMaxWidth()
                    .heightIn(min = 100.dp)
            },
            textStyle = MaterialTheme.typography.labelMedium,
            decorationBox = { innerTextField -> innerTextField() }
        )
        Text(
            text = inputText.value,
            modifier = Modifier.fillMaxWidth(),
            color = lightInputTextColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.End
        )
    }

    /**
     * maxSize 1 with showVideo false limits the picker to a single image. The list it reports is
     * passed on as is to the media callback.
     */
    @Composable
    private fun ImageInput(
        mediaList: List<LocalMedia>,
        onMediaListChanged: (List<LocalMedia>) -> Unit,
        modifier: Modifier = Modifier
    ) {
        ImagePicker(
            modifier = modifier
                .fillMaxWidth()
                .heightIn(max = 100.dp),
            maxSize = 1,
            showVideo = false,
            mediaList = mediaList,
            onMediaListChanged = { onMediaListChanged.invoke(it) },
        )
    }

    @Composable
    private fun ForwardFriendItem(
        list: List<ForwardTargetInfo>,
        modifier: Modifier = Modifier
    ) {
        // Keyed on list and recomputed only when a different list is passed in. Names are
        // separated by two spaces, so ["A", "B"] shows "A  B", and an empty list shows empty text.
        val forwardList = remember(list) {
            derivedStateOf {
                list.joinToString(separator = "  ") { it.showName }
            }
        }
        Text(
            text = forwardList.value,
            modifier = modifier,
            color = MaterialTheme.colorScheme.subtitleText,
            style = MaterialTheme.typography.bodySmall
        )
    }

    @Composable
    private fun ForwardGroupItem(
        info: ForwardTargetInfo,
        modifier: Modifier = Modifier
    ) {
        Row(
            modifier = modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Draws a 20dp avatar from info.avatar, with the common default group avatar set as
            // the placeholder resource.
            HeadImage(
                info.avatar,
                false,
                Modifier.size(20.dp),
                placeholderRes = com.jallano.lib.common.R.drawable.common_ic_default_group_avatar
            )
            // Uses the same subtitle colour and bodySmall style as the friend text, so both target
            // layouts look alike.
            Text(
                text = info.showName,
                modifier = Modifier.padding(start = 4.dp),
                color = MaterialTheme.colorScheme.subtitleText,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
