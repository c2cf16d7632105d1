// Stand-in for the chat UI kit's title bar interface (com.tencent.qcloud.tuikit.timcommon), which
// is not served: where a title goes.
package com.tencent.qcloud.tuikit.timcommon.component.interfaces;

public interface ITitleBarLayout {
    enum Position {
        LEFT,
        MIDDLE,
        RIGHT
    }
}
