/*
 * Binds a bottom bar with three AppCompatImageButtons, for the eq, grouping and speakers actions,
 * whose layout is inflated straight into a caller-supplied parent. Because the views are added to
 * parent, the binding's root is parent itself, not a view from the layout. inflate needs a
 * non-null parent, and bind then looks the three buttons up under it.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class ViewBottomNavigationBarBinding implements ViewBinding {
  /**
   * Holds the parent given to inflate, or whatever view bind receives.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageButton actionEq;

  @NonNull
  public final AppCompatImageButton actionGrouping;

  @NonNull
  public final AppCompatImageButton actionSpeakers;

  private ViewBottomNavigationBarBinding(@NonNull View rootView,
      @NonNull AppCompatImageButton actionEq, @NonNull AppCompatImageButton actionGrouping,
      @NonNull AppCompatImageButton actionSpeakers) {
    this.rootView = rootView;
    this.actionEq = actionEq;
    this.actionGrouping = actionGrouping;
    this.actionSpeakers = actionSpeakers;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBottomNavigationBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent with a NullPointerException labelled "parent" before anything is
    // inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this two-argument inflate adds the layout's views to parent, so
    // nothing is attached by hand.
    inflater.inflate(R.layout.view_bottom_navigation_bar, parent);
    // Binding against parent means lookups cover everything under it, so a view already in parent
    // with a matching id can be found first.
    return bind(parent);
  }

  @NonNull
  public static ViewBottomNavigationBarBinding bind(@NonNull View rootView) {
    int id;
    // The order is action_eq, action_grouping, action_speakers; the first missing button stops the
    // search and its id is reported.
    missingId: {
      id = R.id.action_eq;
      AppCompatImageButton actionEq = ViewBindings.findChildViewById(rootView, id);
      if (actionEq == null) {
        break missingId;
      }

      id = R.id.action_grouping;
      AppCompatImageButton actionGrouping = ViewBindings.findChildViewById(rootView, id);
      if (actionGrouping == null) {
        break missingId;
      }

      id = R.id.action_speakers;
      AppCompatImageButton actionSpeakers = ViewBindings.findChildViewById(rootView, id);
      if (actionSpeakers == null) {
        break missingId;
      }

      return new ViewBottomNavigationBarBinding(rootView, actionEq, actionGrouping, actionSpeakers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
