/*
 * Binds the view_playlist_add layout: a ConstraintLayout root and nine children looked up by id,
 * made up of four ImageViews, two FrameLayouts, one RelativeLayout and two TextViews. The inflate
 * overloads create the root and pass it to bind. bind resolves the children in a fixed order and
 * builds the binding through the private constructor only after every lookup returns a view. The
 * first lookup that returns null ends the search and becomes a NullPointerException naming that
 * id.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class ViewPlaylistAddBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView addIcon;

  public final FrameLayout addLayout;

  /**
   * flowImage is looked up under the id flow_image, the one id in this class whose resource name
   * differs from its field name.
   */
  public final ImageView flowImage;

  public final RelativeLayout flowLayout;

  public final TextView playlistDescription;

  public final ImageView playlistImageArt;

  public final FrameLayout playlistImageLayout;

  public final ImageView playlistRoundedImageArt;

  public final TextView playlistTitle;

  private ViewPlaylistAddBinding(ConstraintLayout rootView, ImageView addIcon,
      FrameLayout addLayout, ImageView flowImage, RelativeLayout flowLayout,
      TextView playlistDescription, ImageView playlistImageArt, FrameLayout playlistImageLayout,
      ImageView playlistRoundedImageArt, TextView playlistTitle) {
    this.rootView = rootView;
    this.addIcon = addIcon;
    this.addLayout = addLayout;
    this.flowImage = flowImage;
    this.flowLayout = flowLayout;
    this.playlistDescription = playlistDescription;
    this.playlistImageArt = playlistImageArt;
    this.playlistImageLayout = playlistImageLayout;
    this.playlistRoundedImageArt = playlistRoundedImageArt;
    this.playlistTitle = playlistTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ViewPlaylistAddBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is left to addView so the inflater returns the layout root instead of the parent;
   * parent must be non-null when attachToParent is true.
   */
  public static ViewPlaylistAddBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_playlist_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewPlaylistAddBinding bind(View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    // Each step sets id before its lookup, so when a break leaves the block, id names exactly the
    // view that was not found.
    missingId: {
      id = R.id.addIcon;
      ImageView addIcon = ViewBindings.findChildViewById(rootView, id);
      if (addIcon == null) {
        break missingId;
      }

      id = R.id.addLayout;
      FrameLayout addLayout = ViewBindings.findChildViewById(rootView, id);
      if (addLayout == null) {
        break missingId;
      }

      id = R.id.flow_image;
      ImageView flowImage = ViewBindings.findChildViewById(rootView, id);
      if (flowImage == null) {
        break missingId;
      }

      id = R.id.flowLayout;
      RelativeLayout flowLayout = ViewBindings.findChildViewById(rootView, id);
      if (flowLayout == null) {
        break missingId;
      }

      id = R.id.playlistDescription;
      TextView playlistDescription = ViewBindings.findChildViewById(rootView, id);
      if (playlistDescription == null) {
        break missingId;
      }

      id = R.id.playlistImageArt;
      ImageView playlistImageArt = ViewBindings.findChildViewById(rootView, id);
      if (playlistImageArt == null) {
        break missingId;
      }

      id = R.id.playlistImageLayout;
      FrameLayout playlistImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (playlistImageLayout == null) {
        break missingId;
      }

      id = R.id.playlistRoundedImageArt;
      ImageView playlistRoundedImageArt = ViewBindings.findChildViewById(rootView, id);
      if (playlistRoundedImageArt == null) {
        break missingId;
      }

      id = R.id.playlistTitle;
      TextView playlistTitle = ViewBindings.findChildViewById(rootView, id);
      if (playlistTitle == null) {
        break missingId;
      }

      // All nine lookups succeeded; the root is cast to ConstraintLayout here, so a root of
      // another type throws ClassCastException at this point.
      return new ViewPlaylistAddBinding((ConstraintLayout) rootView, addIcon, addLayout, flowImage,
          flowLayout, playlistDescription, playlistImageArt, playlistImageLayout,
          playlistRoundedImageArt, playlistTitle);
    }
    // getResourceName gives the package-qualified resource name, so a missing flow_image is
    // reported under that id, not under the field name flowImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
