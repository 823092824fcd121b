/*
 * Binds one entry of a saved-profile list: a single profileView text inside a FrameLayout root.
 * inflate builds the entry and bind resolves the text, throwing if it is absent.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnelix.ue.howhigh.R;

/**
 * Binds view_mc_eq_saved_profile_list.
 */
public final class ViewMcEqSavedProfileListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The only child reference, final and non-null once the binding exists.
   */
  @NonNull
  public final TextView profileView;

  private ViewMcEqSavedProfileListBinding(@NonNull FrameLayout rootView, @NonNull TextView profileView) {
    this.rootView = rootView;
    this.profileView = profileView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMcEqSavedProfileListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMcEqSavedProfileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent without attaching yields layout params for it, while the inflater still
    // returns the entry's own root. Callers that pass true get the entry added to the parent at
    // once.
    View root = inflater.inflate(R.layout.view_mc_eq_saved_profile_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMcEqSavedProfileListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single required child the block can only break here, so the error always names
      // profileView.
      id = R.id.profileView;
      TextView profileView = ViewBindings.findChildViewById(rootView, id);
      if (profileView == null) {
        break missingId;
      }

      return new ViewMcEqSavedProfileListBinding((FrameLayout) rootView, profileView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
