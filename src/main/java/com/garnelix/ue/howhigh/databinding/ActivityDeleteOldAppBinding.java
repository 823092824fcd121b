/*
 * Binds the three required views of the delete-old-app layout, one text view and two mask views,
 * to final fields. The inflate overloads create the view tree and always finish in bind. bind
 * checks the three ids in order and builds the binding only if all exist. If one is missing it
 * throws a NullPointerException naming that id.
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

public final class ActivityDeleteOldAppBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView introDescr;

  @NonNull
  public final View navigationBarMask;

  @NonNull
  public final View statusBarMask;

  private ActivityDeleteOldAppBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView introDescr, @NonNull View navigationBarMask, @NonNull View statusBarMask) {
    this.rootView = rootView;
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
  public static ActivityDeleteOldAppBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so the root's XML layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeleteOldAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false, then adding manually, keeps parent-based layout params
    // without attaching unless requested.
    View root = inflater.inflate(R.layout.activity_delete_old_app, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeleteOldAppBinding bind(@NonNull View rootView) {
    int id;
    // id holds whichever lookup ran last, so after a break it identifies the absent view.
    missingId: {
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

      // Every lookup succeeded; the cast needs the root to be a ConstraintLayout.
      return new ActivityDeleteOldAppBinding((ConstraintLayout) rootView, introDescr,
          navigationBarMask, statusBarMask);
    }
    // Example: if statusBarMask is missing, the first two lookups pass and the message names
    // id/statusBarMask.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
