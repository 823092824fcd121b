/*
 * Binds the R.layout.fragment_presets tree, a ConstraintLayout root with four descendants: an
 * ImageButton, a SwitchCompat, a TextView and a RecyclerView. inflate builds the tree and defers
 * to bind, which looks up each view by id and throws, naming the first one that is absent.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class FragmentPresetsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final SwitchCompat explicitFilter;

  @NonNull
  public final TextView explicitLabel;

  /**
   * Only located by bind; no adapter or layout manager is set on it here.
   */
  @NonNull
  public final RecyclerView presetsList;

  private FragmentPresetsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton deleteButton, @NonNull SwitchCompat explicitFilter,
      @NonNull TextView explicitLabel, @NonNull RecyclerView presetsList) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.explicitFilter = explicitFilter;
    this.explicitLabel = explicitLabel;
    this.presetsList = presetsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPresetsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPresetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, when given, only supplies layout parameters; the root is attached by addView below,
    // and only when asked.
    View root = inflater.inflate(R.layout.fragment_presets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPresetsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Assigned before each search, so after a break id names the view that was not found.
      id = R.id.deleteButton;
      ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.explicitFilter;
      SwitchCompat explicitFilter = ViewBindings.findChildViewById(rootView, id);
      if (explicitFilter == null) {
        break missingId;
      }

      id = R.id.explicitLabel;
      TextView explicitLabel = ViewBindings.findChildViewById(rootView, id);
      if (explicitLabel == null) {
        break missingId;
      }

      // Checked last, so if it and deleteButton are both absent, the message names deleteButton.
      id = R.id.presetsList;
      RecyclerView presetsList = ViewBindings.findChildViewById(rootView, id);
      if (presetsList == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentPresetsBinding((ConstraintLayout) rootView, deleteButton, explicitFilter,
          explicitLabel, presetsList);
    }
    // Builds the message from the full resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
