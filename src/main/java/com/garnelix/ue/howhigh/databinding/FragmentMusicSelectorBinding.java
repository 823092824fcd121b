/*
 * Binds the fragment_music_selector layout, a ConstraintLayout root holding a TabLayout and a
 * ViewPager, to typed fields. inflate creates the tree and calls bind, which casts the root into
 * tabHost, looks up the two children, and throws naming the first id it cannot find.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.garnelix.ue.howhigh.R;

public final class FragmentMusicSelectorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root itself, stored again under this name; getRoot() returns the same object.
   */
  @NonNull
  public final ConstraintLayout tabHost;

  @NonNull
  public final TabLayout tabsLayout;

  @NonNull
  public final ViewPager viewPager;

  private FragmentMusicSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout tabHost, @NonNull TabLayout tabsLayout,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.tabHost = tabHost;
    this.tabsLayout = tabsLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMusicSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root, not the parent; the parent is used for layout parameters and is
    // attached to only when asked.
    View root = inflater.inflate(R.layout.fragment_music_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicSelectorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A cast rather than a lookup, because the child search in findChildViewById never inspects
      // the root view.
      ConstraintLayout tabHost = (ConstraintLayout) rootView;

      id = R.id.tabsLayout;
      TabLayout tabsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabsLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Both children were found, so the binding can be built; only the root cast could still
      // fail, with ClassCastException.
      return new FragmentMusicSelectorBinding((ConstraintLayout) rootView, tabHost, tabsLayout,
          viewPager);
    }
    // Reports tabsLayout if both children are missing, since it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
