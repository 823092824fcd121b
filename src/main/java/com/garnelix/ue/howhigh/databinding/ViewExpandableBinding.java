package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

/**
 * A view binding class for the view_expandable.xml layout file.
 * It provides a convenient way to access the views from the layout file.
 */
public final class ViewExpandableBinding implements ViewBinding {
  /**
   * Both this field and containerView refer to the same RelativeLayout instance.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView arrowIcon;

  /**
   * This is the root view itself, assigned by a cast in bind() rather than found by a lookup.
   */
  @NonNull
  public final RelativeLayout containerView;

  @NonNull
  public final TextView contentView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final RelativeLayout titleView;

  /**
   * Private so that instances come only from bind().
   */
  private ViewExpandableBinding(@NonNull RelativeLayout rootView, @NonNull ImageView arrowIcon,
      @NonNull RelativeLayout containerView, @NonNull TextView contentView,
      @NonNull TextView titleTextView, @NonNull RelativeLayout titleView) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.containerView = containerView;
    this.contentView = contentView;
    this.titleTextView = titleTextView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout for this binding class.
   *
   * @param inflater the LayoutInflater to be used for inflating views.
   * @return a new instance of ViewExpandableBinding.
   */
  @NonNull
  public static ViewExpandableBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving attachment to the caller.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout for this binding class.
   *
   * @param inflater the LayoutInflater used to inflate the layout resource.
   * @param parent the parent ViewGroup to which the layout will be attached.
   * @param attachToParent if true, the layout will be attached to the parent ViewGroup.
   * @return a new instance of ViewExpandableBinding.
   */
  @NonNull
  public static ViewExpandableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand, so bind() always works on a detached
    // root.
    View root = inflater.inflate(R.layout.view_expandable, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the views for the ViewExpandableBinding instance.
   *
   * @param rootView the root view of the ViewExpandableBinding instance
   * @return the bound ViewExpandableBinding instance
   * @throws NullPointerException if any of the views are not found
   */
  @NonNull
  public static ViewExpandableBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The first child that is not found breaks out with id set to its ID.
    missingId: {
      id = R.id.arrowIcon;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a wrong root type throws a ClassCastException
      // instead of the missing-view error.
      RelativeLayout containerView = (RelativeLayout) rootView;

      id = R.id.contentView;
      TextView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.titleView;
      RelativeLayout titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new ViewExpandableBinding((RelativeLayout) rootView, arrowIcon, containerView,
          contentView, titleTextView, titleView);
    }
    // Reached only through a break, so id is the first missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
