/*
 * Builds and holds the views of the speaker onboarding screen: a container frame, a toolbar and
 * two mask views. The inflate overloads create the tree from R.layout.activity_onboarding_speaker
 * and pass its root to bind. bind resolves every required id and keeps the results in final
 * fields, or throws if one is absent. getRoot returns the tree's top view.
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

public final class ActivityOnboardingSpeakerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final Toolbar myToolbar;

  @NonNull
  public final View navigationBarMask;

  @NonNull
  public final View statusBarMask;

  /**
   * Reached only from bind once every lookup has returned a view, which keeps all fields non-null.
   */
  private ActivityOnboardingSpeakerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout container, @NonNull Toolbar myToolbar,
      @NonNull View navigationBarMask, @NonNull View statusBarMask) {
    this.rootView = rootView;
    this.container = container;
    this.myToolbar = myToolbar;
    this.navigationBarMask = navigationBarMask;
    this.statusBarMask = statusBarMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingSpeakerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout params from the XML are dropped until it is added to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingSpeakerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a caller asking for attachment must supply a non-null parent,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.activity_onboarding_speaker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingSpeakerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Breaking out of this block skips the constructor and leaves id set to the view that was not
    // found.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Checked after container, so if both are missing only container is named.
      id = R.id.my_toolbar;
      Toolbar myToolbar = ViewBindings.findChildViewById(rootView, id);
      if (myToolbar == null) {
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

      // rootView is cast to ConstraintLayout only after the four lookups, so a different root type
      // throws ClassCastException here.
      return new ActivityOnboardingSpeakerBinding((ConstraintLayout) rootView, container,
          myToolbar, navigationBarMask, statusBarMask);
    }
    // Produces a message such as "Missing required view with ID: <package>:id/my_toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
