// Stand-in for the chat UI kit's object factory (com.tencent.qcloud.tuicore.interfaces), which is
// not served: makes the objects (views, fragments) a part offers by name.
package com.tencent.qcloud.tuicore.interfaces;

import java.util.Map;

public interface ITUIObjectFactory {
    Object onCreateObject(String objectName, Map<String, Object> param);
}
