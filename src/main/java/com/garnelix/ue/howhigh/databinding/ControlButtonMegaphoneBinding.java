/*
 * Gives typed access to the control_button_megaphone layout: a BlurView root holding an
 * AppCompatImageView with id megaphoneButton. inflate creates the tree and bind checks and wraps
 * it, so every instance holds a non-null view in both public fields.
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

public final class ControlButtonMegaphoneBinding implements ViewBinding {
  @NonNull
  private final BlurView rootView;

  @NonNull
  public final BlurView megaphoneBackground;

  @NonNull
  public final AppCompatImageView megaphoneButton;

  private ControlButtonMegaphoneBinding(@NonNull BlurView rootView,
      @NonNull BlurView megaphoneBackground, @NonNull AppCompatImageView megaphoneButton) {
    this.rootView = rootView;
    this.megaphoneBackground = megaphoneBackground;
    this.megaphoneButton = megaphoneButton;
  }

  @Override
  @NonNull
  public BlurView getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlButtonMegaphoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControlButtonMegaphoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent.
    // That root is what bind needs to cast.
    View root = inflater.inflate(R.layout.control_button_megaphone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControlButtonMegaphoneBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the layout root is not a BlurView. The cast runs before the
    // child lookup, so a wrong root type shows up here rather than as a missing-view error.
    BlurView megaphoneBackground = (BlurView) rootView;

    // The lookup's generic result is cast to AppCompatImageView at this assignment. If a view with
    // this id has another class, the assignment throws ClassCastException.
    AppCompatImageView megaphoneButton = ViewBindings.findChildViewById(rootView, R.id.megaphoneButton);
    if (megaphoneButton == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.megaphoneButton);
      // The message carries the full resource name, in the form package:id/megaphoneButton, which
      // is more readable than the raw integer id.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ControlButtonMegaphoneBinding((BlurView) rootView, megaphoneBackground,
        megaphoneButton);
  }
}
