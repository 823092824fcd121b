/*
 * Gives typed access to the view_action_selected layout: a title TextView, an arrow ImageView and
 * a check ImageView under a ConstraintLayout root. inflate builds the layout without attaching it,
 * adds it to parent when asked, and hands the root to bind. bind resolves the three children in
 * the order actionTitle, arrowBtn, checkIcon and throws on the first missing one. The holder's
 * fields are final and set once.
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

public final class ViewActionSelectedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actionTitle;

  @NonNull
  public final ImageView arrowBtn;

  @NonNull
  public final ImageView checkIcon;

  private ViewActionSelectedBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView actionTitle, @NonNull ImageView arrowBtn, @NonNull ImageView checkIcon) {
    this.rootView = rootView;
    this.actionTitle = actionTitle;
    this.arrowBtn = arrowBtn;
    this.checkIcon = checkIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewActionSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewActionSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the root gets matching layout params; attachment is left to the
    // addView below.
    View root = inflater.inflate(R.layout.view_action_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewActionSelectedBinding bind(@NonNull View rootView) {
    // On a missing child view, control breaks out of the block with that view's id.
    int id;
    missingId: {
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

      id = R.id.checkIcon;
      ImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; another root type throws ClassCastException
      // after the lookups succeed.
      return new ViewActionSelectedBinding((ConstraintLayout) rootView, actionTitle, arrowBtn,
          checkIcon);
    }
    // If arrowBtn and checkIcon are both missing, the exception names only arrowBtn, since lookups
    // stop at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
