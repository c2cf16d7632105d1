/*
 * Formats a count of seconds as zero-padded "mm:ss", or as "hh:mm:ss" once the count reaches an
 * hour.
 */
package com.tencent.qcloud.tuikit.tuimultimediacore.pick.utils;

public class DateTimeUtil {
    public static String formatTime(int second) {
        String strTime = "";
        // Worked cases: 9 gives "00:09" and 75 gives "01:15". 3725 gives minute 62 and hour 1, so
        // it shows "01:02:05". Hours of 10 or more print unpadded, so 100 hours shows "100:00:00".
        int remainSecond = second % 60;
        int minute = second / 60;
        if (minute > 0) {
            int remainMinute = minute % 60;
            int hour = minute / 60;
            if (hour > 0) {
                strTime = (hour >= 10 ? hour + "" : "0" + hour) + ":" + (remainMinute >= 10 ? remainMinute + "" : "0" + remainMinute)
                        + ":" + (remainSecond >= 10 ? remainSecond + "" : "0" + remainSecond);
            } else {
                strTime = (remainMinute >= 10 ? remainMinute + "" : "0" + remainMinute)
                        + ":" + (remainSecond >= 10 ? remainSecond + "" : "0" + remainSecond);
            }
        } else {
            strTime = "00:" + (remainSecond >= 10 ? remainSecond + "" : "0" + remainSecond);
        }

        return strTime;
    }
}
