/*
 * Holds the views of the splash screen: the top layout plus the status bar and navigation bar mask
 * views. inflate creates the tree from R.layout.activity_splash_screen and passes the root to
 * bind. bind takes the root itself as container, looks up the two masks by id, and throws if
 * either is absent.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class ActivitySplashScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView; bind never looks it up by id.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View navigationBarMask;

  @NonNull
  public final View statusBarMask;

  /**
   * Private, so only bind creates instances, after both masks are found.
   */
  private ActivitySplashScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull View navigationBarMask,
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
  public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent drops the root's XML layout params until the caller adds it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaches by hand below; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_splash_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // No lookup is made for container, and the root is cast straight to ConstraintLayout. A root
      // of another type therefore throws ClassCastException before any mask is checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // This is the first assignment to id, and it comes before any break, so id always has a
      // value on the error path.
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

      return new ActivitySplashScreenBinding((ConstraintLayout) rootView, container,
          navigationBarMask, statusBarMask);
    }
    // Only a mask can be reported here, for example "<package>:id/statusBarMask".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
