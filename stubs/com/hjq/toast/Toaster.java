// Stand-in for Toaster (com.github.getActivity:Toaster, class com.hjq.toast.Toaster), which is not
// served here. It shows a real android.widget.Toast on the main thread, from whatever thread it is
// called. Only the members this app calls are here.
package com.hjq.toast;

import android.app.Application;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

public final class Toaster {

    /** Texts longer than this are shown for Toast.LENGTH_LONG, shorter ones for LENGTH_SHORT. */
    private static final int SHORT_DURATION_MAX_LENGTH = 20;

    private static Application sApplication;
    private static Handler sHandler;
    /** The toast on screen; a new one replaces it. Touched on the main thread only. */
    private static Toast sToast;

    private Toaster() {
    }

    public static void init(Application application) {
        sApplication = application;
        sHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Shows the text; null or empty text shows nothing.
     */
    public static void show(CharSequence text) {
        checkInit();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Runnable showTask = () -> {
            if (sToast != null) {
                sToast.cancel();
            }
            int duration = text.length() > SHORT_DURATION_MAX_LENGTH ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
            sToast = Toast.makeText(sApplication, text, duration);
            sToast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showTask.run();
        } else {
            sHandler.post(showTask);
        }
    }

    /**
     * Shows a string resource; an id that names no string shows the number itself.
     */
    public static void show(@StringRes int id) {
        checkInit();
        CharSequence text;
        try {
            text = sApplication.getResources().getText(id);
        } catch (Resources.NotFoundException e) {
            text = String.valueOf(id);
        }
        show(text);
    }

    private static void checkInit() {
        if (sApplication == null) {
            throw new IllegalStateException("Toaster has not been initialized");
        }
    }
}
