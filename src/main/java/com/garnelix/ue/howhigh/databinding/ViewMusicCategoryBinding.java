/*
 * Binds the music category layout: a ConstraintLayout root that holds a RecyclerView and a title
 * TextView. inflate creates the tree and passes its root to bind. bind looks up the two children
 * by ID and throws, naming the ID, as soon as one is absent.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class ViewMusicCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by ID: bind assigns the root itself, so this is the same object that getRoot()
   * returns.
   */
  @NonNull
  public final ConstraintLayout musicCategoryLayout;

  @NonNull
  public final RecyclerView musicCategoryRecyclerView;

  @NonNull
  public final TextView musicCategoryText;

  private ViewMusicCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout musicCategoryLayout,
      @NonNull RecyclerView musicCategoryRecyclerView, @NonNull TextView musicCategoryText) {
    this.rootView = rootView;
    this.musicCategoryLayout = musicCategoryLayout;
    this.musicCategoryRecyclerView = musicCategoryRecyclerView;
    this.musicCategoryText = musicCategoryText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMusicCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMusicCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the root take the parent's layout params. The
    // separate addView then attaches it only when asked.
    View root = inflater.inflate(R.layout.view_music_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMusicCategoryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // The cast is the first step of bind, so a root of another class fails with
      // ClassCastException before either child is looked up.
      ConstraintLayout musicCategoryLayout = (ConstraintLayout) rootView;

      id = R.id.musicCategoryRecyclerView;
      RecyclerView musicCategoryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (musicCategoryRecyclerView == null) {
        break missingId;
      }

      id = R.id.musicCategoryText;
      TextView musicCategoryText = ViewBindings.findChildViewById(rootView, id);
      if (musicCategoryText == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null, so every field of the binding is set.
      return new ViewMusicCategoryBinding((ConstraintLayout) rootView, musicCategoryLayout,
          musicCategoryRecyclerView, musicCategoryText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
