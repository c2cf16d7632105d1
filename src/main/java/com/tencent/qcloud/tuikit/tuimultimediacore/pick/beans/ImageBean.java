/*
 * Marks a media entry as an image, adding nothing to BaseBean.
 */
package com.tencent.qcloud.tuikit.tuimultimediacore.pick.beans;

public class ImageBean extends BaseBean {
}
