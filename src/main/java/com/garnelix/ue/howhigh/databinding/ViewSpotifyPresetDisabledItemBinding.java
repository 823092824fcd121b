/*
 * Gives typed access to view_spotify_preset_disabled_item, a ConstraintLayout root holding an
 * image icon and a text view playlistName. bind requires exactly these two children, checks icon
 * first, and throws with the resource name of the first one missing.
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

public final class ViewSpotifyPresetDisabledItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView playlistName;

  private ViewSpotifyPresetDisabledItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icon, @NonNull TextView playlistName) {
    this.rootView = rootView;
    this.icon = icon;
    this.playlistName = playlistName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSpotifyPresetDisabledItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSpotifyPresetDisabledItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.view_spotify_preset_disabled_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSpotifyPresetDisabledItemBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the failed lookup's value; reaching the return means both children were
    // found.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Looked up by the id playlist_name and stored in the field playlistName.
      id = R.id.playlist_name;
      TextView playlistName = ViewBindings.findChildViewById(rootView, id);
      if (playlistName == null) {
        break missingId;
      }

      // The root cast happens here, after both lookups, so a root that is not a ConstraintLayout
      // throws ClassCastException only when both children exist.
      return new ViewSpotifyPresetDisabledItemBinding((ConstraintLayout) rootView, icon,
          playlistName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
