/*
 * Holds the Compose-observable state of a mass-message editor and sends the message. The UI writes
 * the send type, text and media selection through the small setters. massMessage then reads that
 * state in a coroutine and either keeps the text or uploads the first selected image. It builds a
 * MassMessageReq for friends or groups according to forwardType. Afterwards it shows a toast,
 * emits "Chat-MassMessageSuccess" on FlowBus and closes the activity.
 */
package com.jallano.module.chat.ui.mass.edit

import android.app.Application

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf

import com.hjq.toast.Toaster
import com.luck.picture.lib.entity.LocalMedia
import com.jallano.lib.base.bus.FlowBus
import com.jallano.lib.common.datamodel.ForwardTargetInfo
import com.jallano.lib.common.repo.FileRepo
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.chat.R
import com.jallano.module.chat.model.MassMessageForwardType
import com.jallano.module.chat.model.MassMessageSendType
import com.jallano.module.chat.repo.ChatRepo
import com.jallano.module.chat.repo.req.MassMessageReq

import kotlinx.coroutines.launch

class MassMessageEditViewModel(val app: Application) : BaseBisViewModel(app) {

    private val _sendType = mutableStateOf(MassMessageSendType.TEXT)
    val sendType: State<MassMessageSendType> = _sendType

    private val _text = mutableStateOf("")
    val text: State<String> = _text

    /**
     * Backed by a snapshot state list so composables reading it recompose. It is exposed only as a
     * read-only List and changed solely through updateSelectedMediaList.
     */
    private val _selectedMediaList = mutableStateListOf<LocalMedia>()
    val selectedMediaList: List<LocalMedia>
        get() = _selectedMediaList

    fun onClickSendType(sendType: MassMessageSendType) {
        _sendType.value = sendType
    }

    fun updateText(text: String) {
        _text.value = text
    }

    /**
     * Replaces the whole selection rather than appending, so passing an empty list clears it.
     */
    fun updateSelectedMediaList(selectedMediaList: List<LocalMedia>) {
        _selectedMediaList.clear()
        _selectedMediaList.addAll(selectedMediaList)
    }

    fun massMessage(forwardType: MassMessageForwardType, targetList: List<ForwardTargetInfo>) {
        getVMScope().launch {
            showLoading()

            // Exactly one of text and image is filled. TEXT sends the text with a null image, and
            // any other type sends the image URL with null text.
            val text = if (sendType.value == MassMessageSendType.TEXT) text.value else null
            val image = if (sendType.value == MassMessageSendType.TEXT) {
                null
            } else {
                // Only the first selected media is uploaded, preferring cutPath over
                // availablePath. An empty selection makes [0] throw IndexOutOfBoundsException, and
                // a null upload url is sent as "".
                FileRepo.uploadImage(selectedMediaList[0].cutPath ?: selectedMediaList[0].availablePath).url ?: ""
            }
            // The same ids become userIds for FRIEND or groupIds for GROUP. For example, targets
            // with ids 3 and 7 send [3, 7].
            val ids = targetList.map { it.id }

            when (forwardType) {
                MassMessageForwardType.FRIEND -> {
                    ChatRepo.massMessageToFriend(
                        MassMessageReq(
                            content = text,
                            image = image,
                            userIds = ids,
                        ),
                    )
                }

                MassMessageForwardType.GROUP -> {
                    ChatRepo.massMessageToGroup(
                        MassMessageReq(
                            content = text,
                            image = image,
                            groupIds = ids,
                        ),
                    )
                }
            }

            // These steps run only after the repo call returns without throwing.
            Toaster.show(R.string.chat_mass_message_success)
            FlowBus.emit("Chat-MassMessageSuccess", Unit)
            destroyActivity()

            dismissLoading()
        }
    }
}
