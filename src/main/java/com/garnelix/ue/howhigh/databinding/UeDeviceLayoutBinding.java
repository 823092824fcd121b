/*
 * Binds the contents of ue_device_layout, whose views are inflated straight into a caller-supplied
 * parent instead of under a root of their own. The parent therefore becomes the binding's root.
 * bind then searches it for two CenteredImageView layers and a CircleSpinner. Only the
 * parent-taking inflate exists, so the parent must already be in hand before this binding can be
 * made.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;
import com.garnelix.ue.howhigh.ui.view.CenteredImageView;
import com.garnelix.ue.howhigh.ui.view.CircleSpinner;

public final class UeDeviceLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CenteredImageView frontImage;

  @NonNull
  public final CircleSpinner loading;

  @NonNull
  public final CenteredImageView outlineImage;

  private UeDeviceLayoutBinding(@NonNull View rootView, @NonNull CenteredImageView frontImage,
      @NonNull CircleSpinner loading, @NonNull CenteredImageView outlineImage) {
    this.rootView = rootView;
    this.frontImage = frontImage;
    this.loading = loading;
    this.outlineImage = outlineImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UeDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent because parent is non-null,
    // which is why bind receives parent and not a separate root.
    inflater.inflate(R.layout.ue_device_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static UeDeviceLayoutBinding bind(@NonNull View rootView) {
    // On a missing child view, control breaks out of the block with that view's id.
    int id;
    missingId: {
      id = R.id.front_image;
      CenteredImageView frontImage = ViewBindings.findChildViewById(rootView, id);
      if (frontImage == null) {
        break missingId;
      }

      id = R.id.loading;
      CircleSpinner loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.outline_image;
      CenteredImageView outlineImage = ViewBindings.findChildViewById(rootView, id);
      if (outlineImage == null) {
        break missingId;
      }

      // The root is kept as a plain View with no narrowing cast, so any view holding the three ids
      // can be bound.
      return new UeDeviceLayoutBinding((View) rootView, frontImage, loading, outlineImage);
    }
    // Ids are checked as front_image, loading, outline_image; if loading and outline_image are
    // both absent, only loading is named in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
