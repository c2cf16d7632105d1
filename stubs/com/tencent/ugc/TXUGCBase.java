// Stand-in for the video SDK's licence entry (com.tencent.ugc.TXUGCBase), which is not served: the
// licence side is not rebuilt and always refuses, so a signature handed to it enables nothing.
package com.tencent.ugc;

import android.content.Context;

public class TXUGCBase {
    private static final TXUGCBase INSTANCE = new TXUGCBase();

    public static TXUGCBase getInstance() {
        return INSTANCE;
    }

    public void callExperimentalAPI(Context context, String json) {
    }
}
