/*
 * Plays a short sound and one vibration for a resource id, with every request handled on one
 * background HandlerThread. Each call posts a task that drops the request while a MediaPlayer is
 * still held or a vibration window is open, so overlapping requests never stack. The posted tasks
 * and the player's completion callback share the mediaPlayer and isVibrating fields.
 */
package com.jallano.lib.common.utils

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager

import com.jallano.lib.base.BaseApp

object SoundVibrateUtil {
    /**
     * Resolved on first vibration use, not when the object loads.
     */
    private val vibrator: Vibrator by lazy {
        generateVibrator()
    }
    /**
     * The first playSoundAndVibrator call creates this, which starts the worker thread.
     */
    private val handler: Handler by lazy {
        generateHandler()
    }
    /**
     * Non-null from start until completion; while set, new requests are ignored.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * True for VIBRATE_DURATION ms after a vibration starts, then reset by a delayed task on the
     * same handler.
     */
    private var isVibrating: Boolean = false
    private const val VIBRATE_DURATION = 200L

    @JvmStatic
    fun playSoundAndVibrator(resId: Int, enableSound: Boolean, enableVibration: Boolean) {
        val context = BaseApp.baseApp
        // Covers only the posting; exceptions inside the task are thrown later on the worker
        // thread and are not caught here.
        try {
            handler.post {
                mediaPlayer?.let {
                    it.isPlaying
                    // 播放器存在时忽略
                    return@post
                }
                if (isVibrating) {
                    // 在震动中忽略
                    return@post
                }
                // Sound needs RINGER_MODE_NORMAL, but vibration runs in both vibrate and normal
                // mode, because ringerMode > SILENT matches VIBRATE (1) and NORMAL (2).
                val audioManager =
                    context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                // 响铃|声音
                if (audioManager.ringerMode == AudioManager.RINGER_MODE_NORMAL && enableSound) {
                    // MediaPlayer.create returns null when it fails, so apply is skipped and no
                    // player blocks later requests.
                    mediaPlayer = MediaPlayer.create(context, resId)
                    mediaPlayer?.apply {
                        // Releasing and clearing the field here is what lets the next request pass
                        // the guard above.
                        setOnCompletionListener {
                            it.release()
                            mediaPlayer = null
                        }
                        start()
                    }
                }
                // 响铃或震动
                if (audioManager.ringerMode > AudioManager.RINGER_MODE_SILENT
                    && enableVibration
                ) {
                    vibrator.apply {
                        if (this.hasVibrator()) {
                            // 高级震动
                            vibrate(
                                VibrationEffect.createOneShot(
                                    VIBRATE_DURATION,
                                    VibrationEffect.DEFAULT_AMPLITUDE
                                )
                            )
                        } else {
                            // 需要权限：<uses-permission android:name="android.permission.VIBRATE" />
                            vibrate(200)
                        }
                        // Example: a vibration-only call at t=0 vibrates, a call at t=100 ms is
                        // dropped, and a call at t=250 ms runs again.
                        this@SoundVibrateUtil.isVibrating = true
                        handler.postDelayed({
                            this@SoundVibrateUtil.isVibrating = false
                        }, VIBRATE_DURATION)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun generateVibrator(): Vibrator {
        return BaseApp.baseApp.run {
            // API 31 and above take the default vibrator from VibratorManager; older versions use
            // VIBRATOR_SERVICE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val vibratorManager =
                    getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
                vibratorManager.defaultVibrator
            } else {
                @Suppress("DEPRECATION")
                getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            }
        }
    }

    private fun generateHandler(): Handler {
        // The thread must be started before its looper is read, because getLooper waits until the
        // looper is prepared.
        HandlerThread("Handler-MediaPlayer").also { handlerThread ->
            // HandlerThread 是自带 Looper 的工作线程
            handlerThread.start()
        }.run {
            val handler = Handler(this.looper)
            return handler
        }
    }
}
