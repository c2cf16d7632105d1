/*
 * Groups parsed media entries into named albums for the picker. Three built-in albums hold
 * everything, videos only, and favorites. Further albums are keyed by each entry's bucket name.
 * The built-in albums share their lists with the fields of this class, so one add shows up in
 * both. addData can be called again with more batches; ids already seen are skipped, and every
 * album is re-sorted after each batch.
 */
package com.tencent.qcloud.tuikit.tuimultimediacore.pick.datasource;

import android.util.Log;

import com.tencent.qcloud.tuicore.ServiceInitializer;
import com.tencent.qcloud.tuikit.tuimultimediacore.R;
import com.tencent.qcloud.tuikit.tuimultimediacore.pick.beans.BaseBean;
import com.tencent.qcloud.tuikit.tuimultimediacore.pick.beans.BucketBean;
import com.tencent.qcloud.tuikit.tuimultimediacore.pick.beans.VideoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImageVideoDataSource {
    private static final String TAG = "ImageVideoDataSource";
    /**
     * Ids of entries already added, so repeated batches and duplicate rows are ignored.
     */
    private final Set<Integer> loadedSet = new HashSet<>();
    /**
     * Insertion order is kept: the all-media and all-video albums come first, then the others in
     * the order they are first seen.
     */
    private final Map<String, BucketBean> dataMap = new LinkedHashMap<>();
    private final List<BaseBean> imageVideoList = new ArrayList<>();
    private final List<BaseBean> videoBeanList = new ArrayList<>();
    private final List<BaseBean> collectionsList = new ArrayList<>();
    private final String allBucketName;
    private final String allVideoBucketName;
    private final String collectionsBucketName;
    private BucketBean allBucketBean;
    private BucketBean allVideoBucketBean;
    private BucketBean collectionsBucketBean;
    private long startAddDataTime;

    /**
     * Needs the app context from ServiceInitializer to load the album names. The all-media and
     * all-video buckets are put into the map here, so they exist even before any data arrives.
     */
    public ImageVideoDataSource() {
        allBucketBean = new BucketBean();
        allBucketBean.albumList = imageVideoList;
        allBucketName =
                ServiceInitializer.getAppContext().getString(R.string.multimedia_plugin_picker_all_photos_and_videos);
        allBucketBean.bucketName = allBucketName;
        dataMap.put(allBucketName, allBucketBean);

        allVideoBucketName = ServiceInitializer.getAppContext().getString(R.string.multimedia_plugin_picker_all_videos);
        collectionsBucketName =
                ServiceInitializer.getAppContext().getString(R.string.multimedia_plugin_picker_collections);
        allVideoBucketBean = new BucketBean();
        allVideoBucketBean.bucketName = allVideoBucketName;
        allVideoBucketBean.albumList = videoBeanList;
        dataMap.put(allVideoBucketName, allVideoBucketBean);
    }

    /**
     * Sorting each bucket's list also sorts the shared lists behind the built-in buckets. The
     * favorites list is sorted only once its bucket exists.
     */
    private synchronized void sort() {
        for (Map.Entry<String, BucketBean> entry : dataMap.entrySet()) {
            Collections.sort(entry.getValue().albumList);
        }
    }

    /**
     * An entry whose id is already in loadedSet is skipped, even when the duplicate is in the same
     * batch.
     */
    public synchronized void addData(List<? extends BaseBean> list) {
        startAddDataTime = System.currentTimeMillis();
        for (BaseBean baseBean : list) {
            if (loadedSet.contains(baseBean.id)) {
                continue;
            }
            loadedSet.add(baseBean.id);
            // Make Collect Bucket
            if (baseBean.isFavorite) {
                collectionsList.add(baseBean);
                // To add a "Collect" bucket
                if (!dataMap.containsKey(collectionsBucketName)) {
                    collectionsBucketBean = new BucketBean();
                    collectionsBucketBean.albumList = collectionsList;
                    collectionsBucketBean.bucketName = collectionsBucketName;
                    dataMap.put(collectionsBucketName, collectionsBucketBean);
                }
            }

            BucketBean bucketBean = dataMap.get(baseBean.bucketName);
            // bucketBean is null, create a bucketBean and put it in the map collection
            if (bucketBean == null) {
                bucketBean = new BucketBean();
                bucketBean.bucketName = baseBean.bucketName;
                dataMap.put(baseBean.bucketName, bucketBean);
            }
            // Count video
            if (baseBean instanceof VideoBean) {
                videoBeanList.add(baseBean);
            }
            // Every new entry goes into its own bucket and into the all-media list. Videos also go
            // into the video list.
            bucketBean.albumList.add(baseBean);
            imageVideoList.add(baseBean);
        }
        // Sorting runs once per batch, not once per entry.
        sort();
        Log.d(TAG, "addData: " + (System.currentTimeMillis() - startAddDataTime));
    }

    public BucketBean getAllBucketBean() {
        return allBucketBean;
    }

    public String getAllBucketName() {
        return allBucketName;
    }

    public String getAllVideoBucketName() {
        return allVideoBucketName;
    }

    public String getCollectionsBucketName() {
        return collectionsBucketName;
    }

    public List<BaseBean> getCollectionsList() {
        return collectionsList;
    }

    /**
     * Returns the internal list itself, so later addData calls change what the caller holds.
     */
    public List<BaseBean> getImageVideoList() {
        return imageVideoList;
    }

    /**
     * The live map, in the order described on dataMap.
     */
    public Map<String, BucketBean> getImageVideoMap() {
        return dataMap;
    }

    public List<BaseBean> getVideoBeanList() {
        return videoBeanList;
    }
}
