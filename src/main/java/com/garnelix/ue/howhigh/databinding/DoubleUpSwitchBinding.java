/*
 * Binds the double_up_switch layout, a LinearLayout holding two buttons found by the
 * doubleUpButton and stereoButton ids. The inflate overloads pass the inflated root to bind, which
 * requires both buttons and reports the first absent one by resource name.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class DoubleUpSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button doubleUpButton;

  @NonNull
  public final Button stereoButton;

  private DoubleUpSwitchBinding(@NonNull LinearLayout rootView, @NonNull Button doubleUpButton,
      @NonNull Button stereoButton) {
    this.rootView = rootView;
    this.doubleUpButton = doubleUpButton;
    this.stereoButton = stereoButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DoubleUpSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root keeps no parent-derived layout params and is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoubleUpSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.double_up_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoubleUpSwitchBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // doubleUpButton is checked first, so if both buttons are missing the error names
      // doubleUpButton.
      id = R.id.doubleUpButton;
      Button doubleUpButton = ViewBindings.findChildViewById(rootView, id);
      if (doubleUpButton == null) {
        break missingId;
      }

      id = R.id.stereoButton;
      Button stereoButton = ViewBindings.findChildViewById(rootView, id);
      if (stereoButton == null) {
        break missingId;
      }

      // The LinearLayout cast runs last, after both lookups succeed; a different root type throws
      // ClassCastException here.
      return new DoubleUpSwitchBinding((LinearLayout) rootView, doubleUpButton, stereoButton);
    }
    // The message joins the fixed prefix with the full resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
