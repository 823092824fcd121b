/*
 * Wraps a FrameLayout root and its image view of type LoaderImageView. inflate creates the layout
 * and delegates to bind. bind returns the binding when the image id resolves and otherwise throws
 * NullPointerException naming that id.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnelix.ue.howhigh.R;
import com.garnelix.ue.howhigh.ui.view.LoaderImageView;

/**
 * Binds item_product_image.
 */
public final class ItemProductImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as LoaderImageView, so bind's generic lookup under R.id.image must find that class; a
   * view of another type throws ClassCastException at the assignment.
   */
  @NonNull
  public final LoaderImageView image;

  private ItemProductImageBinding(@NonNull FrameLayout rootView, @NonNull LoaderImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned View as the FrameLayout root; parent, if any, only supplies layout
    // params and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_product_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image;
      LoaderImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      return new ItemProductImageBinding((FrameLayout) rootView, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
