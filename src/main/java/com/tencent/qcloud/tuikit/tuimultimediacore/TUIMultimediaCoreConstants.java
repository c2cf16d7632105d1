/*
 * Holds the version string that TUIMultimediaCore logs after each successful login.
 */
package com.tencent.qcloud.tuikit.tuimultimediacore;

public class TUIMultimediaCoreConstants {
    public static String MULTIMEDIA_CORE_VERSION = "8.5.6864";
}
