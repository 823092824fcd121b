/*
 * Binds the product-list screen. Besides plain views (two retry buttons, a product container, back
 * and cart icons, a progress bar, a RecyclerView and a title), it holds two banner sub-bindings,
 * each built by passing the found view to that class's own bind. inflate always goes through bind,
 * which looks up the ten ids in field order and stops at the first one missing. A returned
 * instance therefore has every field set. Callers reach banner children through the sub-bindings,
 * not through this class.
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

import com.garnelix.ue.howhigh.R;
import com.garnelix.ue.howhigh.ui.view.CartIconView;

public final class FragmentProductsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A sub-binding, not a View: its root is the view found under banner_no_internet, and it is
   * built only after that view is found.
   */
  @NonNull
  public final ViewBannerNoInternetBinding bannerNoInternet;

  @NonNull
  public final ViewBannerRequestFailedBinding bannerRequestFailed;

  @NonNull
  public final Button btnTryAgain;

  @NonNull
  public final Button btnTryRequestAgain;

  @NonNull
  public final ConstraintLayout containerProducts;

  @NonNull
  public final AppCompatImageView icBack;

  /**
   * Typed as the custom CartIconView, so the layout entry under icCart must be that class; any
   * other type makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final CartIconView icCart;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvProducts;

  @NonNull
  public final AppCompatTextView title;

  private FragmentProductsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewBannerNoInternetBinding bannerNoInternet,
      @NonNull ViewBannerRequestFailedBinding bannerRequestFailed, @NonNull Button btnTryAgain,
      @NonNull Button btnTryRequestAgain, @NonNull ConstraintLayout containerProducts,
      @NonNull AppCompatImageView icBack, @NonNull CartIconView icCart,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvProducts,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.bannerNoInternet = bannerNoInternet;
    this.bannerRequestFailed = bannerRequestFailed;
    this.btnTryAgain = btnTryAgain;
    this.btnTryRequestAgain = btnTryRequestAgain;
    this.containerProducts = containerProducts;
    this.icBack = icBack;
    this.icCart = icCart;
    this.progressBar = progressBar;
    this.rvProducts = rvProducts;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since the attach is done by the addView call
   * below rather than by the inflater.
   */
  @NonNull
  public static FragmentProductsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_products_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductsListBinding bind(@NonNull View rootView) {
    int id;
    // Ten lookups in a fixed order; id always holds the one being searched, so the thrown message
    // names the first absent view.
    missingId: {
      id = R.id.banner_no_internet;
      View bannerNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (bannerNoInternet == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, so a missing banner breaks out with id
      // still on banner_no_internet before any sub-binding is made.
      ViewBannerNoInternetBinding binding_bannerNoInternet = ViewBannerNoInternetBinding.bind(bannerNoInternet);

      id = R.id.banner_request_failed;
      View bannerRequestFailed = ViewBindings.findChildViewById(rootView, id);
      if (bannerRequestFailed == null) {
        break missingId;
      }
      // Same pattern for the second banner: the found view becomes the sub-binding's root.
      ViewBannerRequestFailedBinding binding_bannerRequestFailed = ViewBannerRequestFailedBinding.bind(bannerRequestFailed);

      id = R.id.btnTryAgain;
      Button btnTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryAgain == null) {
        break missingId;
      }

      id = R.id.btnTryRequestAgain;
      Button btnTryRequestAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryRequestAgain == null) {
        break missingId;
      }

      id = R.id.containerProducts;
      ConstraintLayout containerProducts = ViewBindings.findChildViewById(rootView, id);
      if (containerProducts == null) {
        break missingId;
      }

      id = R.id.icBack;
      AppCompatImageView icBack = ViewBindings.findChildViewById(rootView, id);
      if (icBack == null) {
        break missingId;
      }

      id = R.id.icCart;
      CartIconView icCart = ViewBindings.findChildViewById(rootView, id);
      if (icCart == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvProducts;
      RecyclerView rvProducts = ViewBindings.findChildViewById(rootView, id);
      if (rvProducts == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the root must be a ConstraintLayout or this
      // cast throws ClassCastException.
      return new FragmentProductsListBinding((ConstraintLayout) rootView, binding_bannerNoInternet,
          binding_bannerRequestFailed, btnTryAgain, btnTryRequestAgain, containerProducts, icBack,
          icCart, progressBar, rvProducts, title);
    }
    // The NullPointerException holds to the non-null contract of the fields: no partly filled
    // instance is ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
