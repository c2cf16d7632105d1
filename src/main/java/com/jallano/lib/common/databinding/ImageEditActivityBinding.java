/*
 * Binds the image editing screen: a FrameLayout root holding the IMGView canvas and a ViewSwitcher
 * for the operation panels. Both children are required. bind looks them up in order and stops at
 * the first one missing, so the exception names only that view.
 */
package com.jallano.lib.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallano.lib.common.R;
import com.jallano.lib.common.ui.imageEdit.IMGView;

public final class ImageEditActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final IMGView imageCanvas;

  @NonNull
  public final ViewSwitcher vsOp;

  private ImageEditActivityBinding(@NonNull FrameLayout rootView, @NonNull IMGView imageCanvas,
      @NonNull ViewSwitcher vsOp) {
    this.rootView = rootView;
    this.imageCanvas = imageCanvas;
    this.vsOp = vsOp;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root as the layout's own FrameLayout. When
    // attachToParent is true, root is added afterwards, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.image_edit_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageEditActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_canvas;
      IMGView imageCanvas = ViewBindings.findChildViewById(rootView, id);
      if (imageCanvas == null) {
        break missingId;
      }

      // This runs only when image_canvas was found. If vs_op is then missing, id now holds
      // R.id.vs_op and the error names it.
      id = R.id.vs_op;
      ViewSwitcher vsOp = ViewBindings.findChildViewById(rootView, id);
      if (vsOp == null) {
        break missingId;
      }

      return new ImageEditActivityBinding((FrameLayout) rootView, imageCanvas, vsOp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
