/*
 * Holds typed references to the views the cart layout needs, so fragment code reads fields instead
 * of repeating id lookups. Callers either inflate the layout through one of the two inflate
 * methods, which both end in bind, or pass an already inflated root straight to bind. bind
 * resolves each child id in a fixed order and builds an instance only when every lookup finds a
 * view. Otherwise it throws an exception naming the first id it could not find. An instance keeps
 * no state beyond these references and the root, which getRoot hands back.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

/**
 * Instances come only from bind, because the constructor is private, so every field is non-null
 * once a caller holds a binding.
 */
public final class FragmentProductCartBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy. bind casts the passed view to ConstraintLayout, so a root of any
   * other class fails there with ClassCastException before any id is checked.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is the child that bind found under the matching id. The references belong to
   * that one hierarchy, so a newly inflated view needs a new binding.
   */
  @NonNull
  public final Button btnApplyDiscount;

  @NonNull
  public final Button btnCheckout;

  @NonNull
  public final Button btnDiscover;

  @NonNull
  public final ConstraintLayout containerButtons;

  @NonNull
  public final ConstraintLayout containerCart;

  @NonNull
  public final ConstraintLayout containerExpand;

  /**
   * Looked up by the id container_price, the only id in this layout with an underscore; the field
   * carries the camel-case form of it.
   */
  @NonNull
  public final ConstraintLayout containerPrice;

  @NonNull
  public final AppCompatTextView discountAmount;

  @NonNull
  public final AppCompatTextView discountApplying;

  @NonNull
  public final AppCompatTextView discountLabel;

  @NonNull
  public final EditText etDiscount;

  @NonNull
  public final AppCompatImageView icBack;

  @NonNull
  public final ImageView icExpand;

  @NonNull
  public final AppCompatImageView icShare;

  @NonNull
  public final ConstraintLayout internalScrollExpandedContainer;

  @NonNull
  public final AppCompatTextView labelEmptyCart;

  @NonNull
  public final View lineBottom;

  @NonNull
  public final View lineExpand;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressDiscount;

  @NonNull
  public final ConstraintLayout progressDiscountContainer;

  @NonNull
  public final RecyclerView rvDiscounts;

  @NonNull
  public final RecyclerView rvVariants;

  @NonNull
  public final AppCompatTextView subtotalAmount;

  @NonNull
  public final AppCompatTextView subtotalLabel;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView totalAmount;

  @NonNull
  public final AppCompatTextView totalLabel;

  /**
   * Takes the root and every child in the order the fields are declared. bind is the only caller,
   * so adding a view means adding a field, a parameter, an assignment and a lookup together.
   */
  private FragmentProductCartBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnApplyDiscount, @NonNull Button btnCheckout, @NonNull Button btnDiscover,
      @NonNull ConstraintLayout containerButtons, @NonNull ConstraintLayout containerCart,
      @NonNull ConstraintLayout containerExpand, @NonNull ConstraintLayout containerPrice,
      @NonNull AppCompatTextView discountAmount, @NonNull AppCompatTextView discountApplying,
      @NonNull AppCompatTextView discountLabel, @NonNull EditText etDiscount,
      @NonNull AppCompatImageView icBack, @NonNull ImageView icExpand,
      @NonNull AppCompatImageView icShare,
      @NonNull ConstraintLayout internalScrollExpandedContainer,
      @NonNull AppCompatTextView labelEmptyCart, @NonNull View lineBottom, @NonNull View lineExpand,
      @NonNull ProgressBar progressBar, @NonNull ProgressBar progressDiscount,
      @NonNull ConstraintLayout progressDiscountContainer, @NonNull RecyclerView rvDiscounts,
      @NonNull RecyclerView rvVariants, @NonNull AppCompatTextView subtotalAmount,
      @NonNull AppCompatTextView subtotalLabel, @NonNull AppCompatTextView title,
      @NonNull AppCompatTextView totalAmount, @NonNull AppCompatTextView totalLabel) {
    this.rootView = rootView;
    this.btnApplyDiscount = btnApplyDiscount;
    this.btnCheckout = btnCheckout;
    this.btnDiscover = btnDiscover;
    this.containerButtons = containerButtons;
    this.containerCart = containerCart;
    this.containerExpand = containerExpand;
    this.containerPrice = containerPrice;
    this.discountAmount = discountAmount;
    this.discountApplying = discountApplying;
    this.discountLabel = discountLabel;
    this.etDiscount = etDiscount;
    this.icBack = icBack;
    this.icExpand = icExpand;
    this.icShare = icShare;
    this.internalScrollExpandedContainer = internalScrollExpandedContainer;
    this.labelEmptyCart = labelEmptyCart;
    this.lineBottom = lineBottom;
    this.lineExpand = lineExpand;
    this.progressBar = progressBar;
    this.progressDiscount = progressDiscount;
    this.progressDiscountContainer = progressDiscountContainer;
    this.rvDiscounts = rvDiscounts;
    this.rvVariants = rvVariants;
    this.subtotalAmount = subtotalAmount;
    this.subtotalLabel = subtotalLabel;
    this.title = title;
    this.totalAmount = totalAmount;
    this.totalLabel = totalLabel;
  }

  /**
   * Returns the view that bind received, typed as ConstraintLayout so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout parameters declared on the root element are not applied and
   * the result is left detached.
   */
  @NonNull
  public static FragmentProductCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is given to the inflater so the root's layout parameters are built for that container.
   * parent must be non-null when attachToParent is true, since it is then dereferenced.
   */
  @NonNull
  public static FragmentProductCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because with attachment it returns parent instead of
    // the layout root, and bind needs the root.
    View root = inflater.inflate(R.layout.fragment_product_cart, parent, false);
    if (attachToParent) {
      // Adding the view by hand after inflation keeps root, not parent, as the value handed to
      // bind.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose hierarchy holds these ids, including one inflated elsewhere. The
   * lookups search below rootView and do not match rootView itself.
   */
  @NonNull
  public static FragmentProductCartBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this labeled block and skips the return, so control falls
    // through to the throw with id still naming that lookup. Later ids are not checked, so only
    // the first missing view is reported.
    missingId: {
      id = R.id.btnApplyDiscount;
      // findChildViewById is generic, so a view found under this id but of another class fails
      // with ClassCastException at this assignment instead of being reported as missing.
      Button btnApplyDiscount = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyDiscount == null) {
        break missingId;
      }

      id = R.id.btnCheckout;
      Button btnCheckout = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckout == null) {
        break missingId;
      }

      id = R.id.btnDiscover;
      Button btnDiscover = ViewBindings.findChildViewById(rootView, id);
      if (btnDiscover == null) {
        break missingId;
      }

      id = R.id.containerButtons;
      ConstraintLayout containerButtons = ViewBindings.findChildViewById(rootView, id);
      if (containerButtons == null) {
        break missingId;
      }

      id = R.id.containerCart;
      ConstraintLayout containerCart = ViewBindings.findChildViewById(rootView, id);
      if (containerCart == null) {
        break missingId;
      }

      id = R.id.containerExpand;
      ConstraintLayout containerExpand = ViewBindings.findChildViewById(rootView, id);
      if (containerExpand == null) {
        break missingId;
      }

      id = R.id.container_price;
      ConstraintLayout containerPrice = ViewBindings.findChildViewById(rootView, id);
      if (containerPrice == null) {
        break missingId;
      }

      id = R.id.discountAmount;
      AppCompatTextView discountAmount = ViewBindings.findChildViewById(rootView, id);
      if (discountAmount == null) {
        break missingId;
      }

      id = R.id.discountApplying;
      AppCompatTextView discountApplying = ViewBindings.findChildViewById(rootView, id);
      if (discountApplying == null) {
        break missingId;
      }

      id = R.id.discountLabel;
      AppCompatTextView discountLabel = ViewBindings.findChildViewById(rootView, id);
      if (discountLabel == null) {
        break missingId;
      }

      id = R.id.etDiscount;
      EditText etDiscount = ViewBindings.findChildViewById(rootView, id);
      if (etDiscount == null) {
        break missingId;
      }

      id = R.id.icBack;
      AppCompatImageView icBack = ViewBindings.findChildViewById(rootView, id);
      if (icBack == null) {
        break missingId;
      }

      id = R.id.icExpand;
      ImageView icExpand = ViewBindings.findChildViewById(rootView, id);
      if (icExpand == null) {
        break missingId;
      }

      id = R.id.icShare;
      AppCompatImageView icShare = ViewBindings.findChildViewById(rootView, id);
      if (icShare == null) {
        break missingId;
      }

      id = R.id.internalScrollExpandedContainer;
      ConstraintLayout internalScrollExpandedContainer = ViewBindings.findChildViewById(rootView, id);
      if (internalScrollExpandedContainer == null) {
        break missingId;
      }

      id = R.id.labelEmptyCart;
      AppCompatTextView labelEmptyCart = ViewBindings.findChildViewById(rootView, id);
      if (labelEmptyCart == null) {
        break missingId;
      }

      id = R.id.lineBottom;
      View lineBottom = ViewBindings.findChildViewById(rootView, id);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.lineExpand;
      View lineExpand = ViewBindings.findChildViewById(rootView, id);
      if (lineExpand == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressDiscount;
      ProgressBar progressDiscount = ViewBindings.findChildViewById(rootView, id);
      if (progressDiscount == null) {
        break missingId;
      }

      id = R.id.progressDiscountContainer;
      ConstraintLayout progressDiscountContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressDiscountContainer == null) {
        break missingId;
      }

      id = R.id.rvDiscounts;
      RecyclerView rvDiscounts = ViewBindings.findChildViewById(rootView, id);
      if (rvDiscounts == null) {
        break missingId;
      }

      id = R.id.rvVariants;
      RecyclerView rvVariants = ViewBindings.findChildViewById(rootView, id);
      if (rvVariants == null) {
        break missingId;
      }

      id = R.id.subtotalAmount;
      AppCompatTextView subtotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (subtotalAmount == null) {
        break missingId;
      }

      id = R.id.subtotalLabel;
      AppCompatTextView subtotalLabel = ViewBindings.findChildViewById(rootView, id);
      if (subtotalLabel == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.totalAmount;
      AppCompatTextView totalAmount = ViewBindings.findChildViewById(rootView, id);
      if (totalAmount == null) {
        break missingId;
      }

      id = R.id.totalLabel;
      AppCompatTextView totalLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalLabel == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view, which is what makes the non-null
      // annotations on the fields hold.
      return new FragmentProductCartBinding((ConstraintLayout) rootView, btnApplyDiscount,
          btnCheckout, btnDiscover, containerButtons, containerCart, containerExpand,
          containerPrice, discountAmount, discountApplying, discountLabel, etDiscount, icBack,
          icExpand, icShare, internalScrollExpandedContainer, labelEmptyCart, lineBottom, lineExpand,
          progressBar, progressDiscount, progressDiscountContainer, rvDiscounts, rvVariants,
          subtotalAmount, subtotalLabel, title, totalAmount, totalLabel);
    }
    // getResourceName returns the package:type/entry form of the id. For example, if btnCheckout
    // is absent, the message ends with the app package followed by :id/btnCheckout.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing here catches the exception. A layout that lacks one of these ids therefore fails
    // when bind is called, not later at a field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
