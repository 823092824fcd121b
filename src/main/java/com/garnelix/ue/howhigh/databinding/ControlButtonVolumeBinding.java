/*
 * Binds the control_button_volume layout: a BlurView root holding a VolumeControlButton with id
 * volumeButton. bind validates the child and wraps both views, and inflate is a thin path into
 * bind. The constructor lists volumeButton before the background, matching the field order.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;
import com.garnelix.ue.howhigh.ui.button.VolumeControlButton;

import eightbitlab.com.blurview.BlurView;

public final class ControlButtonVolumeBinding implements ViewBinding {
  @NonNull
  private final BlurView rootView;

  @NonNull
  public final VolumeControlButton volumeButton;

  @NonNull
  public final BlurView volumeButtonBackground;

  private ControlButtonVolumeBinding(@NonNull BlurView rootView,
      @NonNull VolumeControlButton volumeButton, @NonNull BlurView volumeButtonBackground) {
    this.rootView = rootView;
    this.volumeButton = volumeButton;
    this.volumeButtonBackground = volumeButtonBackground;
  }

  @Override
  @NonNull
  public BlurView getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlButtonVolumeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControlButtonVolumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.control_button_volume, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControlButtonVolumeBinding bind(@NonNull View rootView) {
    // Here the child lookup runs before the root cast. A tree missing volumeButton therefore fails
    // with NullPointerException even when its root is not a BlurView.
    VolumeControlButton volumeButton = ViewBindings.findChildViewById(rootView, R.id.volumeButton);
    if (volumeButton == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.volumeButton);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // This cast is reached only after the child check passes. volumeButtonBackground and rootView
    // end up as one object.
    BlurView volumeButtonBackground = (BlurView) rootView;

    return new ControlButtonVolumeBinding((BlurView) rootView, volumeButton, volumeButtonBackground);
  }
}
