/*
 * Holds typed references to the views of a product list item laid out in a ConstraintLayout:
 * image, name, price, discount, rating, stock label and a RecyclerView of variants. inflate builds
 * the tree and hands it to bind. bind looks up the eleven child views in a fixed order and passes
 * them, with the root, to the private constructor. Because the lookups stop at the first missing
 * id, the exception message names that id and later ones are never checked.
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
import com.garnelix.ue.howhigh.ui.view.LoaderImageView;

public final class ViewProductItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind takes it from the root itself rather than from a child lookup,
   * so it never needs a null check.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView discount;

  @NonNull
  public final ConstraintLayout discountContainer;

  @NonNull
  public final LoaderImageView image;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView outOfStock;

  @NonNull
  public final TextView price;

  @NonNull
  public final ConstraintLayout priceContainer;

  @NonNull
  public final TextView priceWithoutDiscount;

  @NonNull
  public final TextView rating;

  @NonNull
  public final ConstraintLayout ratingContainer;

  @NonNull
  public final RecyclerView rvVariants;

  /**
   * Reached only from bind after every lookup succeeded, so each NonNull field is set to a found
   * view.
   */
  private ViewProductItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView discount,
      @NonNull ConstraintLayout discountContainer, @NonNull LoaderImageView image,
      @NonNull TextView name, @NonNull TextView outOfStock, @NonNull TextView price,
      @NonNull ConstraintLayout priceContainer, @NonNull TextView priceWithoutDiscount,
      @NonNull TextView rating, @NonNull ConstraintLayout ratingContainer,
      @NonNull RecyclerView rvVariants) {
    this.rootView = rootView;
    this.container = container;
    this.discount = discount;
    this.discountContainer = discountContainer;
    this.image = image;
    this.name = name;
    this.outOfStock = outOfStock;
    this.price = price;
    this.priceContainer = priceContainer;
    this.priceWithoutDiscount = priceWithoutDiscount;
    this.rating = rating;
    this.ratingContainer = ratingContainer;
    this.rvVariants = rvVariants;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflated ConstraintLayout as the returned view, so bind never sees the
    // parent. The parent still provides layout params, and attaching needs it non-null.
    View root = inflater.inflate(R.layout.view_product_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProductItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Cast before any lookup, so a root of another type throws ClassCastException instead of the
      // missing-view exception.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Lookups run in a fixed order and each must set id before its search, because the exception
      // below reads whatever id was set last.
      id = R.id.discount;
      TextView discount = ViewBindings.findChildViewById(rootView, id);
      if (discount == null) {
        break missingId;
      }

      id = R.id.discount_container;
      ConstraintLayout discountContainer = ViewBindings.findChildViewById(rootView, id);
      if (discountContainer == null) {
        break missingId;
      }

      id = R.id.image;
      LoaderImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.outOfStock;
      TextView outOfStock = ViewBindings.findChildViewById(rootView, id);
      if (outOfStock == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_container;
      ConstraintLayout priceContainer = ViewBindings.findChildViewById(rootView, id);
      if (priceContainer == null) {
        break missingId;
      }

      id = R.id.priceWithoutDiscount;
      TextView priceWithoutDiscount = ViewBindings.findChildViewById(rootView, id);
      if (priceWithoutDiscount == null) {
        break missingId;
      }

      id = R.id.rating;
      TextView rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.rating_container;
      ConstraintLayout ratingContainer = ViewBindings.findChildViewById(rootView, id);
      if (ratingContainer == null) {
        break missingId;
      }

      id = R.id.rvVariants;
      RecyclerView rvVariants = ViewBindings.findChildViewById(rootView, id);
      if (rvVariants == null) {
        break missingId;
      }

      // Passes the root twice, once cast for the private root and once as container, so getRoot
      // and container always return one object.
      return new ViewProductItemBinding((ConstraintLayout) rootView, container, discount,
          discountContainer, image, name, outOfStock, price, priceContainer, priceWithoutDiscount,
          rating, ratingContainer, rvVariants);
    }
    // Example: discount and discount_container are found, image is not; the break leaves id at
    // R.id.image, so the message names image, and name, price and the rest are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
