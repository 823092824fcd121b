/*
 * Gives typed access to view_spotify_preset_item, a ConstraintLayout row with actionButton,
 * checkBox and playlistTitle. bind looks them up in that order and returns a binding only when all
 * three exist. The first missing one stops the search and is named in a NullPointerException.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class ViewSpotifyPresetItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView actionButton;

  @NonNull
  public final AppCompatCheckBox checkBox;

  @NonNull
  public final TextView playlistTitle;

  private ViewSpotifyPresetItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView actionButton, @NonNull AppCompatCheckBox checkBox,
      @NonNull TextView playlistTitle) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.checkBox = checkBox;
    this.playlistTitle = playlistTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSpotifyPresetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSpotifyPresetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. The view joins it below when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_spotify_preset_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSpotifyPresetItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.actionButton;
      ImageView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.checkBox;
      // The found view must be an AppCompatCheckBox or a subclass; any other type under this id
      // throws ClassCastException on assignment.
      AppCompatCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // Reached only when actionButton and checkBox were both found.
      id = R.id.playlistTitle;
      TextView playlistTitle = ViewBindings.findChildViewById(rootView, id);
      if (playlistTitle == null) {
        break missingId;
      }

      // Casting the root last means a root of the wrong type is reported only after all children
      // resolve.
      return new ViewSpotifyPresetItemBinding((ConstraintLayout) rootView, actionButton, checkBox,
          playlistTitle);
    }
    // If actionButton is missing, id is still R.id.actionButton here, so the message names it even
    // when the other children are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
