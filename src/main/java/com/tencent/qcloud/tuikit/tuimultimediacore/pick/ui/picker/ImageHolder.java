/*
 * Album cell for images that reuses the AlbumViewHolder binding unchanged.
 */
package com.tencent.qcloud.tuikit.tuimultimediacore.pick.ui.picker;

import android.view.View;

public class ImageHolder extends AlbumViewHolder {

    public ImageHolder(View view) {
        super(view);
    }
}
