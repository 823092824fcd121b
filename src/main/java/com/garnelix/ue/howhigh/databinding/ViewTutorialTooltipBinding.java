/*
 * Gives typed access to view_tutorial_tooltip, a ConstraintLayout root holding nine required
 * descendants: two TextViews, two inner ConstraintLayouts, a ScrollView, a TabLayout, a ViewPager2
 * and two images, removeTooltipButton and tooltipTriangle. Both inflate overloads end in bind,
 * which looks the nine up in a fixed order and returns a binding only when every one is present.
 * The first lookup that returns null ends the search, and that view's resource name goes into a
 * NullPointerException.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.garnelix.ue.howhigh.R;

public final class ViewTutorialTooltipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView buttonNext;

  @NonNull
  public final TextView buttonPrev;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ImageView removeTooltipButton;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ImageView tooltipTriangle;

  @NonNull
  public final ViewPager2 tutorialPager;

  /**
   * Private, so only bind creates instances, and every field is non-null once a binding exists.
   */
  private ViewTutorialTooltipBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView buttonNext, @NonNull TextView buttonPrev,
      @NonNull ConstraintLayout container, @NonNull ConstraintLayout content,
      @NonNull ImageView removeTooltipButton, @NonNull ScrollView scrollView,
      @NonNull TabLayout tabLayout, @NonNull ImageView tooltipTriangle,
      @NonNull ViewPager2 tutorialPager) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.buttonPrev = buttonPrev;
    this.container = container;
    this.content = content;
    this.removeTooltipButton = removeTooltipButton;
    this.scrollView = scrollView;
    this.tabLayout = tabLayout;
    this.tooltipTriangle = tooltipTriangle;
    this.tutorialPager = tutorialPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTutorialTooltipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTutorialTooltipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the tooltip root itself, which bind expects.
    // Attaching is a separate step and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_tutorial_tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTutorialTooltipBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is button_next, button_prev, container, content, removeTooltipButton,
    // scroll_view, tab_layout, tooltipTriangle, tutorial_pager. If scroll_view and tab_layout are
    // both missing, the break happens at the sixth lookup and only scroll_view is named.
    missingId: {
      id = R.id.button_next;
      TextView buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.button_prev;
      TextView buttonPrev = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrev == null) {
        break missingId;
      }

      id = R.id.container;
      // Unlike the root, container is found by id; a view under this id that is not a
      // ConstraintLayout throws ClassCastException on assignment.
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.removeTooltipButton;
      ImageView removeTooltipButton = ViewBindings.findChildViewById(rootView, id);
      if (removeTooltipButton == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      // TabLayout comes from the Material components library; the assignment throws
      // ClassCastException if the view under tab_layout is not one.
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tooltipTriangle;
      ImageView tooltipTriangle = ViewBindings.findChildViewById(rootView, id);
      if (tooltipTriangle == null) {
        break missingId;
      }

      id = R.id.tutorial_pager;
      // This is the last lookup, so reaching the return below means all nine children were found.
      ViewPager2 tutorialPager = ViewBindings.findChildViewById(rootView, id);
      if (tutorialPager == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a ConstraintLayout is reported only
      // after all nine lookups succeed.
      return new ViewTutorialTooltipBinding((ConstraintLayout) rootView, buttonNext, buttonPrev,
          container, content, removeTooltipButton, scrollView, tabLayout, tooltipTriangle,
          tutorialPager);
    }
    // id holds the last id assigned, the one whose lookup failed; getResourceName throws
    // Resources.NotFoundException for an id the resources cannot name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
