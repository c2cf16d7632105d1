// Stand-in for the chat UI kit's album pick listener (com.tencent.qcloud.tuikit.tuichat.interfaces):
// one picked picture or video.
package com.tencent.qcloud.tuikit.tuichat.interfaces;

import android.net.Uri;

public interface AlbumPickerListener {
    void onFinished(Uri uri, Object param);
}
