/*
 * Holds one album's display name and the media entries listed under it.
 */
package com.tencent.qcloud.tuikit.tuimultimediacore.pick.beans;

import java.util.ArrayList;
import java.util.List;

public class BucketBean {
    public String bucketName;
    public List<BaseBean> albumList = new ArrayList<>();
}
