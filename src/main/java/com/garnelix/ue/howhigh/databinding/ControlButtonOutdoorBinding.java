/*
 * Binds the control_button_outdoor layout, a BlurView root with an AppCompatImageView child of id
 * outdoorButton, to a holder with final fields. The flow runs from inflate, to bind, to the
 * private constructor, and bind is the only route to an instance.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

import eightbitlab.com.blurview.BlurView;

public final class ControlButtonOutdoorBinding implements ViewBinding {
  @NonNull
  private final BlurView rootView;

  @NonNull
  public final BlurView outdoorBackground;

  @NonNull
  public final AppCompatImageView outdoorButton;

  private ControlButtonOutdoorBinding(@NonNull BlurView rootView,
      @NonNull BlurView outdoorBackground, @NonNull AppCompatImageView outdoorButton) {
    this.rootView = rootView;
    this.outdoorBackground = outdoorBackground;
    this.outdoorButton = outdoorButton;
  }

  @Override
  @NonNull
  public BlurView getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlButtonOutdoorBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent there are no layout params from a container, and the returned root is
    // left detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControlButtonOutdoorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.control_button_outdoor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControlButtonOutdoorBinding bind(@NonNull View rootView) {
    BlurView outdoorBackground = (BlurView) rootView;

    // The search looks below the root, so the root itself is never matched here even if it carries
    // this id. A null result means no descendant has it.
    AppCompatImageView outdoorButton = ViewBindings.findChildViewById(rootView, R.id.outdoorButton);
    if (outdoorButton == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.outdoorButton);
      // Fails fast while binding rather than leaving a null field, which keeps the @NonNull
      // contract on outdoorButton.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ControlButtonOutdoorBinding((BlurView) rootView, outdoorBackground, outdoorButton);
  }
}
