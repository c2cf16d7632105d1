/*
 * Media entry for a video, which also carries its playback length.
 */
package com.tencent.qcloud.tuikit.tuimultimediacore.pick.beans;

public class VideoBean extends BaseBean {
    public int duration; // 视频时长  单位为毫秒
}
