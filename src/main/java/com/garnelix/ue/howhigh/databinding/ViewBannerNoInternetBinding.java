/*
 * Binds the view_banner_no_internet layout, a ConstraintLayout with a button, a clickable area, a
 * description and title text, a collapse icon and an image. Callers get an instance only through
 * inflate or bind, and bind returns one only after all six children are found. A missing child
 * ends binding with a NullPointerException that carries that child's resource name.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class ViewBannerNoInternetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final View clickableArea;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icCollapse;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  /**
   * Private, so the only way to build a binding is bind, which guarantees every field is non-null.
   */
  private ViewBannerNoInternetBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton button, @NonNull View clickableArea, @NonNull TextView description,
      @NonNull ImageView icCollapse, @NonNull ImageView image, @NonNull TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.clickableArea = clickableArea;
    this.description = description;
    this.icCollapse = icCollapse;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBannerNoInternetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBannerNoInternetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached and added below only when attachToParent is true, so both modes
    // reach bind with the same root view.
    View root = inflater.inflate(R.layout.view_banner_no_internet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBannerNoInternetBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order: button, clickableArea, description, icCollapse, image, title.
    // The first child that cannot be found stops the search, so at most one missing id is reported
    // even when several are absent.
    missingId: {
      id = R.id.button;
      AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.clickableArea;
      View clickableArea = ViewBindings.findChildViewById(rootView, id);
      if (clickableArea == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icCollapse;
      ImageView icCollapse = ViewBindings.findChildViewById(rootView, id);
      if (icCollapse == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The ConstraintLayout cast assumes the layout root type; a different root throws
      // ClassCastException.
      return new ViewBannerNoInternetBinding((ConstraintLayout) rootView, button, clickableArea,
          description, icCollapse, image, title);
    }
    // getResourceName turns the int id into its package-qualified name, so the message names the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
