/*
 * Binds the main activity layout: a FrameLayout container, a toolbar, two mask views and the root,
 * which also serves as mainContainer. inflate creates the tree and passes its root to bind. bind
 * looks up four ids in order, because mainContainer is taken from the root rather than searched
 * for by id. It builds the binding only when all four are found and otherwise throws a
 * NullPointerException naming the missing id.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout container;

  /**
   * The same object as rootView, so changes made through either reference affect the one root
   * layout.
   */
  @NonNull
  public final ConstraintLayout mainContainer;

  @NonNull
  public final View navigationBarMask;

  @NonNull
  public final View statusBarMask;

  @NonNull
  public final Toolbar toolbar;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout container,
      @NonNull ConstraintLayout mainContainer, @NonNull View navigationBarMask,
      @NonNull View statusBarMask, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.mainContainer = mainContainer;
    this.navigationBarMask = navigationBarMask;
    this.statusBarMask = statusBarMask;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so root layout params from the XML are not resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here; attaching, if asked for, happens explicitly below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // parent must be non-null on this path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // After a failed lookup, id still holds that id and the break skips straight to the error.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root view itself is the main container.
      ConstraintLayout mainContainer = (ConstraintLayout) rootView;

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

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is passed twice, as the private root and as mainContainer, and must be a
      // ConstraintLayout for both casts.
      return new ActivityMainBinding((ConstraintLayout) rootView, container, mainContainer,
          navigationBarMask, statusBarMask, toolbar);
    }
    // Example: if the layout lacks a toolbar, the first three checks pass and the message names
    // id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
