/*
 * Wraps the vertical_oriented_dialog_button layout, whose only view is a Button that is itself the
 * root, so the binding exposes nothing beyond getRoot.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnelix.ue.howhigh.R;

public final class VerticalOrientedDialogButtonBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  private VerticalOrientedDialogButtonBinding(@NonNull Button rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static VerticalOrientedDialogButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerticalOrientedDialogButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached with the parent's layout params, then added only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.vertical_oriented_dialog_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerticalOrientedDialogButtonBinding bind(@NonNull View rootView) {
    // There is no id lookup, so this explicit null check is the one guard on the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The whole layout is the Button; a root of another type throws ClassCastException here.
    Button button = (Button) rootView;

    return new VerticalOrientedDialogButtonBinding(button);
  }
}
