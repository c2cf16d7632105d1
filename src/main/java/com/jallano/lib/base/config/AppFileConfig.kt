/*
 * Holds the app's storage directory paths, each built from one base directory plus a fixed suffix,
 * and creates those directories on disk. The path strings are fixed when the object is first
 * loaded. init must be called with a context before the folders are made on disk.
 */
package com.jallano.lib.base.config

import android.content.Context
import com.jallano.lib.base.BaseApp
import java.io.File

object AppFileConfig {
    // 文件路径后缀
    private const val RECORD_DIR_SUFFIX = "/record/"
    private const val RECORD_DOWNLOAD_DIR_SUFFIX = "/record/download/"
    const val VIDEO_BASE_DIR_SUFFIX = "/video/"
    private const val VIDEO_DOWNLOAD_DIR_SUFFIX = "/video/download/"
    const val IMAGE_BASE_DIR_SUFFIX = "/image/"
    private const val IMAGE_DOWNLOAD_DIR_SUFFIX = "/image/download/"
    private const val MEDIA_DIR_SUFFIX = "/media/"
    private const val FILE_DOWNLOAD_DIR_SUFFIX = "/file/download/"
    private const val CRASH_LOG_DIR_SUFFIX = "/crash/"

    var appContext: Context? = null
        private set

    private var initialized = false

    /**
     * 初始化
     */
    fun init(context: Context) {
        // Only the first call takes effect, so the context passed then is the one kept.
        if (initialized) {
            return
        }
        appContext = context
        // initPath runs after appContext is set, but the paths it uses were already computed when
        // the object loaded.
        initPath()
        initialized = true
    }

    private var appDir = ""

    var defaultAppDir: String
        get() {
            // Returns the value given to the setter; until one is set, falls back to filesDir.
            return appDir.ifEmpty {
                appContext?.filesDir?.absolutePath ?: BaseApp.baseApp.filesDir.absolutePath
            }
        }
        /**
         * 修改app沙盒加载地址【文件目录】,不调用 initPath
         */
        set(appDir) {
            // Only reads of defaultAppDir see the new value, and the directory paths below are not
            // rebuilt.
            this.appDir = appDir
        }

    /**
     * These initializers run in declaration order when the object loads, while appDir is still
     * empty and appContext is still null. Each path is therefore BaseApp.baseApp.filesDir plus its
     * suffix, so a files dir of /x/files gives /x/files/record/.
     */
    val recordDir: String = "$defaultAppDir${RECORD_DIR_SUFFIX}"
    val recordDownloadDir: String = "$defaultAppDir${RECORD_DOWNLOAD_DIR_SUFFIX}"
    val videoBaseDir: String = "$defaultAppDir${VIDEO_BASE_DIR_SUFFIX}"
    val videoDownloadDir: String = "$defaultAppDir${VIDEO_DOWNLOAD_DIR_SUFFIX}"
    val imageBaseDir: String = "$defaultAppDir${IMAGE_BASE_DIR_SUFFIX}"
    val imageDownloadDir: String = "$defaultAppDir${IMAGE_DOWNLOAD_DIR_SUFFIX}"
    val mediaDir: String = "$defaultAppDir${MEDIA_DIR_SUFFIX}"
    val fileDownloadDir: String = "$defaultAppDir${FILE_DOWNLOAD_DIR_SUFFIX}"
    val crashLogDir: String = "$defaultAppDir${CRASH_LOG_DIR_SUFFIX}"

    /**
     * 获取/files/目录并创建
     */
    private fun initPath() {

        // 媒体存放路径
        val mediaFile = File(mediaDir)
        // mkdirs also creates any missing parent folders, and folders that already exist are left
        // as they are.
        if (!mediaFile.exists()) {
            mediaFile.mkdirs()
        }

        // 录音存放路径
        val recordFile = File(recordDir)
        if (!recordFile.exists()) {
            recordFile.mkdirs()
        }
        // 录音下载存放路径
        val recordDownloadFile = File(recordDownloadDir)
        if (!recordDownloadFile.exists()) {
            recordDownloadFile.mkdirs()
        }
        // 视频下载存放
        val videoDownloadFile = File(videoDownloadDir)
        if (!videoDownloadFile.exists()) {
            videoDownloadFile.mkdirs()
        }
        // 图片下载存放
        val imageDownloadFile = File(imageDownloadDir)
        if (!imageDownloadFile.exists()) {
            imageDownloadFile.mkdirs()
        }
        // 图片主目录存放路径
        val imageBaseFile: File = File(imageBaseDir)
        if (!imageBaseFile.exists()) {
            imageBaseFile.mkdirs()
        }
        // 视频主目录存放路径
        val videoBaseFile: File = File(videoBaseDir)
        if (!videoBaseFile.exists()) {
            videoBaseFile.mkdirs()
        }
        // 文件下载存放路径
        val fileDownloadFile: File = File(fileDownloadDir)
        if (!fileDownloadFile.exists()) {
            fileDownloadFile.mkdirs()
        }
        // 崩溃日志存放目录
        val crashLogFile: File = File(crashLogDir)
        if (!crashLogFile.exists()) {
            crashLogFile.mkdirs()
        }
    }
}
