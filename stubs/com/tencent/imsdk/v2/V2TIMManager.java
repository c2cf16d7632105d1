// Stand-in for the IM SDK (com.tencent.imsdk.v2.V2TIMManager), which is not served and is a cloud
// service: an in-memory SDK keeping whether it was started, the logged-in user and the profiles of
// the users who logged in here (level 0 until set). As in the real SDK, login needs initSDK first
// (6013) and refuses an empty user id or userSig (6017); getUsersInfo answers, once logged in, the
// known users of those asked; results are delivered on the main thread. Its conversation, message
// and group managers work on the logged-in user's data in the IM stand-in's cloud (ImCloud).
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    private static final int ERR_SDK_NOT_INITIALIZED = 6013;
    private static final int ERR_INVALID_PARAMETERS = 6017;
    private static final int ERR_SDK_NOT_LOGGED_IN = 6014;

    private static final V2TIMManager INSTANCE = new V2TIMManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean inited;
    private String loginUser;
    private final Map<String, V2TIMUserFullInfo> profiles = new HashMap<>();
    private final List<V2TIMSDKListener> sdkListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    private final V2TIMConversationManager conversationManager = new V2TIMConversationManager(this);
    private final V2TIMMessageManager messageManager = new V2TIMMessageManager(this);
    private final V2TIMGroupManager groupManager = new V2TIMGroupManager(this);

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMConversationManager getConversationManager() {
        return INSTANCE.conversationManager;
    }

    public static V2TIMMessageManager getMessageManager() {
        return INSTANCE.messageManager;
    }

    public static V2TIMGroupManager getGroupManager() {
        return INSTANCE.groupManager;
    }

    /** A refusal of the SDK: its code and description go to the callback's onError. */
    public static class ImError extends RuntimeException {
        final int code;

        public ImError(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    /** The managers' work for the logged-in user. */
    public interface Work<T> {
        T run(String owner);
    }

    /** Runs [work] for the logged-in user (6014 without one) and hands its result on the main thread. */
    <T> void answer(V2TIMValueCallback<T> callback, Work<T> work) {
        String owner = getLoginUser();
        try {
            if (owner == null) throw new ImError(ERR_SDK_NOT_LOGGED_IN, "not logged in");
            T result = work.run(owner);
            if (callback != null) mainHandler.post(() -> callback.onSuccess(result));
        } catch (ImError e) {
            if (callback != null) mainHandler.post(() -> callback.onError(e.code, e.getMessage()));
        }
    }

    void answer(V2TIMCallback callback, Work<Object> work) {
        answer(new V2TIMValueCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) callback.onError(code, desc);
            }
        }, work);
    }

    /**
     * sdkAppID and config are ignored here, unlike the SDK, which ties itself to the app named by
     * sdkAppID and takes settings such as the log level from config.
     */
    public synchronized boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        inited = context != null;
        return inited;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        int code = 0;
        String desc = null;
        synchronized (this) {
            if (!inited) {
                code = ERR_SDK_NOT_INITIALIZED;
                desc = "sdk not init";
            } else if (isBlank(userID) || isBlank(userSig)) {
                code = ERR_INVALID_PARAMETERS;
                desc = "userID or userSig is empty";
            } else {
                // Any non-blank userSig is accepted here, unlike the SDK, whose login fails when
                // the server rejects the signature for that user and app.
                loginUser = userID;
                if (!profiles.containsKey(userID)) profiles.put(userID, new V2TIMUserFullInfo(userID, 0));
            }
        }
        deliver(callback, code, desc);
        if (code == 0) conversationManager.sync();
    }

    public void logout(V2TIMCallback callback) {
        synchronized (this) {
            loginUser = null;
        }
        deliver(callback, 0, null);
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    public synchronized int getLoginStatus() {
        return loginUser != null ? V2TIM_STATUS_LOGINED : V2TIM_STATUS_LOGOUT;
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        List<V2TIMUserFullInfo> found = new ArrayList<>();
        synchronized (this) {
            if (loginUser == null) {
                mainHandler.post(() -> callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in"));
                return;
            }
            for (String id : userIDList) {
                V2TIMUserFullInfo info = profiles.get(id);
                if (info != null) found.add(info);
            }
        }
        mainHandler.post(() -> callback.onSuccess(found));
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        if (!sdkListeners.contains(listener)) sdkListeners.add(listener);
    }

    public void callExperimentalAPI(String api, Object param, V2TIMValueCallback<Object> callback) {
        answer(callback, owner -> {
            switch (api) {
                case "isCommercialAbilityEnabled":
                    return (ImCloud.INSTANCE.getCommercialAbilities() & (Long) param) != 0 ? 1 : 0;
                case "reportTUIComponentUsage":
                    return null;
                case "getVideoEditSignature":
                    throw new ImError(7013, "video edit is not licensed");
                default:
                    throw new ImError(ERR_INVALID_PARAMETERS, "unknown api " + api);
            }
        });
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private void deliver(V2TIMCallback callback, int code, String desc) {
        if (callback == null) return;
        mainHandler.post(() -> {
            if (code == 0) callback.onSuccess();
            else callback.onError(code, desc);
        });
    }
}
