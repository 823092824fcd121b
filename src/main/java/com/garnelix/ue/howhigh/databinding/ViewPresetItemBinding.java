/*
 * Binds the view_preset_item layout: a ConstraintLayout root with two ImageViews, an
 * AppCompatCheckBox, a LinearLayout and two TextViews looked up by id. Either inflate overload
 * produces the root and forwards it to bind. bind checks the six ids in order and calls the
 * private constructor only when each lookup found a view. Otherwise the id of the first failed
 * lookup is turned into its resource name and thrown in a NullPointerException.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class ViewPresetItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView actionButton;

  public final ImageView albumImage;

  /**
   * Typed as AppCompatCheckBox, so the view under that id must be of that class; a view of another
   * type fails with ClassCastException at the assignment in bind rather than at its null check.
   */
  public final AppCompatCheckBox checkBox;

  public final LinearLayout contentLayout;

  public final TextView playlistTitle;

  public final TextView playlistTracksCount;

  private ViewPresetItemBinding(ConstraintLayout rootView, ImageView actionButton,
      ImageView albumImage, AppCompatCheckBox checkBox, LinearLayout contentLayout,
      TextView playlistTitle, TextView playlistTracksCount) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.albumImage = albumImage;
    this.checkBox = checkBox;
    this.contentLayout = contentLayout;
    this.playlistTitle = playlistTitle;
    this.playlistTracksCount = playlistTracksCount;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ViewPresetItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * inflate never attaches during inflation, so the returned root is the layout's own;
   * attachToParent true then adds it with addView and needs a non-null parent.
   */
  public static ViewPresetItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_preset_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewPresetItemBinding bind(View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.actionButton;
      ImageView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.albumImage;
      ImageView albumImage = ViewBindings.findChildViewById(rootView, id);
      if (albumImage == null) {
        break missingId;
      }

      id = R.id.checkBox;
      AppCompatCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.playlistTitle;
      TextView playlistTitle = ViewBindings.findChildViewById(rootView, id);
      if (playlistTitle == null) {
        break missingId;
      }

      id = R.id.playlistTracksCount;
      TextView playlistTracksCount = ViewBindings.findChildViewById(rootView, id);
      if (playlistTracksCount == null) {
        break missingId;
      }

      return new ViewPresetItemBinding((ConstraintLayout) rootView, actionButton, albumImage,
          checkBox, contentLayout, playlistTitle, playlistTracksCount);
    }
    // id holds the first id whose lookup returned null, in the order actionButton, albumImage,
    // checkBox, contentLayout, playlistTitle, playlistTracksCount.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
