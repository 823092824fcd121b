/*
 * Wraps one inflated cart variant row and exposes its seventeen child views as final fields, with
 * the root ConstraintLayout returned by getRoot. Both inflate overloads inflate
 * R.layout.view_cart_variant_item without attaching it, add it to the parent only when asked, and
 * then pass it to bind. bind looks up every child by ID under the root and builds the binding only
 * when all of them are found. Otherwise it throws and names the first missing ID. The fields are
 * set once in the private constructor, so each binding refers to the views of a single inflated
 * tree.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;
import com.garnelix.ue.howhigh.ui.view.LoaderImageView;

/**
 * A view binding class for the view_cart_variant_item.xml layout file.
 * It provides a convenient way to access views from the layout file.
 *
 * @see com.garnelix.ue.howhigh.databinding.ViewCartVariantItemBinding#inflate(LayoutInflater)
 * @see com.garnelix.ue.howhigh.databinding.ViewCartVariantItemBinding#inflate(LayoutInflater, ViewGroup, boolean)
 */
public final class ViewCartVariantItemBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot. bind casts the root to ConstraintLayout, so
   * the layout's top-level element must have that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout centerViewsContainer;

  @NonNull
  public final TextView colorName;

  @NonNull
  public final ConstraintLayout containerQuantity;

  @NonNull
  public final ConstraintLayout endViewsContainer;

  @NonNull
  public final AppCompatImageView icDecrease;

  @NonNull
  public final AppCompatImageView icIncrease;

  @NonNull
  public final AppCompatImageView icRemove;

  @NonNull
  public final LoaderImageView image;

  @NonNull
  public final ConstraintLayout imageContainer;

  @NonNull
  public final View lineBottom;

  @NonNull
  public final View lineTop;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView priceWithoutDiscount;

  @NonNull
  public final AppCompatTextView quantity;

  @NonNull
  public final AppCompatTextView tvAvailableQuantity;

  @NonNull
  public final AppCompatTextView tvDiscountTitle;

  /**
   * This constructor is private, so instances come only from bind, which has already checked that
   * every argument is non-null.
   */
  private ViewCartVariantItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout centerViewsContainer, @NonNull TextView colorName,
      @NonNull ConstraintLayout containerQuantity, @NonNull ConstraintLayout endViewsContainer,
      @NonNull AppCompatImageView icDecrease, @NonNull AppCompatImageView icIncrease,
      @NonNull AppCompatImageView icRemove, @NonNull LoaderImageView image,
      @NonNull ConstraintLayout imageContainer, @NonNull View lineBottom, @NonNull View lineTop,
      @NonNull TextView name, @NonNull TextView price, @NonNull TextView priceWithoutDiscount,
      @NonNull AppCompatTextView quantity, @NonNull AppCompatTextView tvAvailableQuantity,
      @NonNull AppCompatTextView tvDiscountTitle) {
    // The constructor stores the references without checking them; it relies on bind for
    // validation.
    this.rootView = rootView;
    this.centerViewsContainer = centerViewsContainer;
    this.colorName = colorName;
    this.containerQuantity = containerQuantity;
    this.endViewsContainer = endViewsContainer;
    this.icDecrease = icDecrease;
    this.icIncrease = icIncrease;
    this.icRemove = icRemove;
    this.image = image;
    this.imageContainer = imageContainer;
    this.lineBottom = lineBottom;
    this.lineTop = lineTop;
    this.name = name;
    this.price = price;
    this.priceWithoutDiscount = priceWithoutDiscount;
    this.quantity = quantity;
    this.tvAvailableQuantity = tvAvailableQuantity;
    this.tvDiscountTitle = tvDiscountTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view object that was passed to bind, not a copy or a newly inflated view.
    return rootView;
  }

  /**
   * Inflates the layout for this binding class.
   *
   * @param inflater the LayoutInflater to be used for inflating views.
   * @return a new instance of ViewCartVariantItemBinding.
   */
  @NonNull
  public static ViewCartVariantItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater builds no layout params for the root, so its layout_
    // attributes in the XML are not applied until a parent assigns params.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout for this binding class.
   *
   * @param inflater the LayoutInflater used to inflate the layout resource.
   * @param parent the parent ViewGroup to which the layout will be attached.
   * @param attachToParent if true, the layout will be attached to the parent ViewGroup.
   * @return a new instance of ViewCartVariantItemBinding.
   */
  @NonNull
  public static ViewCartVariantItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. Passing the parent still lets it build the root's
    // layout params from the XML, and attaching is done separately below.
    View root = inflater.inflate(R.layout.view_cart_variant_item, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    // bind runs after addView, so if a view is missing, the exception is thrown after the root has
    // already been added to the parent.
    return bind(root);
  }

  /**
   * Binds the views to the ViewCartVariantItemBinding instance.
   *
   * @param rootView the root view of the ViewCartVariantItemBinding instance
   * @return the ViewCartVariantItemBinding instance with the bound views
   * @throws NullPointerException if any of the views are not found
   */
  @NonNull
  public static ViewCartVariantItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Any break jumps past the return to the throw at the end, with id still holding the ID of the
    // lookup that failed. For example, if only colorName is absent, id equals R.id.colorName at
    // the break, and the message names that resource.
    missingId: {
      // The order of these lookups decides which ID is reported when several views are missing;
      // the earliest one in this sequence wins.
      id = R.id.centerViewsContainer;
      // findChildViewById searches the views below rootView and returns null when no view with
      // this ID exists there.
      ConstraintLayout centerViewsContainer = ViewBindings.findChildViewById(rootView, id);
      if (centerViewsContainer == null) {
        break missingId;
      }

      id = R.id.colorName;
      TextView colorName = ViewBindings.findChildViewById(rootView, id);
      if (colorName == null) {
        break missingId;
      }

      id = R.id.containerQuantity;
      ConstraintLayout containerQuantity = ViewBindings.findChildViewById(rootView, id);
      if (containerQuantity == null) {
        break missingId;
      }

      id = R.id.endViewsContainer;
      ConstraintLayout endViewsContainer = ViewBindings.findChildViewById(rootView, id);
      if (endViewsContainer == null) {
        break missingId;
      }

      id = R.id.icDecrease;
      AppCompatImageView icDecrease = ViewBindings.findChildViewById(rootView, id);
      if (icDecrease == null) {
        break missingId;
      }

      id = R.id.icIncrease;
      AppCompatImageView icIncrease = ViewBindings.findChildViewById(rootView, id);
      if (icIncrease == null) {
        break missingId;
      }

      id = R.id.icRemove;
      AppCompatImageView icRemove = ViewBindings.findChildViewById(rootView, id);
      if (icRemove == null) {
        break missingId;
      }

      id = R.id.image;
      LoaderImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      ConstraintLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.lineBottom;
      View lineBottom = ViewBindings.findChildViewById(rootView, id);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.lineTop;
      View lineTop = ViewBindings.findChildViewById(rootView, id);
      if (lineTop == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.priceWithoutDiscount;
      TextView priceWithoutDiscount = ViewBindings.findChildViewById(rootView, id);
      if (priceWithoutDiscount == null) {
        break missingId;
      }

      id = R.id.quantity;
      AppCompatTextView quantity = ViewBindings.findChildViewById(rootView, id);
      if (quantity == null) {
        break missingId;
      }

      id = R.id.tvAvailableQuantity;
      AppCompatTextView tvAvailableQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvAvailableQuantity == null) {
        break missingId;
      }

      id = R.id.tvDiscountTitle;
      AppCompatTextView tvDiscountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountTitle == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root of another type throws
      // ClassCastException here instead of the NullPointerException below.
      return new ViewCartVariantItemBinding((ConstraintLayout) rootView, centerViewsContainer,
          colorName, containerQuantity, endViewsContainer, icDecrease, icIncrease, icRemove, image,
          imageContainer, lineBottom, lineTop, name, price, priceWithoutDiscount, quantity,
          tvAvailableQuantity, tvDiscountTitle);
    }
    // getResourceName turns the numeric ID into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, as the method's javadoc states, so
    // callers see the failure at bind time and not on later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
