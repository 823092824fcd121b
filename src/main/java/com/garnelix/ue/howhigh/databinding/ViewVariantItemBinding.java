/*
 * Connects the view_variant_item layout to typed fields. inflate builds the layout and passes its
 * root to bind, which finds the icon and image children by ID. The root is kept as both rootView
 * and variantContainer. If either child is missing, bind throws a NullPointerException naming that
 * resource instead of returning a partial binding.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;
import com.garnelix.ue.howhigh.ui.view.LoaderImageView;

public final class ViewVariantItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icNotAvailable;

  @NonNull
  public final LoaderImageView image;

  @NonNull
  public final ConstraintLayout variantContainer;

  /**
   * Private so that instances come only from bind, after every required child has been found.
   */
  private ViewVariantItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icNotAvailable, @NonNull LoaderImageView image,
      @NonNull ConstraintLayout variantContainer) {
    this.rootView = rootView;
    this.icNotAvailable = icNotAvailable;
    this.image = image;
    this.variantContainer = variantContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVariantItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVariantItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself; it is added by hand
    // afterwards, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_variant_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVariantItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The id is stored before each lookup so that, after a break, the code below the block knows
      // which child was missing.
      id = R.id.ic_not_available;
      ImageView icNotAvailable = ViewBindings.findChildViewById(rootView, id);
      if (icNotAvailable == null) {
        break missingId;
      }

      id = R.id.image;
      LoaderImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The root is itself the container, so the cast needs the layout's root to be a
      // ConstraintLayout.
      ConstraintLayout variantContainer = (ConstraintLayout) rootView;

      return new ViewVariantItemBinding((ConstraintLayout) rootView, icNotAvailable, image,
          variantContainer);
    }
    // getResourceName gives a package:type/entry string, for example one ending in id/image when
    // the image child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
