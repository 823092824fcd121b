/*
 * Binds the menu activity layout: a FrameLayout for content, a toolbar, a title label inside a
 * RelativeLayout, and three mask views, all as non-null fields. Both inflate overloads inflate the
 * layout and delegate to bind. bind searches the seven ids in a fixed order and constructs the
 * binding only after every one is found. The first absent id causes a NullPointerException naming
 * it, so no binding exists with an unset field.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class ActivityMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Content area of the layout, looked up by id/containerView.
   */
  @NonNull
  public final FrameLayout containerView;

  @NonNull
  public final View navigationBarMask;

  @NonNull
  public final View statusBarMask;

  @NonNull
  public final TextView titleLabel;

  /**
   * Container of the title area; it is found independently by its own id, not derived from
   * titleLabel.
   */
  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final View titleMask;

  @NonNull
  public final Toolbar toolbar;

  private ActivityMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout containerView, @NonNull View navigationBarMask,
      @NonNull View statusBarMask, @NonNull TextView titleLabel,
      @NonNull RelativeLayout titleLayout, @NonNull View titleMask, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.containerView = containerView;
    this.navigationBarMask = navigationBarMask;
    this.statusBarMask = statusBarMask;
    this.titleLabel = titleLabel;
    this.titleLayout = titleLayout;
    this.titleMask = titleMask;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and container layout params are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that attaching stays a separate, explicit step.
    View root = inflater.inflate(R.layout.activity_menu, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMenuBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the lookup in progress, which is what the error message reports
    // after a break.
    missingId: {
      id = R.id.containerView;
      FrameLayout containerView = ViewBindings.findChildViewById(rootView, id);
      if (containerView == null) {
        break missingId;
      }

      id = R.id.navigationBarMask;
      View navigationBarMask = ViewBindings.findChildViewById(rootView, id);
      if (navigationBarMask == null) {
        break missingId;
      }

      id = R.id.statusBarMask;
      View statusBarMask = ViewBindings.findChildViewById(rootView, id);
      if (statusBarMask == null) {
        break missingId;
      }

      // title_label and title_layout are snake_case in the layout, unlike their camelCase fields;
      // both must change together if the layout is renamed.
      id = R.id.title_label;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.title_layout;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.titleMask;
      View titleMask = ViewBindings.findChildViewById(rootView, id);
      if (titleMask == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the root must itself be a ConstraintLayout.
      return new ActivityMenuBinding((ConstraintLayout) rootView, containerView, navigationBarMask,
          statusBarMask, titleLabel, titleLayout, titleMask, toolbar);
    }
    // Example: if titleMask is absent, the first five lookups pass, the toolbar lookup is skipped,
    // and the message names id/titleMask.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
