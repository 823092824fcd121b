/*
 * Binds a layout made of a single TextView, with no children to look up. inflate creates it and
 * optionally attaches it. bind only checks for null and casts, so the root itself is the whole
 * binding.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnelix.ue.howhigh.R;

public final class MenuMusicSearchCancelLayoutBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private MenuMusicSearchCancelLayoutBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuMusicSearchCancelLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuMusicSearchCancelLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view; the addView below does, and it requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.menu_music_search_cancel_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuMusicSearchCancelLayoutBinding bind(@NonNull View rootView) {
    // There is no child search here. The only failures are a null root, reported here, or a root
    // that is not a TextView, which throws ClassCastException in the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MenuMusicSearchCancelLayoutBinding((TextView) rootView);
  }
}
