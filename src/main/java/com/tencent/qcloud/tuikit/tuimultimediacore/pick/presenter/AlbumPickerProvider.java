/*
 * Loads the device's images and videos from the media store for the album picker. init must run
 * first: it keeps the context, creates a new data source and registers the thumbnail module.
 * loadImageVideo then queries images and then videos on a worker thread, each sorted newest first,
 * feeds the parsed items to the data source, and posts its albums to the callback on the UI
 * thread.
 */
package com.tencent.qcloud.tuikit.tuimultimediacore.pick.presenter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.tencent.qcloud.tuicore.interfaces.TUIValueCallback;
import com.tencent.qcloud.tuikit.tuimultimediacore.pick.beans.BaseBean;
import com.tencent.qcloud.tuikit.tuimultimediacore.pick.beans.BucketBean;
import com.tencent.qcloud.tuikit.tuimultimediacore.pick.datasource.ImageVideoBeanParser;
import com.tencent.qcloud.tuikit.tuimultimediacore.pick.datasource.ImageVideoDataSource;
import com.tencent.qcloud.tuikit.tuimultimediacore.pick.utils.ThreadUtil;
import com.tencent.qcloud.tuikit.tuimultimediacore.pick.utils.ThumbGlideModule;
import com.tencent.qcloud.tuikit.tuimultimediacore.utils.TUIMultimediaLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The album picker's media: the device's images and videos read from the media store, newest
 * first, in their albums ("all", "all videos", then each folder). Loads run off the main thread and
 * answer on it.
 */
public class AlbumPickerProvider {
    private static final String TAG = "AlbumPickerProvider";
    private Context context;
    private ImageVideoDataSource dataSource;

    public void init(Context context) {
        this.context = context;
        // Each init replaces the data source, so items loaded before are no longer used.
        dataSource = new ImageVideoDataSource();
        ThumbGlideModule.register(context);
    }

    public void loadImageVideo(TUIValueCallback<List<BucketBean>> callback) {
        ThreadUtil.runOnWorkerThread(() -> {
            try {
                dataSource.addData(load(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false));
                dataSource.addData(load(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true));
                // The album values are copied into a new list before being handed to the callback.
                ThreadUtil.runOnUiThread(() -> callback.onSuccess(new ArrayList<>(dataSource.getImageVideoMap().values())));
            } catch (RuntimeException e) {
                TUIMultimediaLog.e(TAG, "loadImageVideo " + e);
                // A RuntimeException becomes onError with code -1; a missing message is sent as
                // "null".
                ThreadUtil.runOnUiThread(() -> callback.onError(-1, String.valueOf(e.getMessage())));
            }
        });
    }

    private List<BaseBean> load(Uri uri, boolean isVideo) {
        // The sort by DATE_ADDED descending gives newest first, and try-with-resources closes the
        // cursor even when parsing throws.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            return ImageVideoBeanParser.parse(cursor, isVideo);
        }
    }
}
