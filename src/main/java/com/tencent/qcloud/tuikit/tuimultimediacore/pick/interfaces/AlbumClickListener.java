/*
 * Receives the album item the user tapped.
 */
package com.tencent.qcloud.tuikit.tuimultimediacore.pick.interfaces;

import com.tencent.qcloud.tuikit.tuimultimediacore.pick.beans.BaseBean;

public interface AlbumClickListener {
    void onClick(BaseBean baseBean);
}
