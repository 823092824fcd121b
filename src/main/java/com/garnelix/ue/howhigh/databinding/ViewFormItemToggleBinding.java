/*
 * Binds a toggle row with a title, a description and a SwitchCompat; its layout merges these
 * children into a parent the caller provides. inflate adds the children and then binds against the
 * parent, so getRoot returns that parent rather than a view owned by the row.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnelix.ue.howhigh.R;

/**
 * Binds view_form_item_toggle (a merge layout, bound from its parent).
 */
public final class ViewFormItemToggleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final SwitchCompat toggleView;

  private ViewFormItemToggleBinding(@NonNull View rootView, @NonNull TextView descriptionView, @NonNull TextView titleView, @NonNull SwitchCompat toggleView) {
    this.rootView = rootView;
    this.descriptionView = descriptionView;
    this.titleView = titleView;
    this.toggleView = toggleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFormItemToggleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Adds the merged children straight into parent, which is then the tree bind searches.
    inflater.inflate(R.layout.view_form_item_toggle, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewFormItemToggleBinding bind(@NonNull View rootView) {
    // Lookups stop at the first absent child, in the order descriptionView, titleView, toggleView,
    // and id keeps that child's id for the message.
    int id;
    missingId: {
      id = R.id.descriptionView;
      TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.toggleView;
      SwitchCompat toggleView = ViewBindings.findChildViewById(rootView, id);
      if (toggleView == null) {
        break missingId;
      }

      // bind also works on any view whose descendants carry the three ids, and that view becomes
      // the root.
      return new ViewFormItemToggleBinding(rootView, descriptionView, titleView, toggleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
