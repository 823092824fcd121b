/*
 * Holds the views of a screen whose layout is a fragment container frame between status bar and
 * navigation bar mask views. inflate creates the tree from R.layout.activity_single_fragment and
 * gives its root to bind. bind finds all three required views by id and keeps them in final
 * fields. If any one is absent, bind throws instead of returning.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class ActivitySingleFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final View navigationBarMask;

  @NonNull
  public final View statusBarMask;

  /**
   * Called only by bind after the three lookups succeed, so no field is ever null.
   */
  private ActivitySingleFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout container, @NonNull View navigationBarMask,
      @NonNull View statusBarMask) {
    this.rootView = rootView;
    this.container = container;
    this.navigationBarMask = navigationBarMask;
    this.statusBarMask = statusBarMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySingleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's XML layout params are not applied until the root is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySingleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; if attachToParent is true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.activity_single_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySingleFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A null lookup breaks out here and leaves id holding the view that was missing.
    missingId: {
      id = R.id.container;
      // A view with this id that is not a FrameLayout throws ClassCastException on this
      // assignment.
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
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

      // The root is cast to ConstraintLayout only after all three lookups.
      return new ActivitySingleFragmentBinding((ConstraintLayout) rootView, container,
          navigationBarMask, statusBarMask);
    }
    // Gives a message such as "Missing required view with ID: <package>:id/container".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
