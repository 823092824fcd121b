/*
 * Wraps the block party intro layout and exposes its gotIT button, two text views and two mask
 * views as non-null fields. inflate builds the view tree and passes the root to bind. bind checks
 * the five ids one after another and creates the binding only when every one is present. Otherwise
 * it throws a NullPointerException naming the first absent id.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class ActivityBlockPartyIntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button gotIT;

  @NonNull
  public final TextView infoTitle;

  @NonNull
  public final TextView introDescr;

  @NonNull
  public final View navigationBarMask;

  @NonNull
  public final View statusBarMask;

  private ActivityBlockPartyIntroBinding(@NonNull ConstraintLayout rootView, @NonNull Button gotIT,
      @NonNull TextView infoTitle, @NonNull TextView introDescr, @NonNull View navigationBarMask,
      @NonNull View statusBarMask) {
    this.rootView = rootView;
    this.gotIT = gotIT;
    this.infoTitle = infoTitle;
    this.introDescr = introDescr;
    this.navigationBarMask = navigationBarMask;
    this.statusBarMask = statusBarMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlockPartyIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the view is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlockPartyIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the view can be added explicitly below, once, and only when
    // asked.
    View root = inflater.inflate(R.layout.activity_block_party_intro, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlockPartyIntroBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this labelled block by break skips the constructor, and id keeps the value of the
    // failed lookup for the error below.
    missingId: {
      id = R.id.gotIT;
      Button gotIT = ViewBindings.findChildViewById(rootView, id);
      if (gotIT == null) {
        break missingId;
      }

      // The resource ids are snake_case, info_title and intro_descr, while their fields are
      // camelCase; renaming the layout ids means changing these lookups.
      id = R.id.info_title;
      TextView infoTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoTitle == null) {
        break missingId;
      }

      id = R.id.intro_descr;
      TextView introDescr = ViewBindings.findChildViewById(rootView, id);
      if (introDescr == null) {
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

      // All five views were found; the root must itself be a ConstraintLayout or this cast fails.
      return new ActivityBlockPartyIntroBinding((ConstraintLayout) rootView, gotIT, infoTitle,
          introDescr, navigationBarMask, statusBarMask);
    }
    // Example: a layout without intro_descr stops at the third lookup, so the message names
    // id/intro_descr, and the later mask lookups are never attempted.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
