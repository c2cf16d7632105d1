// Stand-in for the chat UI kit's settings row (com.tencent.qcloud.tuikit.timcommon), which is not
// served: a text row (its android:text) that shows ">" when it leads to another screen.
package com.tencent.qcloud.tuikit.timcommon.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LineControllerView extends TextView {
    private CharSequence name;

    public LineControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        name = getText();
    }

    public void setCanNav(boolean canNav) {
        setText(canNav ? name + "  >" : name);
    }
}
