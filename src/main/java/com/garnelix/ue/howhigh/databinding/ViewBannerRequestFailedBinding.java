/*
 * Binds the view_banner_request_failed layout, a ConstraintLayout with a button, a clickable area,
 * description and title text, a collapse icon and an image. It has the same fields and lookup
 * order as the no-internet banner binding but points at a different layout resource. Instances
 * come only from inflate or bind, and bind succeeds only when all six children exist under the
 * given root.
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

public final class ViewBannerRequestFailedBinding implements ViewBinding {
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
   * Only bind calls this, after every lookup has returned non-null, so the fields are never null.
   */
  private ViewBannerRequestFailedBinding(@NonNull ConstraintLayout rootView,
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
  public static ViewBannerRequestFailedBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload for a root with no parent: nothing is attached, and no container
    // supplies layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBannerRequestFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView keeps the attach decision in this method. When
    // attachToParent is true, parent must be non-null for addView to run.
    View root = inflater.inflate(R.layout.view_banner_request_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBannerRequestFailedBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id before searching. If, for example, description is found but
    // icCollapse is not, the break leaves id at R.id.icCollapse, and that name appears in the
    // exception.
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

      // The cast to ConstraintLayout expects that root type in the layout and throws
      // ClassCastException otherwise.
      return new ViewBannerRequestFailedBinding((ConstraintLayout) rootView, button, clickableArea,
          description, icCollapse, image, title);
    }
    // Reports only the first missing child in lookup order, as its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
