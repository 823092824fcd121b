/*
 * Gives typed access to the fragment_doublexup_disconnected layout: a not-connected title, a
 * showMeHow text, and the root ConstraintLayout itself, which fills both the root slot and
 * notConnectedView. inflate builds the tree and hands its root to bind. bind returns a binding
 * only if both child ids resolve, and otherwise throws naming the first one missing.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class FragmentDoublexupDisconnectedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView notConnectedTitle;

  /**
   * The same object getRoot() returns, not a child view.
   */
  @NonNull
  public final ConstraintLayout notConnectedView;

  @NonNull
  public final TextView showMeHow;

  private FragmentDoublexupDisconnectedBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView notConnectedTitle, @NonNull ConstraintLayout notConnectedView,
      @NonNull TextView showMeHow) {
    this.rootView = rootView;
    this.notConnectedTitle = notConnectedTitle;
    this.notConnectedView = notConnectedView;
    this.showMeHow = showMeHow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDoublexupDisconnectedBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and not attaching, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDoublexupDisconnectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params, and it must be non-null when attachToParent is true,
    // because the view is added to it by hand.
    View root = inflater.inflate(R.layout.fragment_doublexup_disconnected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDoublexupDisconnectedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The title is looked up first, so if both texts are absent the error names notConnectedTitle.
    missingId: {
      id = R.id.notConnectedTitle;
      TextView notConnectedTitle = ViewBindings.findChildViewById(rootView, id);
      if (notConnectedTitle == null) {
        break missingId;
      }

      // The root view doubles as the not-connected view.
      ConstraintLayout notConnectedView = (ConstraintLayout) rootView;

      id = R.id.showMeHow;
      TextView showMeHow = ViewBindings.findChildViewById(rootView, id);
      if (showMeHow == null) {
        break missingId;
      }

      // rootView was already cast once above. A root that is not a ConstraintLayout throws
      // ClassCastException there, but only after notConnectedTitle was found.
      return new FragmentDoublexupDisconnectedBinding((ConstraintLayout) rootView,
          notConnectedTitle, notConnectedView, showMeHow);
    }
    // Only reached by a break, so id holds whichever of the two lookups returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
