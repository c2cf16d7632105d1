/*
 * Keeps a video-edit signature, fetched through the IM SDK, current and passes it to the UGC SDK.
 * One shared instance runs all of its work through a single Handler. startUpdateSignature stores a
 * one-shot listener and queues updateSignature. That call either waits until the stored expiry or
 * fetches a new signature, hands it over in setSignature, and then queues the next update for the
 * new expiry. Failed fetches are retried a limited number of times, and isSupportFunction reports
 * whether an unexpired signature is held.
 */
package com.tencent.qcloud.tuikit.tuimultimediacore;

import android.content.Context;
import android.os.Handler;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.qcloud.tuicore.ServiceInitializer;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.ugc.TXUGCBase;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TUIMultimediaSignatureChecker {
    private static final String TAG = "TUIMultimediaSignatureChecker";
    private static final int SCHEDULE_UPDATE_SIGNATURE_INTERVAL_WHEN_FAIL = 1000;
    private static final int GET_SIGNATURE_RETRY_TIMES = 3;
    /**
     * An empty string means no signature has been received yet, which isSupportFunction treats as
     * unsupported.
     */
    private String mSignature = "";
    /**
     * Expiry in seconds since the epoch, compared against currentTimeMillis divided by 1000; zero
     * forces the first update to fetch.
     */
    private int mExpiredTime = 0;
    private static final String KEY_APP_ID = "appid";
    private static final String KEY_SIGNATURE = "signature";

    public interface SignatureCheckListener {
        void onSignatureCheckSuccess();
    }

    private SignatureCheckListener mListener;

    private final Handler handler = new Handler();
    /**
     * Counts consecutive fetch failures and is reset to zero on any map result or after the retry
     * limit is passed.
     */
    private int retryCount = 0;

    public static TUIMultimediaSignatureChecker getInstance() {
        return TUIMultimediaSignatureChecker.TUIMultimediaSignatureManagerHolder.getSignatureChecker();
    }

    public static class TUIMultimediaSignatureManagerHolder {

        /**
         * The nested holder builds the single instance the first time getSignatureChecker is
         * reached.
         */
        private static final TUIMultimediaSignatureChecker sSignatureChecker = new TUIMultimediaSignatureChecker();

        private TUIMultimediaSignatureManagerHolder() {
        }

        public static TUIMultimediaSignatureChecker getSignatureChecker() {
            return TUIMultimediaSignatureChecker.TUIMultimediaSignatureManagerHolder.sSignatureChecker;
        }
    }

    private void setSignature(Context context) {
        // Builds {"api":"setSignature","params":{"appid":...,"signature":...}} with the app id
        // turned into a string.
        JSONObject json = new JSONObject();
        try {
            json.put("api", "setSignature");
            JSONObject params = new JSONObject();
            params.put(KEY_APP_ID, TUILogin.getSdkAppId() + "");
            params.put(KEY_SIGNATURE, mSignature);
            json.put("params", params);
            LiteavLog.i(TAG, " jsonObject = " + json);
            TXUGCBase.getInstance().callExperimentalAPI(context, json.toString());
            // The listener fires once and is then cleared, so later renewals do not notify it
            // again.
            if (mListener != null) {
                mListener.onSignatureCheckSuccess();
                mListener = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateSignature() {
        long currTime = System.currentTimeMillis() / 1000;
        // While the signature is still valid, no fetch happens and the update is simply
        // rescheduled. For example, with expiry at 1000 and now at 940, it is queued 60000 ms
        // later.
        if (currTime < mExpiredTime) {
            updateSignatureDelay((mExpiredTime - currTime) * 1000);
            return;
        }
        LiteavLog.i(TAG, "updateSignature");
        V2TIMManager.getInstance().callExperimentalAPI("getVideoEditSignature", null, new V2TIMValueCallback<Object>() {

            @Override
            public void onSuccess(Object object) {
                LiteavLog.i(TAG, "onSuccess, object:" + object);
                if (object == null) {
                    return;
                }
                // Results that are null or not a HashMap are ignored, leave retryCount unchanged
                // and schedule nothing further.
                if (!(object instanceof HashMap)) {
                    return;
                }
                retryCount = 0;
                HashMap<String, String> result = (HashMap<String, String>) object;
                mSignature = result.get(KEY_SIGNATURE);
                String expiredTime = result.get("expired_time");
                if (expiredTime != null) {
                    mExpiredTime = Integer.parseInt(expiredTime);
                }
                LiteavLog.i(TAG, "getVideoEditSignature. signature = " + mSignature + " expiredTime = " + mExpiredTime);
                TUIMultimediaSignatureChecker.this.setSignature(ServiceInitializer.getAppContext());
                // The cast to long comes before multiplying by 1000, because seconds-since-epoch
                // times 1000 would overflow an int. The delay is the milliseconds left until the
                // new expiry.
                updateSignatureDelay((long) mExpiredTime * 1000 - System.currentTimeMillis());
            }

            @Override
            public void onError(int code, String desc) {
                LiteavLog.e(TAG, "getVideoEditSignature error, code:" + code + ", desc:" + desc);
                if (code == 7013) {
                    // this error code stops any further retries
                    handler.removeCallbacksAndMessages(null);
                    return;
                }

                // Failures one to three each queue a retry after 1000 ms. The fourth failure
                // resets the count to zero and queues nothing more.
                retryCount++;
                if (retryCount > GET_SIGNATURE_RETRY_TIMES) {
                    retryCount = 0;
                } else {
                    LiteavLog.e(TAG, "Attempting to get signature for the %d time", retryCount);
                    updateSignatureDelay(SCHEDULE_UPDATE_SIGNATURE_INTERVAL_WHEN_FAIL);
                }
            }
        });
    }

    public boolean isSupportFunction() {
        // True only when a non-empty signature is held and its expiry second is still in the
        // future.
        return !mSignature.isEmpty() && mExpiredTime > System.currentTimeMillis() / 1000;
    }

    public void startUpdateSignature(SignatureCheckListener listener) {
        mListener = listener;
        updateSignatureDelay(0);
    }

    public void updateSignatureDelay(long delayMills) {
        // Clearing every pending callback first keeps at most one update queued, so a new schedule
        // replaces any earlier one.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(this::updateSignature, delayMills);
    }
}
