/*
 * Holds typed references to the views of the product detail layout, including the app's own cart
 * icon and rating views, a tab strip and a pager. A caller gets an instance either from inflate,
 * which inflates the layout and then calls bind, or by passing an existing root to bind directly.
 * bind resolves each child id in a fixed order and constructs the binding only when all of them
 * resolve. The first id that does not resolve ends the search and is named in the exception.
 * Beyond the root returned by getRoot and these references, the class holds no state.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.garnelix.ue.howhigh.R;
import com.garnelix.ue.howhigh.ui.view.CartIconView;
import com.garnelix.ue.howhigh.ui.view.RatingView;

/**
 * The constructor is private and bind is its one caller, so a caller never sees a binding with a
 * null field.
 */
public final class FragmentProductDetailBinding implements ViewBinding {
  /**
   * The root that bind casts to ConstraintLayout. A layout whose root is another class fails at
   * that cast with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field points into the single hierarchy bind was given. Inflating the layout again
   * requires a new binding, because these references keep the old views.
   */
  @NonNull
  public final AppCompatTextView addedToCartMessage;

  @NonNull
  public final ConstraintLayout animationContainer;

  @NonNull
  public final Button btnAddToCart;

  @NonNull
  public final ConstraintLayout containerDetail;

  @NonNull
  public final ConstraintLayout containerVariants;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatImageView icBack;

  /**
   * Typed as the app's CartIconView, so the view declared under icCart must be that class or a
   * subclass; the lookup itself does not check the type.
   */
  @NonNull
  public final CartIconView icCart;

  @NonNull
  public final RatingView icRating;

  @NonNull
  public final AppCompatTextView lastAddedToCartMessage;

  @NonNull
  public final View lineBottom;

  @NonNull
  public final View lineTop;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final AppCompatTextView price;

  @NonNull
  public final ConstraintLayout priceContainer;

  @NonNull
  public final AppCompatTextView priceWithoutDiscount;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView rating;

  @NonNull
  public final ConstraintLayout ratingContainer;

  @NonNull
  public final RecyclerView rvFeatures;

  @NonNull
  public final RecyclerView rvOptions;

  @NonNull
  public final RecyclerView rvVariants;

  @NonNull
  public final AppCompatTextView subtitle;

  /**
   * Looked up by tab_layout. Like price_container, rating_container and view_pager, that
   * underscore id maps to a camel-case field name.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView tvAvailableQuantity;

  @NonNull
  public final AppCompatTextView tvRatingInfo;

  @NonNull
  public final AppCompatTextView tvVariantName;

  @NonNull
  public final ConstraintLayout variantsListContainer;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Parameters follow the field order. Adding a view means adding a field, a parameter, an
   * assignment and a lookup in bind, kept in the same order.
   */
  private FragmentProductDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView addedToCartMessage, @NonNull ConstraintLayout animationContainer,
      @NonNull Button btnAddToCart, @NonNull ConstraintLayout containerDetail,
      @NonNull ConstraintLayout containerVariants, @NonNull AppCompatTextView description,
      @NonNull AppCompatImageView icBack, @NonNull CartIconView icCart,
      @NonNull RatingView icRating, @NonNull AppCompatTextView lastAddedToCartMessage,
      @NonNull View lineBottom, @NonNull View lineTop, @NonNull AppCompatTextView name,
      @NonNull AppCompatTextView price, @NonNull ConstraintLayout priceContainer,
      @NonNull AppCompatTextView priceWithoutDiscount, @NonNull ProgressBar progressBar,
      @NonNull AppCompatTextView rating, @NonNull ConstraintLayout ratingContainer,
      @NonNull RecyclerView rvFeatures, @NonNull RecyclerView rvOptions,
      @NonNull RecyclerView rvVariants, @NonNull AppCompatTextView subtitle,
      @NonNull TabLayout tabLayout, @NonNull AppCompatTextView title,
      @NonNull AppCompatTextView tvAvailableQuantity, @NonNull AppCompatTextView tvRatingInfo,
      @NonNull AppCompatTextView tvVariantName, @NonNull ConstraintLayout variantsListContainer,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.addedToCartMessage = addedToCartMessage;
    this.animationContainer = animationContainer;
    this.btnAddToCart = btnAddToCart;
    this.containerDetail = containerDetail;
    this.containerVariants = containerVariants;
    this.description = description;
    this.icBack = icBack;
    this.icCart = icCart;
    this.icRating = icRating;
    this.lastAddedToCartMessage = lastAddedToCartMessage;
    this.lineBottom = lineBottom;
    this.lineTop = lineTop;
    this.name = name;
    this.price = price;
    this.priceContainer = priceContainer;
    this.priceWithoutDiscount = priceWithoutDiscount;
    this.progressBar = progressBar;
    this.rating = rating;
    this.ratingContainer = ratingContainer;
    this.rvFeatures = rvFeatures;
    this.rvOptions = rvOptions;
    this.rvVariants = rvVariants;
    this.subtitle = subtitle;
    this.tabLayout = tabLayout;
    this.title = title;
    this.tvAvailableQuantity = tvAvailableQuantity;
    this.tvRatingInfo = tvRatingInfo;
    this.tvVariantName = tvVariantName;
    this.variantsListContainer = variantsListContainer;
    this.viewPager = viewPager;
  }

  /**
   * Returns the root as ConstraintLayout rather than plain View, so callers can use it without
   * casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attachment, so layout parameters declared on the root element are
   * dropped and the view stays detached.
   */
  @NonNull
  public static FragmentProductDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout parameters to the inflater. When attachToParent is true, parent
   * must not be null, because it is dereferenced to add the view.
   */
  @NonNull
  public static FragmentProductDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always declined here, because an attaching inflate returns parent rather than
    // the new root, and bind must receive the root.
    View root = inflater.inflate(R.layout.fragment_product_detail, parent, false);
    if (attachToParent) {
      // Adding the view after inflation gives the same attached result while root still refers to
      // the inflated layout.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root inflated by any means, as long as every id below exists under it.
   * findChildViewById searches the descendants of rootView, not rootView itself.
   */
  @NonNull
  public static FragmentProductDetailBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress so a missing view can be named in the exception.
    int id;
    // Any lookup that returns null breaks out of this labeled block past the return, so execution
    // reaches the throw with id holding the failing lookup. Later lookups are skipped, so only one
    // missing id is reported per call.
    missingId: {
      id = R.id.addedToCartMessage;
      AppCompatTextView addedToCartMessage = ViewBindings.findChildViewById(rootView, id);
      if (addedToCartMessage == null) {
        break missingId;
      }

      id = R.id.animationContainer;
      ConstraintLayout animationContainer = ViewBindings.findChildViewById(rootView, id);
      if (animationContainer == null) {
        break missingId;
      }

      id = R.id.btnAddToCart;
      Button btnAddToCart = ViewBindings.findChildViewById(rootView, id);
      if (btnAddToCart == null) {
        break missingId;
      }

      id = R.id.containerDetail;
      ConstraintLayout containerDetail = ViewBindings.findChildViewById(rootView, id);
      if (containerDetail == null) {
        break missingId;
      }

      id = R.id.containerVariants;
      ConstraintLayout containerVariants = ViewBindings.findChildViewById(rootView, id);
      if (containerVariants == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icBack;
      AppCompatImageView icBack = ViewBindings.findChildViewById(rootView, id);
      if (icBack == null) {
        break missingId;
      }

      id = R.id.icCart;
      // The generic lookup casts to CartIconView at this assignment. A different view class under
      // icCart raises ClassCastException here, not the missing-view exception.
      CartIconView icCart = ViewBindings.findChildViewById(rootView, id);
      if (icCart == null) {
        break missingId;
      }

      id = R.id.icRating;
      RatingView icRating = ViewBindings.findChildViewById(rootView, id);
      if (icRating == null) {
        break missingId;
      }

      id = R.id.lastAddedToCartMessage;
      AppCompatTextView lastAddedToCartMessage = ViewBindings.findChildViewById(rootView, id);
      if (lastAddedToCartMessage == null) {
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
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.price;
      AppCompatTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_container;
      ConstraintLayout priceContainer = ViewBindings.findChildViewById(rootView, id);
      if (priceContainer == null) {
        break missingId;
      }

      id = R.id.priceWithoutDiscount;
      AppCompatTextView priceWithoutDiscount = ViewBindings.findChildViewById(rootView, id);
      if (priceWithoutDiscount == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rating;
      AppCompatTextView rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.rating_container;
      ConstraintLayout ratingContainer = ViewBindings.findChildViewById(rootView, id);
      if (ratingContainer == null) {
        break missingId;
      }

      id = R.id.rvFeatures;
      RecyclerView rvFeatures = ViewBindings.findChildViewById(rootView, id);
      if (rvFeatures == null) {
        break missingId;
      }

      id = R.id.rvOptions;
      RecyclerView rvOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvOptions == null) {
        break missingId;
      }

      id = R.id.rvVariants;
      RecyclerView rvVariants = ViewBindings.findChildViewById(rootView, id);
      if (rvVariants == null) {
        break missingId;
      }

      id = R.id.subtitle;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvAvailableQuantity;
      AppCompatTextView tvAvailableQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvAvailableQuantity == null) {
        break missingId;
      }

      id = R.id.tvRatingInfo;
      AppCompatTextView tvRatingInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvRatingInfo == null) {
        break missingId;
      }

      id = R.id.tvVariantName;
      AppCompatTextView tvVariantName = ViewBindings.findChildViewById(rootView, id);
      if (tvVariantName == null) {
        break missingId;
      }

      id = R.id.variantsListContainer;
      ConstraintLayout variantsListContainer = ViewBindings.findChildViewById(rootView, id);
      if (variantsListContainer == null) {
        break missingId;
      }

      // The last lookup. The order only decides which id is reported when more than one is
      // missing.
      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view. The cast of rootView happens here,
      // after all child checks have passed.
      return new FragmentProductDetailBinding((ConstraintLayout) rootView, addedToCartMessage,
          animationContainer, btnAddToCart, containerDetail, containerVariants, description, icBack,
          icCart, icRating, lastAddedToCartMessage, lineBottom, lineTop, name, price,
          priceContainer, priceWithoutDiscount, progressBar, rating, ratingContainer, rvFeatures,
          rvOptions, rvVariants, subtitle, tabLayout, title, tvAvailableQuantity, tvRatingInfo,
          tvVariantName, variantsListContainer, viewPager);
    }
    // Turns the numeric id back into its package:type/entry name. For example, if the pager is
    // absent, the message ends with the app package followed by :id/view_pager.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is not caught here, so a layout missing one of these ids fails as soon as bind
    // runs, not later at a field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
