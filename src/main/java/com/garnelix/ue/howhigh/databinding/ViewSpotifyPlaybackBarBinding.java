/*
 * Gives typed access to view_spotify_playback_bar: a ConstraintLayout root, also exposed as
 * spotifyPlaybackBar, holding artistNameText, musicServiceIcon and trackNameText. bind looks the
 * three children up in that order and returns a binding only when all are present. Otherwise it
 * throws, naming the first one it failed to find.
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

public final class ViewSpotifyPlaybackBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView artistNameText;

  @NonNull
  public final ImageView musicServiceIcon;

  @NonNull
  public final ConstraintLayout spotifyPlaybackBar;

  @NonNull
  public final TextView trackNameText;

  private ViewSpotifyPlaybackBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView artistNameText, @NonNull ImageView musicServiceIcon,
      @NonNull ConstraintLayout spotifyPlaybackBar, @NonNull TextView trackNameText) {
    this.rootView = rootView;
    this.artistNameText = artistNameText;
    this.musicServiceIcon = musicServiceIcon;
    this.spotifyPlaybackBar = spotifyPlaybackBar;
    this.trackNameText = trackNameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSpotifyPlaybackBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSpotifyPlaybackBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the inflated root as the return value, which bind
    // needs. Attaching happens only when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_spotify_playback_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSpotifyPlaybackBarBinding bind(@NonNull View rootView) {
    int id;
    // If musicServiceIcon and trackNameText are both absent, the break comes at musicServiceIcon
    // and trackNameText is never looked up.
    missingId: {
      id = R.id.artistNameText;
      // A view under this id that is not a TextView throws ClassCastException on assignment, not a
      // missing-id error.
      TextView artistNameText = ViewBindings.findChildViewById(rootView, id);
      if (artistNameText == null) {
        break missingId;
      }

      id = R.id.musicServiceIcon;
      ImageView musicServiceIcon = ViewBindings.findChildViewById(rootView, id);
      if (musicServiceIcon == null) {
        break missingId;
      }

      // The root cast comes before the trackNameText lookup, so a wrong root type is reported
      // ahead of a missing trackNameText.
      ConstraintLayout spotifyPlaybackBar = (ConstraintLayout) rootView;

      id = R.id.trackNameText;
      TextView trackNameText = ViewBindings.findChildViewById(rootView, id);
      if (trackNameText == null) {
        break missingId;
      }

      return new ViewSpotifyPlaybackBarBinding((ConstraintLayout) rootView, artistNameText,
          musicServiceIcon, spotifyPlaybackBar, trackNameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // An id the resources cannot name makes getResourceName throw Resources.NotFoundException
    // before this line.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
