/*
 * Binds the saved EQ profiles layout: a FrameLayout root holding two ImageView buttons, a BlurView
 * background, a profile name TextView and a RecyclerView list. Callers reach it through inflate or
 * bind. bind resolves the five children in the fixed order arrowButton, backgroundView,
 * closeButton, profileName, savedProfileList and builds the binding only when every lookup
 * succeeds, so all public fields are non-null on any returned instance.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnelix.ue.howhigh.R;
import eightbitlab.com.blurview.BlurView;

/**
 * Binds fragment_mc_eq_saved_profiles.
 */
public final class FragmentMcEqSavedProfilesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView arrowButton;

  @NonNull
  public final BlurView backgroundView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView profileName;

  @NonNull
  public final RecyclerView savedProfileList;

  private FragmentMcEqSavedProfilesBinding(@NonNull FrameLayout rootView, @NonNull ImageView arrowButton, @NonNull BlurView backgroundView, @NonNull ImageView closeButton, @NonNull TextView profileName, @NonNull RecyclerView savedProfileList) {
    this.rootView = rootView;
    this.arrowButton = arrowButton;
    this.backgroundView = backgroundView;
    this.closeButton = closeButton;
    this.profileName = profileName;
    this.savedProfileList = savedProfileList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMcEqSavedProfilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMcEqSavedProfilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mc_eq_saved_profiles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMcEqSavedProfilesBinding bind(@NonNull View rootView) {
    int id;
    // Because each step overwrites id before searching, the error always identifies the earliest
    // missing view in that order. For instance, if closeButton and savedProfileList are both
    // absent, only closeButton is reported and the last two lookups never run.
    missingId: {
      id = R.id.arrowButton;
      ImageView arrowButton = ViewBindings.findChildViewById(rootView, id);
      if (arrowButton == null) {
        break missingId;
      }

      id = R.id.backgroundView;
      // The generic lookup assigns to the declared type, so a view with this ID that is not a
      // BlurView throws ClassCastException rather than breaking out.
      BlurView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.profileName;
      TextView profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      id = R.id.savedProfileList;
      RecyclerView savedProfileList = ViewBindings.findChildViewById(rootView, id);
      if (savedProfileList == null) {
        break missingId;
      }

      // The constructor receives the views in the same order as the fields and the lookups, with
      // the root cast to FrameLayout.
      return new FragmentMcEqSavedProfilesBinding((FrameLayout) rootView, arrowButton, backgroundView, closeButton, profileName, savedProfileList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
