/*
 * Gives typed access to view_spotify_hint_bar, whose ConstraintLayout root is also exposed as
 * spotifyHintBar and holds two images, chevronIcon and spotifyIcon. bind finds the images by id
 * and returns a binding only when both exist; otherwise it throws, naming the missing one.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class ViewSpotifyHintBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView chevronIcon;

  @NonNull
  public final ConstraintLayout spotifyHintBar;

  @NonNull
  public final ImageView spotifyIcon;

  private ViewSpotifyHintBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView chevronIcon, @NonNull ConstraintLayout spotifyHintBar,
      @NonNull ImageView spotifyIcon) {
    this.rootView = rootView;
    this.chevronIcon = chevronIcon;
    this.spotifyHintBar = spotifyHintBar;
    this.spotifyIcon = spotifyIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSpotifyHintBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSpotifyHintBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.view_spotify_hint_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSpotifyHintBarBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup exits this block with id set to that lookup's id.
    missingId: {
      id = R.id.chevronIcon;
      ImageView chevronIcon = ViewBindings.findChildViewById(rootView, id);
      if (chevronIcon == null) {
        break missingId;
      }

      // The root cast sits between the two lookups. A root that is not a ConstraintLayout and also
      // lacks spotifyIcon fails here with ClassCastException, while a root lacking chevronIcon
      // reports the missing id first.
      ConstraintLayout spotifyHintBar = (ConstraintLayout) rootView;

      id = R.id.spotifyIcon;
      ImageView spotifyIcon = ViewBindings.findChildViewById(rootView, id);
      if (spotifyIcon == null) {
        break missingId;
      }

      return new ViewSpotifyHintBarBinding((ConstraintLayout) rootView, chevronIcon,
          spotifyHintBar, spotifyIcon);
    }
    // Builds the message from the last assigned id, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
