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

/**
 * This class represents the binding for the view_discount_item.xml layout.
 * It provides access to the views defined in the layout.
 */
public final class ViewDiscountItemBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot().
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * All five children are required; bind() fails if any of them is absent from the layout.
   */
  @NonNull
  public final AppCompatTextView appliedAmount;

  @NonNull
  public final AppCompatTextView couponAppliedLabel;

  @NonNull
  public final AppCompatImageView icRemoveDiscount;

  @NonNull
  public final AppCompatTextView invalidDiscount;

  @NonNull
  public final AppCompatTextView invalidDiscountLabel;

  /**
   * Private so that instances come only from bind(), which has already checked every argument.
   */
  private ViewDiscountItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView appliedAmount, @NonNull AppCompatTextView couponAppliedLabel,
      @NonNull AppCompatImageView icRemoveDiscount, @NonNull AppCompatTextView invalidDiscount,
      @NonNull AppCompatTextView invalidDiscountLabel) {
    this.rootView = rootView;
    this.appliedAmount = appliedAmount;
    this.couponAppliedLabel = couponAppliedLabel;
    this.icRemoveDiscount = icRemoveDiscount;
    this.invalidDiscount = invalidDiscount;
    this.invalidDiscountLabel = invalidDiscountLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout for this binding class.
   *
   * @param inflater the LayoutInflater used to inflate the layout resource.
   * @return a new instance of ViewDiscountItemBinding.
   */
  @NonNull
  public static ViewDiscountItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the root itself.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout for this binding class.
   *
   * @param inflater the LayoutInflater to be used for inflating views.
   * @param parent the parent ViewGroup to which the inflated views should be attached.
   * @param attachToParent true if the inflated views should be attached to the parent ViewGroup.
   * @return a new instance of ViewDiscountItemBinding.
   */
  @NonNull
  public static ViewDiscountItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached; attaching is done separately below, so bind() sees a
    // detached root.
    View root = inflater.inflate(R.layout.view_discount_item, parent, false);
    // When this is true, parent must not be null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the views to the ViewDiscountItemBinding instance.
   *
   * @param rootView the root view of the ViewDiscountItemBinding instance
   * @return the ViewDiscountItemBinding instance with the bound views
   * @throws NullPointerException if any of the views are not found
   */
  @NonNull
  public static ViewDiscountItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Lookups run in field order, and the first null breaks out with id holding that view's ID for
    // the error message.
    missingId: {
      id = R.id.appliedAmount;
      AppCompatTextView appliedAmount = ViewBindings.findChildViewById(rootView, id);
      if (appliedAmount == null) {
        break missingId;
      }

      id = R.id.couponAppliedLabel;
      AppCompatTextView couponAppliedLabel = ViewBindings.findChildViewById(rootView, id);
      if (couponAppliedLabel == null) {
        break missingId;
      }

      id = R.id.icRemoveDiscount;
      AppCompatImageView icRemoveDiscount = ViewBindings.findChildViewById(rootView, id);
      if (icRemoveDiscount == null) {
        break missingId;
      }

      id = R.id.invalidDiscount;
      AppCompatTextView invalidDiscount = ViewBindings.findChildViewById(rootView, id);
      if (invalidDiscount == null) {
        break missingId;
      }

      id = R.id.invalidDiscountLabel;
      AppCompatTextView invalidDiscountLabel = ViewBindings.findChildViewById(rootView, id);
      if (invalidDiscountLabel == null) {
        break missingId;
      }

      // This cast throws a ClassCastException if the layout root is not a ConstraintLayout.
      return new ViewDiscountItemBinding((ConstraintLayout) rootView, appliedAmount,
          couponAppliedLabel, icRemoveDiscount, invalidDiscount, invalidDiscountLabel);
    }
    // Reached only after a break, so id always identifies a missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
