/*
 * Wraps a layout whose root is itself a SearchView. The root and the search field are the same
 * object. bind does no child lookups: it only checks for null and casts.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBinding;

import com.garnelix.ue.howhigh.R;

public final class ViewMusicSearchActionBarBinding implements ViewBinding {
  @NonNull
  private final SearchView rootView;

  @NonNull
  public final SearchView search;

  private ViewMusicSearchActionBarBinding(@NonNull SearchView rootView,
      @NonNull SearchView search) {
    this.rootView = rootView;
    this.search = search;
  }

  @Override
  @NonNull
  public SearchView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMusicSearchActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMusicSearchActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_music_search_action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMusicSearchActionBarBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so this check is what stops a null root from producing a binding
    // whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the root is not a SearchView.
    SearchView search = (SearchView) rootView;

    return new ViewMusicSearchActionBarBinding((SearchView) rootView, search);
  }
}
