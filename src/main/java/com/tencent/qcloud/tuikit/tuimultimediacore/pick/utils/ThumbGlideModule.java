/*
 * Plugs a thumbnail loader for media beans into Glide so that a BaseBean can be loaded straight
 * into an ImageView. register prepends the factory; its loader keys each request on the bean's
 * final URI and hands the bean to a fetcher. If the bean has an edited image, the fetcher loads it
 * through Glide. Otherwise it asks the system for a media thumbnail, using
 * ContentResolver.loadThumbnail on Android Q and later and the MediaStore thumbnail tables by id
 * before that.
 */
package com.tencent.qcloud.tuikit.tuimultimediacore.pick.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.tencent.qcloud.tuicore.ServiceInitializer;
import com.tencent.qcloud.tuikit.tuimultimediacore.pick.beans.BaseBean;
import com.tencent.qcloud.tuikit.tuimultimediacore.pick.beans.ImageBean;
import com.tencent.qcloud.tuikit.tuimultimediacore.pick.beans.VideoBean;

import java.io.IOException;

public class ThumbGlideModule {
    private static final String TAG = "ThumbGlideModule";
    /**
     * Edge length in pixels requested for edited images and for loadThumbnail on Q and later.
     */
    private static final int THUMB_SIZE = 250;

    public static void register(Context context) {
        // prepend places this factory ahead of other BaseBean-to-Bitmap loaders. This must run
        // before beans are loaded, for example by AlbumViewHolder.
        Glide.get(context).getRegistry().prepend(BaseBean.class, Bitmap.class, new ThumbnailModelLoaderFactory());
    }

    public static class ThumbnailModelLoaderFactory implements ModelLoaderFactory<BaseBean, Bitmap> {
        @Override
        public ModelLoader<BaseBean, Bitmap> build(MultiModelLoaderFactory multiFactory) {
            return new ThumbnailLoader();
        }

        @Override
        public void teardown() {

        }
    }

    public static class ThumbnailFetcher implements DataFetcher<Bitmap> {
        /**
         * Set by ThumbnailLoader right after construction; loadData expects it to be non-null.
         */
        private BaseBean baseBean;

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Bitmap> dataCallback) {
            // Glide calls loadData off the main thread, so blocking on get() for the edited image
            // does not stall the UI. Any failure, including an interrupted wait, is reported with
            // the same generic message and without its cause.
            if (baseBean.editedUri != null) {
                try {
                    Bitmap bitmap = Glide.with(ServiceInitializer.getAppContext()).asBitmap().load(baseBean.editedUri).override(THUMB_SIZE,
                            THUMB_SIZE).submit().get();
                    if (bitmap != null) {
                        dataCallback.onDataReady(bitmap);
                    } else {
                        Exception exception = new Exception("loadThumbnail error, edited file load failed");
                        dataCallback.onLoadFailed(exception);
                    }
                } catch (Exception e) {
                    Exception exception = new Exception("loadThumbnail error, edited file load failed");
                    dataCallback.onLoadFailed(exception);
                }

                return;
            }
            ContentResolver contentResolver = ServiceInitializer.getAppContext().getContentResolver();
            Bitmap bitmap = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    Size size = new Size(THUMB_SIZE, THUMB_SIZE);
                    bitmap = contentResolver.loadThumbnail(baseBean.uri, size, null);
                } catch (IOException e) {
                    Log.e(TAG, "loadThumbnail error", e);
                    // After this failure, return so the null check below does not report it again.
                    dataCallback.onLoadFailed(e);
                    return;
                }
            } else {
                // Below Q, the thumbnail comes from the MediaStore tables by the bean's id. Beans
                // that are neither ImageBean nor VideoBean keep a null bitmap and end in the
                // failure below.
                if (baseBean instanceof ImageBean) {
                    bitmap = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, baseBean.id, MediaStore.Images.Thumbnails.MINI_KIND, null);
                } else if (baseBean instanceof VideoBean) {
                    bitmap = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, baseBean.id, MediaStore.Video.Thumbnails.MINI_KIND, null);
                }
            }

            if (bitmap != null) {
                dataCallback.onDataReady(bitmap);
            } else {
                Exception exception = new Exception("loadThumbnail error, thumbnail is null");
                dataCallback.onLoadFailed(exception);
            }
        }

        @Override
        public void cleanup() {
        }

        @Override
        public void cancel() {
        }

        @NonNull
        @Override
        public Class<Bitmap> getDataClass() {
            return Bitmap.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }
    }

    public static class ThumbnailLoader implements ModelLoader<BaseBean, Bitmap> {
        @Nullable
        @Override
        public LoadData<Bitmap> buildLoadData(@NonNull BaseBean baseBean, int width, int height, @NonNull Options options) {
            ThumbnailFetcher fetcher = new ThumbnailFetcher();
            fetcher.baseBean = baseBean;
            Uri sourceUri = baseBean.getFinalUri();
            return new LoadData<>(new ObjectKey(sourceUri), fetcher);
        }

        @Override
        public boolean handles(@NonNull BaseBean baseBean) {
            // Accepts every bean, whatever its subclass or URIs.
            return true;
        }
    }
}
