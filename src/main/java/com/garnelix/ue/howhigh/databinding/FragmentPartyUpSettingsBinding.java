/*
 * Binds the R.layout.fragment_party_up_settings tree, a LinearLayout root with two FormToggleView
 * descendants. inflate builds the tree and defers to bind, which looks up both views by id and
 * throws, naming the first one that is absent.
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

public final class FragmentPartyUpSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * FormToggleView comes from the app's ui package, so the layout must declare that class under
   * R.id.publicToggle, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FormToggleView publicToggle;

  @NonNull
  public final FormToggleView stickyToggle;

  private FragmentPartyUpSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull FormToggleView publicToggle, @NonNull FormToggleView stickyToggle) {
    this.rootView = rootView;
    this.publicToggle = publicToggle;
    this.stickyToggle = stickyToggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPartyUpSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPartyUpSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only lends layout parameters; attaching is done by
    // addView below.
    View root = inflater.inflate(R.layout.fragment_party_up_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPartyUpSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.publicToggle;
      FormToggleView publicToggle = ViewBindings.findChildViewById(rootView, id);
      if (publicToggle == null) {
        break missingId;
      }

      // Checked second, so if both toggles are missing the message names publicToggle.
      id = R.id.stickyToggle;
      FormToggleView stickyToggle = ViewBindings.findChildViewById(rootView, id);
      if (stickyToggle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentPartyUpSettingsBinding((LinearLayout) rootView, publicToggle, stickyToggle
      );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
