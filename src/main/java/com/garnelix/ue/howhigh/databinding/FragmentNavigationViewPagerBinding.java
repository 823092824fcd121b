/*
 * Binds the navigation pager layout, exposing a ConstraintLayout root, the BottomNavigationBar
 * bottomNavBar, the NavigationViewPager fragmentPager and a plain View navigationBarMask. bind
 * checks the three children in that order and builds the binding only when all exist. inflate is a
 * convenience that creates the tree first and then calls bind.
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
import com.garnelix.ue.howhigh.R;
import com.garnelix.ue.howhigh.ui.BottomNavigationBar;
import com.garnelix.ue.howhigh.ui.view.NavigationViewPager;

/**
 * Binds fragment_navigation_view_pager.
 */
public final class FragmentNavigationViewPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationBar bottomNavBar;

  @NonNull
  public final NavigationViewPager fragmentPager;

  @NonNull
  public final View navigationBarMask;

  private FragmentNavigationViewPagerBinding(@NonNull ConstraintLayout rootView, @NonNull BottomNavigationBar bottomNavBar, @NonNull NavigationViewPager fragmentPager, @NonNull View navigationBarMask) {
    this.rootView = rootView;
    this.bottomNavBar = bottomNavBar;
    this.fragmentPager = fragmentPager;
    this.navigationBarMask = navigationBarMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNavigationViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNavigationViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root; attaching, when asked
    // for, happens separately below.
    View root = inflater.inflate(R.layout.fragment_navigation_view_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNavigationViewPagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomNavBar;
      BottomNavigationBar bottomNavBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavBar == null) {
        break missingId;
      }

      id = R.id.fragmentPager;
      NavigationViewPager fragmentPager = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPager == null) {
        break missingId;
      }

      id = R.id.navigationBarMask;
      // navigationBarMask is typed only as View, so any view class with this ID satisfies the
      // lookup; only its absence fails.
      View navigationBarMask = ViewBindings.findChildViewById(rootView, id);
      if (navigationBarMask == null) {
        break missingId;
      }

      return new FragmentNavigationViewPagerBinding((ConstraintLayout) rootView, bottomNavBar, fragmentPager, navigationBarMask);
    }
    // Reached only by a break, with id holding the ID of the child that was missing, e.g.
    // R.id.fragmentPager when bottomNavBar exists but fragmentPager does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
