package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

/**
 * A view binding class for the 'view_content_item.xml' layout file.
 * It provides direct access to the views defined in the layout file.
 * This class is responsible for inflating the layout and binding
 * the views to the class fields.
 */
public final class ViewContentItemBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot().
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final TextView title;

  /**
   * Private so that instances come only from bind(), after both children have been found.
   */
  private ViewContentItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvContent, @NonNull TextView title) {
    this.rootView = rootView;
    this.rvContent = rvContent;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout for this binding class.
   *
   * @param inflater the LayoutInflater used to inflate the layout resource.
   * @return a new instance of ViewContentItemBinding.
   */
  @NonNull
  public static ViewContentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the caller is responsible for attaching the returned root.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout for this binding class.
   *
   * @param inflater the LayoutInflater to be used for inflating views.
   * @param parent the parent ViewGroup to which the inflated views should be attached.
   * @param attachToParent true if the inflated views should be attached to the parent ViewGroup.
   * @return a new instance of ViewContentItemBinding.
   */
  @NonNull
  public static ViewContentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand, so bind() always sees a detached root.
    View root = inflater.inflate(R.layout.view_content_item, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the views to the ViewContentItemBinding instance.
   *
   * @param rootView the root view of the ViewContentItemBinding instance
   * @return the ViewContentItemBinding instance with the bound views
   * @throws NullPointerException if any of the views are not found
   */
  @NonNull
  public static ViewContentItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out with id set to that view's ID. rvContent is checked before title,
    // so it is the one reported if both are missing.
    missingId: {
      id = R.id.rvContent;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This cast throws a ClassCastException if the layout root is not a ConstraintLayout.
      return new ViewContentItemBinding((ConstraintLayout) rootView, rvContent, title);
    }
    // Reached only through a break, so id names the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
