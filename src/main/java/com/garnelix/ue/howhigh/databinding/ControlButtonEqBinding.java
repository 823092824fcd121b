/*
 * Wraps the control_button_eq layout in a typed holder, where the layout's root must be a BlurView
 * with an AppCompatImageView child of id eqButton. Both inflate overloads build the view tree and
 * pass its root to bind, which checks for that child and creates the instance. getRoot returns the
 * same BlurView.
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

public final class ControlButtonEqBinding implements ViewBinding {
  @NonNull
  private final BlurView rootView;

  /**
   * Same object as rootView. bind casts the root once and stores it in both fields, so a change
   * through either reference shows on the other.
   */
  @NonNull
  public final BlurView eqBackground;

  @NonNull
  public final AppCompatImageView eqButton;

  private ControlButtonEqBinding(@NonNull BlurView rootView, @NonNull BlurView eqBackground,
      @NonNull AppCompatImageView eqButton) {
    this.rootView = rootView;
    this.eqBackground = eqBackground;
    this.eqButton = eqButton;
  }

  @Override
  @NonNull
  public BlurView getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlButtonEqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControlButtonEqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it, and attaching
    // happens in the next step. With attachToParent true, parent must be non-null because addView
    // is called on it.
    View root = inflater.inflate(R.layout.control_button_eq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControlButtonEqBinding bind(@NonNull View rootView) {
    BlurView eqBackground = (BlurView) rootView;

    AppCompatImageView eqButton = ViewBindings.findChildViewById(rootView, R.id.eqButton);
    if (eqButton == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.eqButton);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ControlButtonEqBinding((BlurView) rootView, eqBackground, eqButton);
  }
}
