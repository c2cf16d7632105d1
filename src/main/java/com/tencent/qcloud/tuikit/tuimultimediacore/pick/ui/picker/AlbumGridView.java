package com.tencent.qcloud.tuikit.tuimultimediacore.pick.ui.picker;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.tuimultimediacore.pick.beans.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The album's grid of media: the items picked so far, in order, and the colour that marks them
 * (-1: the theme's).
 */
public class AlbumGridView extends RecyclerView {
    private final List<BaseBean> selectedPhotoList = new ArrayList<>();
    private int primaryColor = -1;

    public AlbumGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<BaseBean> getSelectedPhotoList() {
        // This is the list itself, not a copy, so callers change the selection in place and keep
        // pick order.
        return selectedPhotoList;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }
}
