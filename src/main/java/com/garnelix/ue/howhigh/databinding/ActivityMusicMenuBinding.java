/*
 * Builds and holds the views of the music menu screen. Either inflate overload creates the tree
 * from R.layout.activity_music_menu and passes its root to bind. bind looks up nine required views
 * by id and stores them, with the root, in final fields. Callers read those fields and place
 * getRoot() on screen. bind can also be called on its own for a tree inflated elsewhere, provided
 * the tree has every required id under a ConstraintLayout root.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class ActivityMusicMenuBinding implements ViewBinding {
  /**
   * The same object bind received; callers reach it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backChevron;

  @NonNull
  public final FrameLayout containerView;

  @NonNull
  public final View navigationBarMask;

  @NonNull
  public final View statusBarMask;

  @NonNull
  public final RelativeLayout titleDropdown;

  @NonNull
  public final ImageView titleDropdownIcon;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so an instance exists only after bind has found every view; all ten references are
   * set once here and never change.
   */
  private ActivityMusicMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backChevron, @NonNull FrameLayout containerView,
      @NonNull View navigationBarMask, @NonNull View statusBarMask,
      @NonNull RelativeLayout titleDropdown, @NonNull ImageView titleDropdownIcon,
      @NonNull TextView titleLabel, @NonNull RelativeLayout titleLayout,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.backChevron = backChevron;
    this.containerView = containerView;
    this.navigationBarMask = navigationBarMask;
    this.statusBarMask = statusBarMask;
    this.titleDropdown = titleDropdown;
    this.titleDropdownIcon = titleDropdownIcon;
    this.titleLabel = titleLabel;
    this.titleLayout = titleLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMusicMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // XML layout width and height are not applied until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMusicMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent so its layout params apply, but attaches by hand below; parent must
    // be non-null whenever attachToParent is true, because addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_music_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMusicMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this labelled block to the error path, with id still holding
    // the view it was looking for; success returns from inside the block.
    missingId: {
      // Lookups run in field order and stop at the first miss, so only that view is reported: if
      // both title_dropdown and toolbar were absent, the error would name title_dropdown alone.
      id = R.id.back_chevron;
      // The result is cast to the declared type, so a view with this id but a different class
      // fails with ClassCastException rather than the missing-view message.
      ImageButton backChevron = ViewBindings.findChildViewById(rootView, id);
      if (backChevron == null) {
        break missingId;
      }

      id = R.id.containerView;
      FrameLayout containerView = ViewBindings.findChildViewById(rootView, id);
      if (containerView == null) {
        break missingId;
      }

      id = R.id.navigationBarMask;
      View navigationBarMask = ViewBindings.findChildViewById(rootView, id);
      if (navigationBarMask == null) {
        break missingId;
      }

      id = R.id.statusBarMask;
      View statusBarMask = ViewBindings.findChildViewById(rootView, id);
      if (statusBarMask == null) {
        break missingId;
      }

      id = R.id.title_dropdown;
      RelativeLayout titleDropdown = ViewBindings.findChildViewById(rootView, id);
      if (titleDropdown == null) {
        break missingId;
      }

      id = R.id.title_dropdown_icon;
      ImageView titleDropdownIcon = ViewBindings.findChildViewById(rootView, id);
      if (titleDropdownIcon == null) {
        break missingId;
      }

      id = R.id.title_label;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.title_layout;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only after all nine lookups succeed, so a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new ActivityMusicMenuBinding((ConstraintLayout) rootView, backChevron, containerView,
          navigationBarMask, statusBarMask, titleDropdown, titleDropdownIcon, titleLabel,
          titleLayout, toolbar);
    }
    // getResourceName returns the full "package:type/entry" form, so a missing title dropdown is
    // reported as "<package>:id/title_dropdown".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
