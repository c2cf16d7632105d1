/*
 * Hooks the multimedia core module into the TUICore initializer framework. After each successful
 * user login, it logs the module version and initializes the album picker provider with the app
 * context. The static instance assigned in init lets getBucketBeanList send album queries to that
 * provider, so init must run before any query.
 */
package com.tencent.qcloud.tuikit.tuimultimediacore;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qcloud.tuicore.ServiceInitializer;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.annotations.TUIInitializerDependency;
import com.tencent.qcloud.tuicore.annotations.TUIInitializerID;
import com.tencent.qcloud.tuicore.interfaces.ITUINotification;
import com.tencent.qcloud.tuicore.interfaces.TUIInitializer;
import com.tencent.qcloud.tuicore.interfaces.TUIValueCallback;
import com.tencent.qcloud.tuikit.tuimultimediacore.pick.beans.BucketBean;
import com.tencent.qcloud.tuikit.tuimultimediacore.pick.presenter.AlbumPickerProvider;
import com.tencent.qcloud.tuikit.tuimultimediacore.utils.TUIMultimediaLog;

import java.util.List;
import java.util.Map;

@TUIInitializerID("TUIMultimediaCore")
@TUIInitializerDependency("TUIChat")
public class TUIMultimediaCore implements TUIInitializer, ITUINotification {
    private static final String TAG = "TUIMultimediaCore";
    /**
     * Set only in init; getBucketBeanList reads it through this static field.
     */
    private static TUIMultimediaCore instance = null;

    private final AlbumPickerProvider provider = new AlbumPickerProvider();

    /**
     * Passes the callback straight to the provider, which loads the image and video buckets and
     * reports the list through it.
     */
    public static void getBucketBeanList(TUIValueCallback<List<BucketBean>> callback) {
        instance.provider.loadImageVideo(callback);
    }

    @Override
    public void init(Context context) {
        instance = this;
        // The registration names the login-success subkey, and onNotifyEvent checks both key and
        // subkey again before acting.
        TUICore.registerEvent("eventLoginStateChanged",
                "eventSubKeyUserLoginSuccess", this);
    }

    @Override
    public void onNotifyEvent(String key, String subKey, Map<String, Object> param) {
        if (TextUtils.equals(key, "eventLoginStateChanged")
                && TextUtils.equals(subKey, "eventSubKeyUserLoginSuccess")) {
            TUIMultimediaLog.i(TAG, TUIMultimediaCore.TAG + " version:" + TUIMultimediaCoreConstants.MULTIMEDIA_CORE_VERSION);

            // The provider is initialized on every login success rather than in init, using the
            // app-wide context from ServiceInitializer.
            provider.init(ServiceInitializer.getAppContext());
        }
    }
}
