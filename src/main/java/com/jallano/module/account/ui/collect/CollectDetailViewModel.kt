/*
 * Holds the page's state in Compose State objects the screen reads. getCollectInfo has to run
 * first: every action returns early while collectInfo is null. Loading sets both the favourite and
 * whether its local copy exists, and downloadFile writes to the same path localFile computes, so
 * fileExist and openFile agree. Pinning and deleting announce the change on FlowBus under the keys
 * Collect-refreshCollectList and Collect-deleteCollectSuccess.
 */
package com.jallano.module.account.ui.collect

import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.hjq.toast.Toaster
import com.therouter.TheRouter
import com.jallano.api.model.MediaInfo
import com.jallano.lib.base.BaseApp
import com.jallano.lib.base.bus.FlowBus
import com.jallano.lib.base.utils.FileUtil
import com.jallano.lib.base.utils.ImageUtil
import com.jallano.lib.common.datamodel.CollectInfo
import com.jallano.lib.common.repo.FileRepo
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.account.R
import com.jallano.module.account.repo.AccountRepo
import com.jallano.module.account.repo.req.ModifyCollectReq
import java.io.File
import kotlinx.coroutines.launch

/**
 * One favourite's detail page (text, file, picture or video): the favourite from the server, its
 * operator dialog (pin, delete), the file's download into the app's files and opening it, the
 * media's full-screen page.
 */
class CollectDetailViewModel(val app: Application) : BaseBisViewModel(app) {
    private val _collectInfo = mutableStateOf<CollectInfo?>(null)
    val collectInfo: State<CollectInfo?> = _collectInfo

    private val _showOperatorDialog = mutableStateOf(false)
    val showOperatorDialog: State<Boolean> = _showOperatorDialog

    /** Whether the file of a file favourite is downloaded. */
    private val _fileExist = mutableStateOf(false)
    val fileExist: State<Boolean> = _fileExist

    fun getCollectInfo(id: String) {
        getVMScope().launch {
            val info = AccountRepo.getCollectInfo(id).toCollectInfo()
            _collectInfo.value = info
            // Checked on every load, so a file downloaded on an earlier visit shows as present
            // without another download.
            _fileExist.value = localFile(info).exists()
        }
    }

    fun updateOperatorDialogInfo(show: Boolean) {
        _showOperatorDialog.value = show
    }

    fun onClickTop() {
        val info = collectInfo.value ?: return
        getVMScope().launch {
            // Toggles the pin: a pinned favourite sends top 0, an unpinned one sends 1. The local
            // copy flips only after the call returns, and the toast is chosen from the old value,
            // so unpinning shows the cancel-top message.
            AccountRepo.modifyCollect(ModifyCollectReq(info.id, top = if (info.top) 0 else 1))
            _collectInfo.value = info.copy(top = !info.top)
            Toaster.show(if (info.top) R.string.account_collect_cancel_top_success else R.string.account_collect_top_success)
            FlowBus.emit("Collect-refreshCollectList", Unit)
        }
    }

    /** Deletes the favourite and closes the page. */
    fun onClickDelete() {
        val info = collectInfo.value ?: return
        getVMScope().launch {
            AccountRepo.deleteCollect(listOf(info.id))
            Toaster.show(R.string.account_collect_delete_success)
            destroyActivity()
            // The deleted id goes out as a one-element list, the same shape deleteCollect takes.
            FlowBus.emit("Collect-deleteCollectSuccess", listOf(info.id))
        }
    }

    /** Where the file of [info] is downloaded: the app's files, under its id and name. */
    private fun localFile(info: CollectInfo) =
        File(BaseApp.baseApp.filesDir, "collect/${info.id}/${info.content.ifBlank { File(info.fileUrl).name }}")

    fun downloadFile() {
        val info = collectInfo.value ?: return
        getVMScope().launch {
            showLoading()
            val file = localFile(info)
            // Creates collect/<id>/ so the download has a folder to write into. Example: id 42
            // with content "a.pdf" lands at filesDir/collect/42/a.pdf; with blank content the last
            // path segment of fileUrl is used as the name.
            file.parentFile?.mkdirs()
            FileRepo.downloadFile(info.fileUrl, file.path)
            // Set only once downloadFile has returned.
            _fileExist.value = true
            dismissLoading()
        }
    }

    fun openFile() {
        val info = collectInfo.value ?: return
        // Opens the same path the download wrote to.
        FileUtil.openFile(localFile(info).path, info.content)
    }

    fun toMediaDetail() {
        val info = collectInfo.value ?: return
        // Any type other than video is treated as a picture.
        val media = if (info.type == CollectInfo.TYPE_VIDEO) {
            MediaInfo.Video(ImageUtil.getOssUrl(info.videoSnapshot), ImageUtil.getOssUrl(info.video))
        } else {
            MediaInfo.Image(ImageUtil.getOssUrl(info.image))
        }
        // Opens the shared media page on a one-item list at index 0, each address first passed
        // through ImageUtil.getOssUrl.
        TheRouter.build("common/mediaDetail")
            .withInt("index", 0)
            .withObject("mediaList", listOf(media))
            .navigation()
    }
}
