/*
 * Gives typed access to the views of view_accessory_item under its ConstraintLayout root: discount
 * text and its container, a LoaderImageView, and name, out-of-stock and price texts. inflate
 * builds the layout detached, optionally attaches it, and passes the root to bind. bind requires
 * all six children, looking them up in field order, and fails on the first one absent. After
 * construction the fields never change, so a holder stays tied to one inflated item.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;
import com.garnelix.ue.howhigh.ui.view.LoaderImageView;

public final class ViewAccessoryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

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

  private ViewAccessoryItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView discount,
      @NonNull ConstraintLayout discountContainer, @NonNull LoaderImageView image,
      @NonNull TextView name, @NonNull TextView outOfStock, @NonNull TextView price) {
    this.rootView = rootView;
    this.discount = discount;
    this.discountContainer = discountContainer;
    this.image = image;
    this.name = name;
    this.outOfStock = outOfStock;
    this.price = price;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAccessoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAccessoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; addView below performs the attach when requested.
    View root = inflater.inflate(R.layout.view_accessory_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAccessoryItemBinding bind(@NonNull View rootView) {
    // On a missing child view, control breaks out of the block with that view's id.
    int id;
    missingId: {
      id = R.id.discount;
      TextView discount = ViewBindings.findChildViewById(rootView, id);
      if (discount == null) {
        break missingId;
      }

      id = R.id.discount_container;
      // discountContainer is a separate nested ConstraintLayout, distinct from the root even
      // though both share a type.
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

      // The resource id is outOfStock while others use underscores, as with discount_container;
      // the lookup uses each id exactly as declared.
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

      // The root must be a ConstraintLayout; any other root type throws ClassCastException after
      // every child was found.
      return new ViewAccessoryItemBinding((ConstraintLayout) rootView, discount, discountContainer,
          image, name, outOfStock, price);
    }
    // With six required ids checked in order, only the earliest missing one appears: a layout
    // lacking both image and price reports image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
