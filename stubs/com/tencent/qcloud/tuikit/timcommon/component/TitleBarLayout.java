// Stand-in for the chat UI kit's title bar (com.tencent.qcloud.tuikit.timcommon), which is not
// served: a plain row of a back group ("<"), the middle title, and on the right an icon and a title
// that act as the screen's action.
package com.tencent.qcloud.tuikit.timcommon.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;

public class TitleBarLayout extends LinearLayout implements ITitleBarLayout {
    private final LinearLayout leftGroup;
    private final TextView leftTitle;
    private final TextView middleTitle;
    private final ImageView rightIcon;
    private final TextView rightTitle;

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        leftGroup = new LinearLayout(context);
        leftTitle = new TextView(context);
        leftTitle.setText("<");
        leftTitle.setPadding(32, 24, 32, 24);
        leftGroup.addView(leftTitle);
        middleTitle = new TextView(context);
        middleTitle.setGravity(Gravity.CENTER);
        rightIcon = new ImageView(context);
        rightTitle = new TextView(context);
        rightTitle.setPadding(32, 24, 32, 24);
        addView(leftGroup);
        addView(middleTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightIcon);
        addView(rightTitle);
    }

    public void setTitle(String title, Position position) {
        (position == Position.LEFT ? leftTitle : position == Position.RIGHT ? rightTitle : middleTitle).setText(title);
    }

    public LinearLayout getLeftGroup() {
        return leftGroup;
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    public TextView getRightTitle() {
        return rightTitle;
    }
}
