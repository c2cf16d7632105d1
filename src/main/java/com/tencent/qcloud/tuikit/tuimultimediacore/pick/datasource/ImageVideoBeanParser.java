/*
 * Turns MediaStore query rows into media entry objects for the picker. The caller passes a cursor
 * and says whether its rows are videos. Every row then goes through the matching row parser. Each
 * parser reads only the columns the cursor actually has and leaves other fields at their defaults.
 * It also builds a content URI from the row id.
 */
package com.tencent.qcloud.tuikit.tuimultimediacore.pick.datasource;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.tencent.qcloud.tuikit.tuimultimediacore.pick.beans.BaseBean;
import com.tencent.qcloud.tuikit.tuimultimediacore.pick.beans.ImageBean;
import com.tencent.qcloud.tuikit.tuimultimediacore.pick.beans.VideoBean;

import java.util.ArrayList;
import java.util.List;

public class ImageVideoBeanParser {
    /**
     * Reads from the cursor's current position to the end with moveToNext, so a cursor already
     * moved forward yields only the rows after it. The cursor is left open. A null cursor gives an
     * empty list.
     */
    public static List<BaseBean> parse(Cursor cursor, boolean isVideo) {
        List<BaseBean> mediaStoreBeanList = new ArrayList<>();
        if (cursor == null) {
            return mediaStoreBeanList;
        }
        while (cursor.moveToNext()) {
            if (isVideo) {
                mediaStoreBeanList.add(parseVideo(cursor));
            } else {
                mediaStoreBeanList.add(parseImage(cursor));
            }
        }
        return mediaStoreBeanList;
    }

    private static ImageBean parseImage(Cursor cursor) {
        ImageBean mediaStoreBean = new ImageBean();
        // getColumnIndex returns -1 when a column is not in the query's projection, so each field
        // below is filled only when its column exists.
        int columnIndexDateAdd = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED);
        int columnIndexDisPlayName = cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME);
        int columnIndexIdName = cursor.getColumnIndex(MediaStore.MediaColumns._ID);

        if (columnIndexDisPlayName != -1) {
            mediaStoreBean.bucketName = cursor.getString(columnIndexDisPlayName);
            // Rows with no bucket name are given the name "0", so they all fall into one shared
            // album.
            if (mediaStoreBean.bucketName == null) {
                mediaStoreBean.bucketName = "0";
            }
        }

        if (columnIndexDateAdd != -1) {
            mediaStoreBean.addTime = cursor.getLong(columnIndexDateAdd);
        }

        if (columnIndexIdName != -1) {
            mediaStoreBean.id = cursor.getInt(columnIndexIdName);
            // The content URI is the images collection URI plus the row id; for example, id 42
            // gives .../images/media/42.
            mediaStoreBean.uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(mediaStoreBean.id));
        }
        return mediaStoreBean;
    }

    private static VideoBean parseVideo(Cursor cursor) {
        VideoBean mediaStoreBean = new VideoBean();

        // Unlike images, videos also get a file path taken from the DATA column.
        int columnIndexPath = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        int columnIndexDateAdd = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED);
        int columnIndexDisPlayName = cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME);
        int columnIndexOwnPackageName =
                cursor.getColumnIndex(MediaStore.Video.VideoColumns.OWNER_PACKAGE_NAME);
        int columnIndexDuration = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION);
        int columnIndexIdName = cursor.getColumnIndex(MediaStore.MediaColumns._ID);

        if (columnIndexPath != -1) {
            mediaStoreBean.path = cursor.getString(columnIndexPath);
        }

        if (columnIndexDisPlayName != -1) {
            mediaStoreBean.bucketName = cursor.getString(columnIndexDisPlayName);
            if (mediaStoreBean.bucketName == null) {
                mediaStoreBean.bucketName = "0";
            }
        }

        if (columnIndexDateAdd != -1) {
            mediaStoreBean.addTime = cursor.getLong(columnIndexDateAdd);
        }

        if (columnIndexOwnPackageName != -1) {
            mediaStoreBean.ownPackageName = cursor.getString(columnIndexOwnPackageName);
        }

        if (columnIndexIdName != -1) {
            mediaStoreBean.id = cursor.getInt(columnIndexIdName);
            // The URI here is built on the video collection rather than the image one, so the same
            // id yields a video URI.
            mediaStoreBean.uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(mediaStoreBean.id));
        }

        // Duration
        if (columnIndexDuration != -1) {
            // The value is read with getInt and stored as milliseconds, as the field in VideoBean
            // notes.
            mediaStoreBean.duration = cursor.getInt(columnIndexDuration);
        }
        return mediaStoreBean;
    }
}
