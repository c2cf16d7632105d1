// Stand-in for the chat UI kit's extension interface (com.tencent.qcloud.tuicore), which is not
// served: what a part adds to one of the kit's screens (entries it lists, or a view it fills).
package com.tencent.qcloud.tuicore.interfaces;

import android.view.View;
import java.util.List;
import java.util.Map;

public interface ITUIExtension {
    default List<TUIExtensionInfo> onGetExtension(String extensionID, Map<String, Object> param) {
        return null;
    }

    default boolean onRaiseExtension(String extensionID, View parentView, Map<String, Object> param) {
        return false;
    }
}
