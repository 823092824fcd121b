/*
 * Builds and holds the views of the onboarding screen: a toolbar, a frame for the speakers list,
 * and two mask views. inflate creates the tree from R.layout.activity_onboarding and hands its
 * root to bind. bind finds each required view by id, stores it in a final field and returns the
 * holder. It throws before any holder exists if a view is missing.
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

public final class ActivityOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar myToolbar;

  @NonNull
  public final View navigationBarMask;

  @NonNull
  public final FrameLayout speakersListContainer;

  @NonNull
  public final View statusBarMask;

  /**
   * Only bind calls this, after all four lookups have succeeded, so no field is ever null.
   */
  private ActivityOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Toolbar myToolbar, @NonNull View navigationBarMask,
      @NonNull FrameLayout speakersListContainer, @NonNull View statusBarMask) {
    this.rootView = rootView;
    this.myToolbar = myToolbar;
    this.navigationBarMask = navigationBarMask;
    this.speakersListContainer = speakersListContainer;
    this.statusBarMask = statusBarMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's XML layout params are not applied until the caller adds the root
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below; a true attachToParent with a null parent fails on that
    // call.
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // The first missing id ends the lookups; id then names that view for the message below.
    missingId: {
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

      id = R.id.speakers_list_container;
      // If the view with this id is not a FrameLayout, the typed assignment throws
      // ClassCastException instead of breaking out.
      FrameLayout speakersListContainer = ViewBindings.findChildViewById(rootView, id);
      if (speakersListContainer == null) {
        break missingId;
      }

      id = R.id.statusBarMask;
      View statusBarMask = ViewBindings.findChildViewById(rootView, id);
      if (statusBarMask == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs last, so a wrong root type is found only once every
      // child has been found.
      return new ActivityOnboardingBinding((ConstraintLayout) rootView, myToolbar,
          navigationBarMask, speakersListContainer, statusBarMask);
    }
    // The resource name has the form "package:id/entry", for example ending in
    // "id/speakers_list_container".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
