/*
 * Thin static wrapper over android.util.Log. The five level methods pass a fixed priority to log,
 * which checks the level, tag and message before calling Log.println. writeException logs a
 * message plus a stack trace at error level.
 */
package com.jallano.lib.base.log

import android.text.TextUtils
import android.util.Log

open class WTLog {
    companion object {
        const val TAG = "WTLog"

        /**
         * The values from 2 to 6 match the android.util.Log priority constants from VERBOSE to
         * ERROR.
         */
        private const val LOG_LEVEL_OFF = 0
        private const val LOG_LEVEL_VERBOSE = 2
        private const val LOG_LEVEL_DEBUG = 3
        private const val LOG_LEVEL_INFO = 4
        private const val LOG_LEVEL_WARN = 5
        private const val LOG_LEVEL_ERROR = 6

        fun v(strTag: String, strInfo: String) {
            log(LOG_LEVEL_VERBOSE, strTag, strInfo)
        }

        fun d(strTag: String, strInfo: String) {
            log(LOG_LEVEL_DEBUG, strTag, strInfo)
        }

        fun i(strTag: String, strInfo: String) {
            log(LOG_LEVEL_INFO, strTag, strInfo)
        }

        fun w(strTag: String, strInfo: String) {
            log(LOG_LEVEL_WARN, strTag, strInfo)
        }

        fun e(strTag: String, strInfo: String) {
            log(LOG_LEVEL_ERROR, strTag, strInfo)
        }

        private fun log(logLevel: Int, strTag: String, strInfo: String) {
            // Only levels from 0 to 6 pass this check. The public methods always pass 2 to 6.
            if (logLevel < LOG_LEVEL_OFF || logLevel > LOG_LEVEL_ERROR) {
                e(TAG, "invalid logLevel： $logLevel")
            } else if (TextUtils.isEmpty(strTag)) {
                e(TAG, "empty logTag")
            } else if (TextUtils.isEmpty(strInfo)) {
                e(TAG, "empty logContent")
            } else {
                Log.println(logLevel, strTag, strInfo)
            }
        }

        fun writeException(strTag: String, strInfo: String, tr: Throwable) {
            val s = "$strInfo exception : ${Log.getStackTraceString(tr)}"
            // Skips the checks in log and writes straight at error level.
            Log.e(strTag, s)
        }
    }
}
