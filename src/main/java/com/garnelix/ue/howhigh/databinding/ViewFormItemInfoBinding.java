/*
 * Binds an info row made of a title and an info text whose layout has no root view of its own, so
 * its children go straight into a parent the caller supplies. That parent doubles as the binding's
 * root, and bind searches it for the two texts, throwing if either is missing.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnelix.ue.howhigh.R;

/**
 * Binds view_form_item_info (a merge layout, bound from its parent).
 */
public final class ViewFormItemInfoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView actionInfo;

  @NonNull
  public final TextView actionTitle;

  private ViewFormItemInfoBinding(@NonNull View rootView, @NonNull TextView actionInfo, @NonNull TextView actionTitle) {
    this.rootView = rootView;
    this.actionInfo = actionInfo;
    this.actionTitle = actionTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflating into the parent attaches the children at once, so this layout has no detached form.
   * Calling this twice on one parent adds the children twice.
   */
  @NonNull
  public static ViewFormItemInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not stop a null at run time, so this check gives a clear
    // NullPointerException naming parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_form_item_info, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewFormItemInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.actionInfo;
      TextView actionInfo = ViewBindings.findChildViewById(rootView, id);
      if (actionInfo == null) {
        break missingId;
      }

      id = R.id.actionTitle;
      TextView actionTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionTitle == null) {
        break missingId;
      }

      // There is no cast here: the root stays a plain View because it is whatever parent the
      // children were merged into.
      return new ViewFormItemInfoBinding(rootView, actionInfo, actionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
