/*
 * Keeps the post text and the picked media as Compose state, which the screen fills through the
 * two update methods before calling release(). release() uploads the media in the view-model
 * scope, builds a release request from the text and the resulting URLs, and submits it. After that
 * it emits a success event, hides the loading indicator and closes the screen.
 */
package com.jallano.module.dynamic.ui.release

import android.app.Application

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf

import com.luck.picture.lib.entity.LocalMedia
import com.jallano.lib.base.bus.FlowBus
import com.jallano.lib.base.utils.FileUtil
import com.jallano.lib.base.utils.ImageUtil
import com.jallano.lib.common.repo.FileRepo
import com.jallano.lib.common.repo.response.FileUploadResp
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.dynamic.repo.DynamicRepo
import com.jallano.module.dynamic.repo.req.ReleaseDynamicReq

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

class DynamicReleaseViewModel(val app: Application) : BaseBisViewModel(app) {

    private val _content = mutableStateOf("")
    val content: State<String> = _content

    private val _selectedMediaList = mutableStateListOf<LocalMedia>()
    val selectedMediaList: List<LocalMedia> = _selectedMediaList

    fun updateContent(content: String) {
        _content.value = content
    }

    fun updateSelectedMediaList(selectedMediaList: List<LocalMedia>) {
        _selectedMediaList.clear()
        _selectedMediaList.addAll(selectedMediaList)
    }

    fun release() {
        val content = this._content.value
        // This is the live state list, not a snapshot, so the coroutine below reads whatever it
        // holds when each step runs.
        val selectedMediaList = this._selectedMediaList

        val vmScope = getVMScope()
        vmScope.launch {
            showLoading()
            var imageUrlList: List<String>? = null
            var videoUrlList: List<String>? = null
            if (selectedMediaList.isNotEmpty()) {
                // Only one selected item with a video MIME type takes the video path; any other
                // selection, even several videos, is uploaded as images.
                if (selectedMediaList.size == 1 && FileUtil.isVideo(selectedMediaList[0].mimeType)) {
                    // 视频
                    val videoUrl =
                        async { upload(selectedMediaList[0].availablePath) }.await().url
                    // A null URL leaves the request without a video list.
                    videoUrlList = if (videoUrl == null) {
                        null
                    } else {
                        listOf(videoUrl)
                    }
                } else {
                    // Every item uploads concurrently, tagged with its selection index.
                    val deferredList = selectedMediaList.mapIndexed { index, localMedia ->
                        async { index to upload(localMedia.availablePath) }
                    }

                    val awaitAll = deferredList.awaitAll()
                    // Sorting by index keeps the selection order, and items with a null URL are
                    // dropped. For example, if item 1 of 0..2 has no URL, the result is [url0,
                    // url2].
                    imageUrlList =
                        awaitAll.sortedBy { it.first }.mapNotNull { it.second.url }
                }
            }

            val req = ReleaseDynamicReq(
                content = content,
                images = imageUrlList,
                video = videoUrlList
            )
            // Each step from here runs only if this call returns normally.
            DynamicRepo.releaseDynamic(req)
            FlowBus.emit("Dynamic-releaseDynamicSuccess", Unit)
            dismissLoading()
            destroyActivity()
        }
    }

    private suspend fun upload(path: String): FileUploadResp {
        // Paths that are not local images are not uploaded; the path is placed in the response as
        // is.
        return if (ImageUtil.isLocalImage(path)) {
            FileRepo.uploadImage(path)
        } else {
            // 非本地图片，直接把路径作为地址
            FileUploadResp("", path)
        }
    }
}
