/*
 * Binds a form row whose LinearLayout root holds three text views: title, info and link. inflate
 * creates the row and bind resolves the children, failing fast if the layout lacks any of them, so
 * a returned binding never holds a null view.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnelix.ue.howhigh.R;

/**
 * Binds view_form_item_action_link.
 */
public final class ViewFormItemActionLinkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView info;

  @NonNull
  public final TextView link;

  @NonNull
  public final TextView title;

  private ViewFormItemActionLinkBinding(@NonNull LinearLayout rootView, @NonNull TextView info, @NonNull TextView link, @NonNull TextView title) {
    this.rootView = rootView;
    this.info = info;
    this.link = link;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFormItemActionLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false the row is returned unattached and the caller must add it. With true
   * the parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static ViewFormItemActionLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_form_item_action_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFormItemActionLinkBinding bind(@NonNull View rootView) {
    int id;
    // The block either returns a binding or breaks out, and only the break path reaches the error
    // code below. The order is info, link, title, so if both link and title are absent the error
    // names link.
    missingId: {
      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.link;
      TextView link = ViewBindings.findChildViewById(rootView, id);
      if (link == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ViewFormItemActionLinkBinding((LinearLayout) rootView, info, link, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
