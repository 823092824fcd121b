/*
 * Binds a selector row with a title, an info text and a Spinner under a LinearLayout root. inflate
 * produces the row and bind resolves all three children in one pass. Callers then read the spinner
 * and labels from final fields instead of searching the tree each time.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnelix.ue.howhigh.R;

/**
 * Binds view_form_item_selector.
 */
public final class ViewFormItemSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView info;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final TextView title;

  private ViewFormItemSelectorBinding(@NonNull LinearLayout rootView, @NonNull TextView info, @NonNull Spinner spinner, @NonNull TextView title) {
    this.rootView = rootView;
    this.info = info;
    this.spinner = spinner;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFormItemSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form, with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFormItemSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes the inflater return the row itself, which is the view bind needs.
    View root = inflater.inflate(R.layout.view_form_item_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFormItemSelectorBinding bind(@NonNull View rootView) {
    int id;
    // The checked order is info, spinner, title. If the spinner is absent, the message reads
    // "Missing required view with ID: <package>:id/spinner".
    missingId: {
      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This line runs only when all three lookups succeeded, and the cast needs a LinearLayout
      // root.
      return new ViewFormItemSelectorBinding((LinearLayout) rootView, info, spinner, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
