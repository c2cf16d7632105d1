/*
 * Album cell for videos that adds a duration label to the base binding.
 */
package com.tencent.qcloud.tuikit.tuimultimediacore.pick.ui.picker;

import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.tuimultimediacore.R;
import com.tencent.qcloud.tuikit.tuimultimediacore.pick.beans.BaseBean;
import com.tencent.qcloud.tuikit.tuimultimediacore.pick.beans.VideoBean;
import com.tencent.qcloud.tuikit.tuimultimediacore.pick.utils.DateTimeUtil;

public class VideoHolder extends AlbumViewHolder {
    public TextView durationTextView;

    public VideoHolder(View view) {
        super(view);
        durationTextView = (TextView) view.findViewById(R.id.duration_tv);
    }

    @Override
    public void bindData(BaseBean baseBean) {
        // The cast comes first, so a bean that is not a VideoBean throws before any view is
        // touched.
        VideoBean videoBean = (VideoBean) baseBean;
        super.bindData(baseBean);

        // The duration is treated as milliseconds and rounded to whole seconds. For example, 61500
        // gives 61.5, which rounds to 62 and shows "01:02".
        durationTextView.setText(DateTimeUtil.formatTime(Math.round(videoBean.duration * 1.0f / 1000)));
        durationTextView.setVisibility(View.VISIBLE);
    }
}
