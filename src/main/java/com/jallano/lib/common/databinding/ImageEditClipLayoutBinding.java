/*
 * Binds the crop toolbar layout: a LinearLayout root with cancel, done and rotate image buttons
 * and a reset text view. inflate creates the view tree and passes it to bind. bind resolves the
 * four children in a fixed order and builds the binding only when all of them are present.
 */
package com.jallano.lib.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallano.lib.common.R;

public final class ImageEditClipLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibClipCancel;

  @NonNull
  public final ImageButton ibClipDone;

  @NonNull
  public final ImageButton ibClipRotate;

  @NonNull
  public final TextView tvClipReset;

  private ImageEditClipLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton ibClipCancel, @NonNull ImageButton ibClipDone,
      @NonNull ImageButton ibClipRotate, @NonNull TextView tvClipReset) {
    this.rootView = rootView;
    this.ibClipCancel = ibClipCancel;
    this.ibClipDone = ibClipDone;
    this.ibClipRotate = ibClipRotate;
    this.tvClipReset = tvClipReset;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageEditClipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageEditClipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because the view is added to it directly.
    View root = inflater.inflate(R.layout.image_edit_clip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageEditClipLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step overwrites id before its lookup, so a break leaves id on the first missing view.
    // For example, with cancel and done present but rotate absent, the block breaks at the third
    // check and the message names ib_clip_rotate. tv_clip_reset is never looked up.
    missingId: {
      id = R.id.ib_clip_cancel;
      ImageButton ibClipCancel = ViewBindings.findChildViewById(rootView, id);
      if (ibClipCancel == null) {
        break missingId;
      }

      id = R.id.ib_clip_done;
      ImageButton ibClipDone = ViewBindings.findChildViewById(rootView, id);
      if (ibClipDone == null) {
        break missingId;
      }

      id = R.id.ib_clip_rotate;
      ImageButton ibClipRotate = ViewBindings.findChildViewById(rootView, id);
      if (ibClipRotate == null) {
        break missingId;
      }

      id = R.id.tv_clip_reset;
      TextView tvClipReset = ViewBindings.findChildViewById(rootView, id);
      if (tvClipReset == null) {
        break missingId;
      }

      // The root is cast only after every child is found. A root that is not a LinearLayout
      // therefore fails with ClassCastException rather than the missing-view error.
      return new ImageEditClipLayoutBinding((LinearLayout) rootView, ibClipCancel, ibClipDone,
          ibClipRotate, tvClipReset);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
