/*
 * Gives typed access to view_spotify_preset_candidate_item, a ConstraintLayout row with the images
 * action and icon and a text view playlistName. bind resolves the three children in that order and
 * builds the binding only when all three are found. Otherwise it throws with the resource name of
 * the first missing id.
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

public final class ViewSpotifyPresetCandidateItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView action;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView playlistName;

  private ViewSpotifyPresetCandidateItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView action, @NonNull ImageView icon, @NonNull TextView playlistName) {
    this.rootView = rootView;
    this.action = action;
    this.icon = icon;
    this.playlistName = playlistName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSpotifyPresetCandidateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSpotifyPresetCandidateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent; the parent still provides layout params when
    // not attaching.
    View root = inflater.inflate(R.layout.view_spotify_preset_candidate_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSpotifyPresetCandidateItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action;
      ImageView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The resource id is playlist_name while the field is playlistName, so a search by the field
      // name will not find the layout id.
      id = R.id.playlist_name;
      TextView playlistName = ViewBindings.findChildViewById(rootView, id);
      if (playlistName == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup, so a wrong root type throws
      // ClassCastException only once all three children were found.
      return new ViewSpotifyPresetCandidateItemBinding((ConstraintLayout) rootView, action, icon,
          playlistName);
    }
    // id still holds the lookup that returned null, so only that first missing child is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
