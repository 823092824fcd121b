/*
 * Binds the fragment_xup_navigation layout, whose root FrameLayout is itself the only exposed
 * view. The layout has no child lookups: bind checks the root for null and stores it twice, as
 * root and as container.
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

public final class FragmentXupNavigationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same object as rootView; changes made through either field affect one view.
   */
  @NonNull
  public final FrameLayout container;

  private FragmentXupNavigationBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentXupNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentXupNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the inflated root matters here, since bind searches no children.
    View root = inflater.inflate(R.layout.fragment_xup_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentXupNavigationBinding bind(@NonNull View rootView) {
    // Casting null to FrameLayout would succeed silently, so without this check bind would build a
    // binding whose fields are both null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root layout itself is the container.
    FrameLayout container = (FrameLayout) rootView;

    // A root that is not a FrameLayout fails here with ClassCastException.
    return new FragmentXupNavigationBinding((FrameLayout) rootView, container);
  }
}
