/*
 * Static logging front end for the HTTP layer: setLog installs an ILog sink and a debug flag, and
 * d and e pass non-null messages on to that sink. Until setLog runs, or if it is given null, every
 * message is dropped. isDebug only reports the stored flag, which starts out false.
 */
package com.jallano.lib.http.kt.lib.log;

import android.util.Log;

public class HttpLog {

    private static final String TAG = "niuHttp";
    private static ILog mILog;
    private static final int MAX_LENGTH = 2000;
    private static boolean mDebug;

    public static boolean isDebug() {
        return mDebug;
    }

    public interface ILog {
        ILog DEFAULT = new ILog() {
            @Override
            public void d(String message) {
                // Example: a 4500-character message goes out as three lines tagged niuHttp0,
                // niuHttp2000 and niuHttp4000, while one of exactly 2000 characters is written as
                // a single line under the plain tag.
                if (message.length() > MAX_LENGTH) {
                    // Logcat truncates long lines, so log in chunks tagged with their start offset
                    int end;
                    for (int start = 0; start < message.length(); start = end) {
                        end = start + MAX_LENGTH;
                        if (end < message.length()) {
                            Log.i(TAG + start, message.substring(start, end));
                        } else {
                            Log.i(TAG + start, message.substring(start));
                        }
                    }
                } else {
                    Log.i(TAG, message);
                }
            }

            @Override
            public void e(String message) {
                Log.e(TAG, message);
            }
        };

        void d(String log);

        void e(String log);
    }

    /**
     * 设置日志显示效果
     */
    public static void setLog(ILog iLog, boolean debug) {
        mILog = iLog;
        mDebug = debug;
    }

    public static void d(String info) {
        if (mILog == null || info == null) {
            return;
        }
        mILog.d(info);
    }

    public static void e(String info) {
        if (mILog == null || info == null) {
            return;
        }
        mILog.e(info);
    }
}
