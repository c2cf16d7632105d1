// Stand-in for the chat UI kit's service (com.tencent.qcloud.tuicore.interfaces), which is not
// served: what TUICore.callService asks by name; a service answers nothing unless it overrides onCall.
package com.tencent.qcloud.tuicore.interfaces;

import java.util.Map;

public interface ITUIService {
    default Object onCall(String method, Map<String, Object> param) {
        return null;
    }
}
