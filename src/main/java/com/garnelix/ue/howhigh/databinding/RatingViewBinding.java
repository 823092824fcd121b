/*
 * Gives typed access to five star image views of the rating_view layout. inflate takes a required
 * parent, adds the layout's views into it and then binds that same parent. The binding's root is
 * therefore the caller's container, not a view created here. bind accepts any View as root without
 * a cast, and throws if any star is missing beneath it.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class RatingViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Fields and constructor parameters run alphabetically by ID name rather than in star order, so
   * starFifth comes first; keep the constructor call in bind aligned with this order when adding a
   * field.
   */
  @NonNull
  public final AppCompatImageView starFifth;

  @NonNull
  public final AppCompatImageView starFirst;

  @NonNull
  public final AppCompatImageView starFourth;

  @NonNull
  public final AppCompatImageView starSecond;

  @NonNull
  public final AppCompatImageView starThird;

  private RatingViewBinding(@NonNull View rootView, @NonNull AppCompatImageView starFifth,
      @NonNull AppCompatImageView starFirst, @NonNull AppCompatImageView starFourth,
      @NonNull AppCompatImageView starSecond, @NonNull AppCompatImageView starThird) {
    this.rootView = rootView;
    this.starFifth = starFifth;
    this.starFirst = starFirst;
    this.starFourth = starFourth;
    this.starSecond = starSecond;
    this.starThird = starThird;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly because the two-argument inflate below needs a container to attach to,
    // and bind is then called on that same parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this call adds the inflated views to parent, so its return value is
    // not needed and parent itself becomes the root handed to bind.
    inflater.inflate(R.layout.rating_view, parent);
    return bind(parent);
  }

  @NonNull
  public static RatingViewBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.starFifth;
      AppCompatImageView starFifth = ViewBindings.findChildViewById(rootView, id);
      if (starFifth == null) {
        break missingId;
      }

      id = R.id.starFirst;
      AppCompatImageView starFirst = ViewBindings.findChildViewById(rootView, id);
      if (starFirst == null) {
        break missingId;
      }

      id = R.id.starFourth;
      AppCompatImageView starFourth = ViewBindings.findChildViewById(rootView, id);
      if (starFourth == null) {
        break missingId;
      }

      id = R.id.starSecond;
      AppCompatImageView starSecond = ViewBindings.findChildViewById(rootView, id);
      if (starSecond == null) {
        break missingId;
      }

      id = R.id.starThird;
      AppCompatImageView starThird = ViewBindings.findChildViewById(rootView, id);
      if (starThird == null) {
        break missingId;
      }

      return new RatingViewBinding(rootView, starFifth, starFirst, starFourth, starSecond,
          starThird);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
