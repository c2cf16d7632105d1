// Stand-in for the chat UI kit's initializer (com.tencent.qcloud.tuicore.interfaces), which is not
// served: a part of the kit that the kit's start-up (ServiceInitializer) sets up with the app.
package com.tencent.qcloud.tuicore.interfaces;

import android.content.Context;

public interface TUIInitializer {
    void init(Context context);
}
