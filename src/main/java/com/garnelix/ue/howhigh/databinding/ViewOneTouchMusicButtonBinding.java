/*
 * Binds the one-touch music control views: a track name text, an artist name text, a music service
 * icon, and play/pause and skip image buttons. inflate attaches the layout's views directly to a
 * required parent and then binds over that parent, so the parent becomes the root. bind resolves
 * the five children by ID in a fixed order and builds the binding only when all are present.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class ViewOneTouchMusicButtonBinding implements ViewBinding {
  /**
   * Holds the parent given to inflate, or whatever view bind was called with; it is never cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView artistNameText;

  @NonNull
  public final ImageView musicServiceIcon;

  @NonNull
  public final ImageButton playPauseButton;

  @NonNull
  public final ImageButton skipButton;

  @NonNull
  public final TextView trackNameText;

  private ViewOneTouchMusicButtonBinding(@NonNull View rootView,
      @NonNull TextView artistNameText, @NonNull ImageView musicServiceIcon,
      @NonNull ImageButton playPauseButton, @NonNull ImageButton skipButton,
      @NonNull TextView trackNameText) {
    this.rootView = rootView;
    this.artistNameText = artistNameText;
    this.musicServiceIcon = musicServiceIcon;
    this.playPauseButton = playPauseButton;
    this.skipButton = skipButton;
    this.trackNameText = trackNameText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOneTouchMusicButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front with the message "parent", because both the attach step
    // and bind need it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so the new views are its children by the time
    // bind searches it.
    inflater.inflate(R.layout.view_one_touch_music_button, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewOneTouchMusicButtonBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // The lookups run in field order, so with several views absent the exception names the
      // earliest; with only skipButton missing, it names R.id.skipButton.
      id = R.id.artistNameText;
      TextView artistNameText = ViewBindings.findChildViewById(rootView, id);
      if (artistNameText == null) {
        break missingId;
      }

      id = R.id.musicServiceIcon;
      ImageView musicServiceIcon = ViewBindings.findChildViewById(rootView, id);
      if (musicServiceIcon == null) {
        break missingId;
      }

      id = R.id.playPauseButton;
      ImageButton playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = R.id.skipButton;
      ImageButton skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.trackNameText;
      TextView trackNameText = ViewBindings.findChildViewById(rootView, id);
      if (trackNameText == null) {
        break missingId;
      }

      // Reached only after all five lookups returned non-null, so every field of the binding is
      // set.
      return new ViewOneTouchMusicButtonBinding(rootView, artistNameText, musicServiceIcon,
          playPauseButton, skipButton, trackNameText);
    }
    // id is left at the failed lookup when the break exits the block, and getResourceName gives
    // its readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
