/*
 * Maps the control_button_power layout to fields: a BlurView root and a PowerButtonActionButton
 * descendant with id powerButtonProgress. inflate hands the new root to bind, which validates the
 * child and builds the holder. Its fields are final, so a binding stays tied to one tree.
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
import com.garnelix.ue.howhigh.ui.view.PowerButtonActionButton;

import eightbitlab.com.blurview.BlurView;

public final class ControlButtonPowerBinding implements ViewBinding {
  @NonNull
  private final BlurView rootView;

  /**
   * Despite its name, this is the root BlurView itself and not a child found by id. It is the same
   * reference that getRoot returns.
   */
  @NonNull
  public final BlurView powerButton;

  @NonNull
  public final PowerButtonActionButton powerButtonProgress;

  private ControlButtonPowerBinding(@NonNull BlurView rootView, @NonNull BlurView powerButton,
      @NonNull PowerButtonActionButton powerButtonProgress) {
    this.rootView = rootView;
    this.powerButton = powerButton;
    this.powerButtonProgress = powerButtonProgress;
  }

  @Override
  @NonNull
  public BlurView getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlButtonPowerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControlButtonPowerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater apply its layout params to the root, and attach is left
    // false so the single addView below decides placement.
    View root = inflater.inflate(R.layout.control_button_power, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControlButtonPowerBinding bind(@NonNull View rootView) {
    BlurView powerButton = (BlurView) rootView;

    // Only this one descendant is required. A layout without the powerButtonProgress id, or with
    // that id on a view that is not a PowerButtonActionButton, makes bind throw.
    PowerButtonActionButton powerButtonProgress = ViewBindings.findChildViewById(rootView, R.id.powerButtonProgress);
    if (powerButtonProgress == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.powerButtonProgress);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The constructor takes the same root for rootView and powerButton.
    return new ControlButtonPowerBinding((BlurView) rootView, powerButton, powerButtonProgress);
  }
}
