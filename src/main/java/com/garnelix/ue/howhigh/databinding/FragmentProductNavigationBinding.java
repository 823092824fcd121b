/*
 * Wraps the product-navigation layout, whose root FrameLayout is itself the container, so bind
 * does no child lookup and only checks and casts the root.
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

public final class FragmentProductNavigationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout containerView;

  private FragmentProductNavigationBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout containerView) {
    this.rootView = rootView;
    this.containerView = containerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Null parent and no attach: the caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static FragmentProductNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_product_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductNavigationBinding bind(@NonNull View rootView) {
    // With no id lookup to fail first, this explicit check is the only place a null root is
    // rejected, and the message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // containerView and rootView end up as the same object; a root that is not a FrameLayout
    // throws ClassCastException here.
    FrameLayout containerView = (FrameLayout) rootView;

    return new FragmentProductNavigationBinding((FrameLayout) rootView, containerView);
  }
}
