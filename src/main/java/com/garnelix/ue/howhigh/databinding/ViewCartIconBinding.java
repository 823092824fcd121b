/*
 * Binds a cart icon made of an image, a count badge background and a count text, with the layout
 * inflated directly into a caller-supplied parent. The parent then serves as the binding's root,
 * and bind finds the three children under it. A null parent or any missing child fails with a
 * NullPointerException.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

/**
 * No root-only inflate overload exists, so each instance needs a parent or an already populated
 * view passed to bind.
 */
public final class ViewCartIconBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView count;

  @NonNull
  public final AppCompatImageView countBg;

  @NonNull
  public final AppCompatImageView icCart;

  private ViewCartIconBinding(@NonNull View rootView, @NonNull AppCompatTextView count,
      @NonNull AppCompatImageView countBg, @NonNull AppCompatImageView icCart) {
    this.rootView = rootView;
    this.count = count;
    this.countBg = countBg;
    this.icCart = icCart;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCartIconBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit check so a null parent fails with the message "parent" before inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate adds the inflated views to parent, and bind then receives parent as
    // the root.
    inflater.inflate(R.layout.view_cart_icon, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewCartIconBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go count, countBg, icCart; if count is found but countBg is not, id is R.id.countBg
    // when the break runs.
    missingId: {
      id = R.id.count;
      AppCompatTextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.countBg;
      AppCompatImageView countBg = ViewBindings.findChildViewById(rootView, id);
      if (countBg == null) {
        break missingId;
      }

      id = R.id.icCart;
      AppCompatImageView icCart = ViewBindings.findChildViewById(rootView, id);
      if (icCart == null) {
        break missingId;
      }

      return new ViewCartIconBinding(rootView, count, countBg, icCart);
    }
    // Converts the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
