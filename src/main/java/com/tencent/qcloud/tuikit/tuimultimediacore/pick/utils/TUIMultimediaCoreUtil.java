/*
 * Checks a picked file's size against a limit chosen by its MIME type. When the file is over the
 * limit it shows a too-large toast and returns false.
 */
package com.tencent.qcloud.tuikit.tuimultimediacore.pick.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.tencent.qcloud.tuicore.R;
import com.tencent.qcloud.tuicore.ServiceInitializer;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.timcommon.util.FileUtil;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog;

public class TUIMultimediaCoreUtil {
    private static final String TAG = "TUIMultimediaCoreUtil";

    public static boolean checkSize(Uri uri) {
        Context applicationContext = ServiceInitializer.getAppContext();
        String fileName = FileUtil.getFileName(applicationContext, uri);
        String extension = FileUtil.getFileExtensionFromUrl(fileName);
        // The MIME type comes only from the file name's extension, not from the content. An
        // unknown extension logs an error and rejects the file.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        if (TextUtils.isEmpty(mimeType)) {
            TUIChatLog.e(TAG, "mimeType is empty.");
            return false;
        }

        // Matching uses contains, so any type that includes "video" or "image" counts. GIFs get
        // the smallest limit, video the largest and other images one in between. Types that are
        // neither pass without a size check.
        if (mimeType.contains("video")) {
            if (FileUtil.isFileSizeExceedsLimit(uri, 104857600)) {
                ToastUtil.toastShortMessage(applicationContext.getResources().getString(R.string.TUIKitErrorFileTooLarge));
                return false;
            }
        } else if (mimeType.contains("image")) {
            if (TextUtils.equals(mimeType, "image/gif")) {
                if (FileUtil.isFileSizeExceedsLimit(uri, 10485760)) {
                    ToastUtil.toastShortMessage(applicationContext.getResources().getString(R.string.TUIKitErrorFileTooLarge));
                    return false;
                }
            } else {
                if (FileUtil.isFileSizeExceedsLimit(uri, 29360128)) {
                    ToastUtil.toastShortMessage(applicationContext.getResources().getString(R.string.TUIKitErrorFileTooLarge));
                    return false;
                }
            }
        }
        return true;
    }
}
