/*
 * Binds the fragment_music_search layout to typed fields: a search view, a list, and a group of
 * views for the case of no playlists. bind looks up the six children by id in a fixed order, casts
 * the root for rootViewConstraint midway, and either builds the binding or throws naming the first
 * id not found. getRoot() and rootViewConstraint return the same ConstraintLayout.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class FragmentMusicSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button goToMusicServiceButton;

  @NonNull
  public final TextView noPlaylistDescription;

  @NonNull
  public final TextView noPlaylistLabel;

  /**
   * Holds noPlaylistLabel, noPlaylistDescription and goToMusicServiceButton only if the layout
   * nests them there; bind finds each by searching the whole tree, so nesting does not matter to
   * the lookup.
   */
  @NonNull
  public final RelativeLayout noPlaylistLayout;

  @NonNull
  public final RecyclerView playlistCategoriesRecyclerView;

  /**
   * Filled with the root itself, so it is the same object as getRoot() and not a separate child.
   */
  @NonNull
  public final ConstraintLayout rootViewConstraint;

  @NonNull
  public final SearchView search;

  private FragmentMusicSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button goToMusicServiceButton, @NonNull TextView noPlaylistDescription,
      @NonNull TextView noPlaylistLabel, @NonNull RelativeLayout noPlaylistLayout,
      @NonNull RecyclerView playlistCategoriesRecyclerView,
      @NonNull ConstraintLayout rootViewConstraint, @NonNull SearchView search) {
    this.rootView = rootView;
    this.goToMusicServiceButton = goToMusicServiceButton;
    this.noPlaylistDescription = noPlaylistDescription;
    this.noPlaylistLabel = noPlaylistLabel;
    this.noPlaylistLayout = noPlaylistLayout;
    this.playlistCategoriesRecyclerView = playlistCategoriesRecyclerView;
    this.rootViewConstraint = rootViewConstraint;
    this.search = search;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMusicSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout parameters suited to
    // that parent while returning the root itself.
    View root = inflater.inflate(R.layout.fragment_music_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicSearchBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup below sets id first, so a break reports the correct view name.
    missingId: {
      id = R.id.goToMusicServiceButton;
      Button goToMusicServiceButton = ViewBindings.findChildViewById(rootView, id);
      if (goToMusicServiceButton == null) {
        break missingId;
      }

      id = R.id.noPlaylistDescription;
      TextView noPlaylistDescription = ViewBindings.findChildViewById(rootView, id);
      if (noPlaylistDescription == null) {
        break missingId;
      }

      id = R.id.noPlaylistLabel;
      TextView noPlaylistLabel = ViewBindings.findChildViewById(rootView, id);
      if (noPlaylistLabel == null) {
        break missingId;
      }

      id = R.id.noPlaylistLayout;
      RelativeLayout noPlaylistLayout = ViewBindings.findChildViewById(rootView, id);
      if (noPlaylistLayout == null) {
        break missingId;
      }

      id = R.id.playlistCategoriesRecyclerView;
      // Found anywhere below the root, because findChildViewById calls findViewById on each direct
      // child, which also searches that child's descendants.
      RecyclerView playlistCategoriesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (playlistCategoriesRecyclerView == null) {
        break missingId;
      }

      // Placed among the lookups but does not touch id; a non-ConstraintLayout root throws
      // ClassCastException here, after the earlier children were already found.
      ConstraintLayout rootViewConstraint = (ConstraintLayout) rootView;

      id = R.id.search;
      SearchView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      // Every argument has been checked for null or obtained by cast, which meets the
      // constructor's @NonNull parameters.
      return new FragmentMusicSearchBinding((ConstraintLayout) rootView, goToMusicServiceButton,
          noPlaylistDescription, noPlaylistLabel, noPlaylistLayout, playlistCategoriesRecyclerView,
          rootViewConstraint, search);
    }
    // Names the missing id, for example the search view's id when only search is absent from the
    // layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
