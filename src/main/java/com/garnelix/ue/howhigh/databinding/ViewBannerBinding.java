/*
 * Gives typed access to the view_banner layout under a ConstraintLayout root: an AppCompatButton,
 * title and description texts, two ImageViews, and a Guideline. inflate builds the layout
 * detached, optionally adds it to parent, and passes the root to bind. bind requires all six
 * children, resolving them in field order and throwing on the first missing id. Fields are final,
 * so each holder stays tied to one inflated banner.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class ViewBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final TextView description;

  /**
   * A Guideline is a ConstraintLayout positioning helper; it is still a required child, so a
   * layout without it fails to bind.
   */
  @NonNull
  public final Guideline guideline55;

  @NonNull
  public final ImageView icCollapse;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  private ViewBannerBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton button,
      @NonNull TextView description, @NonNull Guideline guideline55, @NonNull ImageView icCollapse,
      @NonNull ImageView image, @NonNull TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.description = description;
    this.guideline55 = guideline55;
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
  public static ViewBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent provides layout params only; addView below does the attaching when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.view_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBannerBinding bind(@NonNull View rootView) {
    // On a missing child view, control breaks out of the block with that view's id.
    int id;
    missingId: {
      id = R.id.button;
      AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The id guideline_55 maps to the field guideline55 with the underscore dropped; the lookup
      // uses the id as declared.
      id = R.id.guideline_55;
      Guideline guideline55 = ViewBindings.findChildViewById(rootView, id);
      if (guideline55 == null) {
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

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // after all lookups succeed.
      return new ViewBannerBinding((ConstraintLayout) rootView, button, description, guideline55,
          icCollapse, image, title);
    }
    // With six ids checked in order, a layout lacking both guideline_55 and title reports
    // guideline_55, since the search stops at the first gap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
