package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

/**
 * A binding class for the 'view_expandable_form_item_action_link.xml' layout file.
 * It provides direct access to the views defined in the layout file.
 * This class is responsible for inflating the layout and binding the views to their corresponding objects.
 */
public final class ViewExpandableFormItemActionLinkBinding implements ViewBinding {
  /**
   * Both this field and backgroundView refer to the same RelativeLayout instance.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView arrowIcon;

  /**
   * This is the root view itself, taken by a cast in bind() rather than by a lookup.
   */
  @NonNull
  public final RelativeLayout backgroundView;

  @NonNull
  public final TextView contentView;

  @NonNull
  public final TextView hint;

  @NonNull
  public final TextView info;

  @NonNull
  public final TextView link;

  @NonNull
  public final TextView markerIcon;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout titleView;

  /**
   * Private so that instances come only from bind(), after every child has been found.
   */
  private ViewExpandableFormItemActionLinkBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView arrowIcon, @NonNull RelativeLayout backgroundView,
      @NonNull TextView contentView, @NonNull TextView hint, @NonNull TextView info,
      @NonNull TextView link, @NonNull TextView markerIcon, @NonNull TextView title,
      @NonNull ConstraintLayout titleView) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.backgroundView = backgroundView;
    this.contentView = contentView;
    this.hint = hint;
    this.info = info;
    this.link = link;
    this.markerIcon = markerIcon;
    this.title = title;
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
   * @return a new instance of ViewExpandableFormItemActionLinkBinding.
   */
  @NonNull
  public static ViewExpandableFormItemActionLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the caller must attach the returned root.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout for this binding class.
   *
   * @param inflater the LayoutInflater to be used for inflating views.
   * @param parent the parent ViewGroup to which the inflated views should be attached.
   * @param attachToParent true if the inflated views should be attached to the parent ViewGroup.
   * @return a new instance of ViewExpandableFormItemActionLinkBinding.
   */
  @NonNull
  public static ViewExpandableFormItemActionLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached, so attaching happens only through the explicit
    // addView below.
    View root = inflater.inflate(R.layout.view_expandable_form_item_action_link, parent, false);
    // If this is true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child of an already inflated root and wraps them in a new binding.
   * Throws a NullPointerException naming the first child ID not found.
   */
  @NonNull
  public static ViewExpandableFormItemActionLinkBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Children are checked in field order, and a break leaves id holding the ID that failed.
    missingId: {
      id = R.id.arrowIcon;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws a ClassCastException here, before the remaining
      // lookups run.
      RelativeLayout backgroundView = (RelativeLayout) rootView;

      id = R.id.contentView;
      TextView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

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

      id = R.id.markerIcon;
      TextView markerIcon = ViewBindings.findChildViewById(rootView, id);
      if (markerIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleView;
      ConstraintLayout titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new ViewExpandableFormItemActionLinkBinding((RelativeLayout) rootView, arrowIcon,
          backgroundView, contentView, hint, info, link, markerIcon, title, titleView);
    }
    // Reached only through a break, so id always names a missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
