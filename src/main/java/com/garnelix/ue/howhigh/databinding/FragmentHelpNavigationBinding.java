/*
 * Binds the help navigation layout, whose root is itself the container. bind does no ID lookups
 * and simply exposes the same FrameLayout both as getRoot() and as containerView.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.garnelix.ue.howhigh.R;

/**
 * Binds fragment_help_navigation.
 */
public final class FragmentHelpNavigationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout containerView;

  private FragmentHelpNavigationBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout containerView) {
    this.rootView = rootView;
    this.containerView = containerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHelpNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHelpNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_help_navigation, parent, false);
    if (attachToParent) {
      // Needs a non-null parent, because this branch calls addView on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHelpNavigationBinding bind(@NonNull View rootView) {
    // Unlike the ID-checking bindings, the only failure here is a null root, reported as a
    // NullPointerException carrying the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout throws ClassCastException here, before the binding is
    // built.
    FrameLayout containerView = (FrameLayout) rootView;

    return new FragmentHelpNavigationBinding((FrameLayout) rootView, containerView);
  }
}
