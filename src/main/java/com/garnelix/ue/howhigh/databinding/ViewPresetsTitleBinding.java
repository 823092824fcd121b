/*
 * Wraps a layout rooted at a LinearLayout and exposes its chevron ImageView and music-provider
 * TextView as typed fields. Both inflate overloads build the view tree and end in bind, which is
 * also the entry point for a tree built elsewhere. bind is the only caller of the private
 * constructor, so an instance never holds a null view. A required view that cannot be found stops
 * binding with a NullPointerException that names its id.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class ViewPresetsTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView chevronButton;

  @NonNull
  public final TextView musicProviderText;

  private ViewPresetsTitleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView chevronButton, @NonNull TextView musicProviderText) {
    this.rootView = rootView;
    this.chevronButton = chevronButton;
    this.musicProviderText = musicProviderText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPresetsTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPresetsTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view as the layout's own root even when attaching,
    // so bind gets the LinearLayout rather than the parent. The parent still supplies layout
    // params, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_presets_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPresetsTitleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.chevronButton;
      ImageView chevronButton = ViewBindings.findChildViewById(rootView, id);
      if (chevronButton == null) {
        break missingId;
      }

      id = R.id.musicProviderText;
      TextView musicProviderText = ViewBindings.findChildViewById(rootView, id);
      if (musicProviderText == null) {
        break missingId;
      }

      return new ViewPresetsTitleBinding((LinearLayout) rootView, chevronButton, musicProviderText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
