/*
 * Holds the LinearLayout root of the fragment_double_up_settings layout and its lockToggle view,
 * which bind finds after inflate builds the tree.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;
import com.garnelix.ue.howhigh.ui.FormToggleView;

public final class FragmentDoubleUpSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set only after bind has found it, so it is never null on a returned binding.
   */
  @NonNull
  public final FormToggleView lockToggle;

  private FragmentDoubleUpSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull FormToggleView lockToggle) {
    this.rootView = rootView;
    this.lockToggle = lockToggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDoubleUpSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and not attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDoubleUpSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and it must be non-null if attachToParent is true,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_double_up_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDoubleUpSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // There is a single lookup: if it comes back null, id stays R.id.lockToggle and the thrown
    // message names that entry.
    missingId: {
      id = R.id.lockToggle;
      FormToggleView lockToggle = ViewBindings.findChildViewById(rootView, id);
      if (lockToggle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new FragmentDoubleUpSettingsBinding((LinearLayout) rootView, lockToggle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
