/*
 * Binds an option value item: a ConstraintLayout root, also exposed as variantContainer, and a
 * single AppCompatTextView child. inflate builds the tree and passes the root to bind. bind looks
 * up that child and returns the binding, or throws naming the missing ID.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class ViewOptionValueItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView value;

  /**
   * Set from the root itself in bind, so it is the same view that getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout variantContainer;

  private ViewOptionValueItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView value, @NonNull ConstraintLayout variantContainer) {
    this.rootView = rootView;
    this.value = value;
    this.variantContainer = variantContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOptionValueItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOptionValueItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens through addView when
    // requested, and then parent must not be null.
    View root = inflater.inflate(R.layout.view_option_value_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOptionValueItemBinding bind(@NonNull View rootView) {
    // Only one child is looked up, so any failure reports R.id.value; id is set before the lookup
    // so the error path can name it.
    int id;
    missingId: {
      id = R.id.value;
      AppCompatTextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // The root is cast after the child lookup, so a missing value is reported before a
      // non-ConstraintLayout root throws ClassCastException.
      ConstraintLayout variantContainer = (ConstraintLayout) rootView;

      return new ViewOptionValueItemBinding((ConstraintLayout) rootView, value, variantContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
