/*
 * Binds the dialog_mc_eq_profiles layout: a FrameLayout root, reused as backgroundView, holding a
 * RecyclerView found by the presetList id. Both inflate overloads hand the inflated root to bind,
 * which throws NullPointerException naming the id if the list is absent. A returned binding
 * therefore always has both fields set.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class DialogMcEqProfilesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout backgroundView;

  @NonNull
  public final RecyclerView presetList;

  private DialogMcEqProfilesBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout backgroundView, @NonNull RecyclerView presetList) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.presetList = presetList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMcEqProfilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMcEqProfilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent; the inflater only borrows parent for layout
    // params and the add happens separately.
    View root = inflater.inflate(R.layout.dialog_mc_eq_profiles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMcEqProfilesBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // The root must be a FrameLayout or this cast throws before the list lookup.
      FrameLayout backgroundView = (FrameLayout) rootView;

      // Only one child is required, so the id reported on failure can only be presetList.
      id = R.id.presetList;
      RecyclerView presetList = ViewBindings.findChildViewById(rootView, id);
      if (presetList == null) {
        break missingId;
      }

      return new DialogMcEqProfilesBinding((FrameLayout) rootView, backgroundView, presetList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
