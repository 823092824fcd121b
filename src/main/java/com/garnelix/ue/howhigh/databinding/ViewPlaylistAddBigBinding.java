/*
 * Binds the view_playlist_add_big layout: a ConstraintLayout root plus two ImageViews, two
 * FrameLayouts and one RelativeLayout found by id. inflate produces the root without attaching it
 * during inflation and hands it to bind. bind looks up the five children in order and calls the
 * private constructor only when all were found; else it throws a NullPointerException naming the
 * first missing id.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class ViewPlaylistAddBigBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView featuredAddIcon;

  public final FrameLayout featuredAddLayout;

  public final RelativeLayout featuredFlowLayout;

  public final ImageView featuredPlaylistImageArt;

  public final FrameLayout featuredPlaylistImageLayout;

  private ViewPlaylistAddBigBinding(ConstraintLayout rootView, ImageView featuredAddIcon,
      FrameLayout featuredAddLayout, RelativeLayout featuredFlowLayout,
      ImageView featuredPlaylistImageArt, FrameLayout featuredPlaylistImageLayout) {
    this.rootView = rootView;
    this.featuredAddIcon = featuredAddIcon;
    this.featuredAddLayout = featuredAddLayout;
    this.featuredFlowLayout = featuredFlowLayout;
    this.featuredPlaylistImageArt = featuredPlaylistImageArt;
    this.featuredPlaylistImageLayout = featuredPlaylistImageLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ViewPlaylistAddBigBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A parent, when given, lets the inflater build layout params for the root. Adding to it happens
   * separately, so bind always receives the layout's root. With attachToParent true and a null
   * parent, addView throws.
   */
  public static ViewPlaylistAddBigBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_playlist_add_big, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Here the root is not exposed as a child field; it is cast to ConstraintLayout only when the
   * constructor is called, so a root of the wrong type fails with ClassCastException after all
   * five lookups succeed.
   */
  public static ViewPlaylistAddBigBinding bind(View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.featuredAddIcon;
      ImageView featuredAddIcon = ViewBindings.findChildViewById(rootView, id);
      if (featuredAddIcon == null) {
        break missingId;
      }

      id = R.id.featuredAddLayout;
      FrameLayout featuredAddLayout = ViewBindings.findChildViewById(rootView, id);
      if (featuredAddLayout == null) {
        break missingId;
      }

      id = R.id.featuredFlowLayout;
      RelativeLayout featuredFlowLayout = ViewBindings.findChildViewById(rootView, id);
      if (featuredFlowLayout == null) {
        break missingId;
      }

      id = R.id.featuredPlaylistImageArt;
      ImageView featuredPlaylistImageArt = ViewBindings.findChildViewById(rootView, id);
      if (featuredPlaylistImageArt == null) {
        break missingId;
      }

      id = R.id.featuredPlaylistImageLayout;
      FrameLayout featuredPlaylistImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (featuredPlaylistImageLayout == null) {
        break missingId;
      }

      return new ViewPlaylistAddBigBinding((ConstraintLayout) rootView, featuredAddIcon,
          featuredAddLayout, featuredFlowLayout, featuredPlaylistImageArt,
          featuredPlaylistImageLayout);
    }
    // The error names the first missing id in lookup order; for example, with featuredFlowLayout
    // and featuredPlaylistImageArt both absent, it names featuredFlowLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
