// Stand-in for the chat UI kit's input "more" item (com.tencent.qcloud.tuikit.tuichat.bean), which
// is not served: its label, icon, order (higher priority first) and what a tap does.
package com.tencent.qcloud.tuikit.tuichat.bean;

public class InputMoreItem {
    private String name;
    private int priority;
    private int iconResId;
    private OnActionClickListener onClickListener;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public OnActionClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(OnActionClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public abstract static class OnActionClickListener {
        public abstract void onClick();
    }
}
