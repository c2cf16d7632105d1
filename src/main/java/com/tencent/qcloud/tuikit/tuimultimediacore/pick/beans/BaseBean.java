package com.tencent.qcloud.tuikit.tuimultimediacore.pick.beans;

import android.net.Uri;

/**
 * One media-store item of the album picker: its id and address, album (bucket), time added, and
 * the picker's state (selected, favourite, an edited copy). Newest first.
 */
public class BaseBean implements Comparable<BaseBean> {
    public int id;
    public Uri uri;
    public String path;
    public String bucketName;
    public long addTime;
    public String ownPackageName;
    public boolean isFavorite;
    public boolean isSelected;
    public Uri editedUri;

    /**
     * The edited copy if there is one, else the item itself.
     */
    public Uri getFinalUri() {
        return editedUri != null ? editedUri : uri;
    }

    @Override
    public int compareTo(BaseBean other) {
        // The operands are reversed, so a later addTime sorts first. Long.compare avoids the
        // overflow of subtracting two longs.
        return Long.compare(other.addTime, addTime);
    }
}
