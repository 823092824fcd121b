/*
 * Gives typed access to view_speaker_list_shop_red_dot, a ConstraintLayout root, also exposed as
 * speakerList, containing an image named dot and a text view named shop. Both inflate overloads
 * route through bind, which requires both children and reports the first absent one by its
 * resource name.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class ViewSpeakerListShopRedDotBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView dot;

  @NonNull
  public final AppCompatTextView shop;

  @NonNull
  public final ConstraintLayout speakerList;

  private ViewSpeakerListShopRedDotBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView dot, @NonNull AppCompatTextView shop,
      @NonNull ConstraintLayout speakerList) {
    this.rootView = rootView;
    this.dot = dot;
    this.shop = shop;
    this.speakerList = speakerList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSpeakerListShopRedDotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSpeakerListShopRedDotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView so that bind receives the inflated root itself, not the parent
    // that inflate returns when attachToRoot is true; a null parent with attachToParent true
    // throws.
    View root = inflater.inflate(R.layout.view_speaker_list_shop_red_dot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSpeakerListShopRedDotBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run dot, then shop. If both are missing, the break happens at dot, so the message
    // names dot only.
    missingId: {
      id = R.id.dot;
      AppCompatImageView dot = ViewBindings.findChildViewById(rootView, id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.shop;
      AppCompatTextView shop = ViewBindings.findChildViewById(rootView, id);
      if (shop == null) {
        break missingId;
      }

      // speakerList is the root, cast, and not a found child.
      ConstraintLayout speakerList = (ConstraintLayout) rootView;

      return new ViewSpeakerListShopRedDotBinding((ConstraintLayout) rootView, dot, shop,
          speakerList);
    }
    // id holds the failing id here; getResourceName gives its full package:type/entry name, or
    // throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
