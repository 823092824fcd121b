/*
 * Binds the fragment_spotify_presets layout and exposes four of its child views under a
 * ConstraintLayout root. inflate creates and optionally attaches the layout, then delegates to
 * bind. bind looks the children up one at a time in a fixed order and stops at the first one that
 * is absent. Fields, constructor parameters, lookups and constructor arguments all follow the same
 * order, and any view added later has to be threaded through all four.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;
import com.garnelix.ue.howhigh.ui.button.OneTouchMusicButton;

public final class FragmentSpotifyPresetsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton deleteButton;

  /**
   * OneTouchMusicButton is an app-specific view class. The lookup below returns it already typed
   * through findChildViewById's generic return, so no explicit cast appears.
   */
  @NonNull
  public final OneTouchMusicButton playbackPanel;

  @NonNull
  public final RecyclerView presetsList;

  @NonNull
  public final TextView statusText;

  private FragmentSpotifyPresetsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton deleteButton, @NonNull OneTouchMusicButton playbackPanel,
      @NonNull RecyclerView presetsList, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.playbackPanel = playbackPanel;
    this.presetsList = presetsList;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpotifyPresetsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpotifyPresetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_spotify_presets, parent, false);
    // If attachToParent is true with a null parent, addView throws a NullPointerException before
    // bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpotifyPresetsBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Each lookup overwrites id before searching, so at the break id names exactly the view that
    // failed.
    missingId: {
      id = R.id.deleteButton;
      ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.playbackPanel;
      OneTouchMusicButton playbackPanel = ViewBindings.findChildViewById(rootView, id);
      if (playbackPanel == null) {
        break missingId;
      }

      id = R.id.presetsList;
      RecyclerView presetsList = ViewBindings.findChildViewById(rootView, id);
      if (presetsList == null) {
        break missingId;
      }

      // The resource id is status_text while the field is statusText; a rename in the layout must
      // change this constant, not the field.
      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed, so the constructor never receives null.
      return new FragmentSpotifyPresetsBinding((ConstraintLayout) rootView, deleteButton,
          playbackPanel, presetsList, statusText);
    }
    // Example: if deleteButton and playbackPanel are found but presetsList is not, the break
    // leaves id at R.id.presetsList. The message then names that id, and status_text is never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
