/*
 * Binds a form row with title, description and info texts plus an arrow image, all children of a
 * ConstraintLayout root. Callers get an instance through inflate, which builds the tree and hands
 * it to bind, or by calling bind on a tree inflated elsewhere. Either way the four fields are
 * resolved once and stay fixed.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnelix.ue.howhigh.R;

/**
 * Binds view_form_item_action.
 */
public final class ViewFormItemActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actionDescription;

  @NonNull
  public final TextView actionInfo;

  @NonNull
  public final TextView actionTitle;

  @NonNull
  public final ImageView arrowBtn;

  private ViewFormItemActionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView actionDescription, @NonNull TextView actionInfo, @NonNull TextView actionTitle, @NonNull ImageView arrowBtn) {
    this.rootView = rootView;
    this.actionDescription = actionDescription;
    this.actionInfo = actionInfo;
    this.actionTitle = actionTitle;
    this.arrowBtn = arrowBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFormItemActionBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached root with no parent, so it gets layout params only when some container
    // later adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFormItemActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_form_item_action, parent, false);
    // The row was inflated with attach false, so root still points at the row itself, which is
    // what bind must receive; adding it here does the attaching by hand.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFormItemActionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first child that is absent. The labelled break
    // skips the constructor and reaches the throw with id still naming that child.
    missingId: {
      id = R.id.actionDescription;
      TextView actionDescription = ViewBindings.findChildViewById(rootView, id);
      if (actionDescription == null) {
        break missingId;
      }

      id = R.id.actionInfo;
      TextView actionInfo = ViewBindings.findChildViewById(rootView, id);
      if (actionInfo == null) {
        break missingId;
      }

      id = R.id.actionTitle;
      TextView actionTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionTitle == null) {
        break missingId;
      }

      id = R.id.arrowBtn;
      ImageView arrowBtn = ViewBindings.findChildViewById(rootView, id);
      if (arrowBtn == null) {
        break missingId;
      }

      // If the row root is not a ConstraintLayout, this cast throws ClassCastException instead.
      return new ViewFormItemActionBinding((ConstraintLayout) rootView, actionDescription, actionInfo, actionTitle, arrowBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
