// Stand-in for the chat UI kit's dialog (com.tencent.qcloud.tuikit.timcommon), which is not
// served: a platform AlertDialog with the title and the two buttons given (each closes it).
package com.tencent.qcloud.tuikit.timcommon.component.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class TUIKitDialog {
    private final AlertDialog.Builder builder;
    private AlertDialog dialog;
    private boolean cancelOutside;

    public TUIKitDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public TUIKitDialog builder() {
        return this;
    }

    public TUIKitDialog setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public TUIKitDialog setCancelOutside(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
        return this;
    }

    public TUIKitDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    /** The dialog's width as a share of the screen's; the platform dialog keeps its own. */
    public TUIKitDialog setDialogWidth(float width) {
        return this;
    }

    public TUIKitDialog setPositiveButton(String text, View.OnClickListener listener) {
        builder.setPositiveButton(text, (d, which) -> listener.onClick(null));
        return this;
    }

    public TUIKitDialog setNegativeButton(String text, View.OnClickListener listener) {
        builder.setNegativeButton(text, (d, which) -> listener.onClick(null));
        return this;
    }

    public void show() {
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelOutside);
        dialog.show();
    }
}
