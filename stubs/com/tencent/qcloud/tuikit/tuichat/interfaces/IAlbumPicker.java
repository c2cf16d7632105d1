// Stand-in for the chat UI kit's album picker (com.tencent.qcloud.tuikit.tuichat.interfaces): picks
// pictures and videos for the chat's album entry and hands each one to the listener.
package com.tencent.qcloud.tuikit.tuichat.interfaces;

import androidx.activity.result.ActivityResultCaller;

public abstract class IAlbumPicker {
    public abstract void pickMedia(ActivityResultCaller activityResultCaller, AlbumPickerListener listener);
}
