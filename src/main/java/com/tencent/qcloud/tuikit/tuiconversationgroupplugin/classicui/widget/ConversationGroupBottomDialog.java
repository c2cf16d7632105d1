/*
 * A bottom sheet dialog that fills the screen width, is pinned to the bottom, and takes its fixed
 * height from a dimension resource. onCreate first lets the base dialog build its window and
 * sheet, then sizes the window. It then sets the sheet's peek height to that same value, so the
 * sheet opens at its full height.
 */
package com.tencent.qcloud.tuikit.tuiconversationgroupplugin.classicui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.tencent.qcloud.tuikit.tuiconversationgroupplugin.R;

public class ConversationGroupBottomDialog extends BottomSheetDialog {

    public ConversationGroupBottomDialog(@NonNull Context context) {
        super(context);
    }

    public ConversationGroupBottomDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    public ConversationGroupBottomDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window and the sheet view exist only after the base onCreate has run, so this call
        // must come first.
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        // getDimension returns pixels as a float, and the cast truncates it, for example 300.7
        // becomes 300. The same integer is used for both the window height and the peek height, so
        // the two match exactly.
        int height = (int) (this.getContext().getResources().getDimension(R.dimen.conversation_group_bottom_dialog_peek_height));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        window.setGravity(Gravity.BOTTOM);

        // Open the sheet at the same height as the window
        FrameLayout sheet = this.getDelegate().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        // BottomSheetBehavior.from needs the sheet's own container, which is found by the Material
        // library's id through the dialog's delegate.
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(sheet);
        bottomSheetBehavior.setPeekHeight(height);
    }
}
