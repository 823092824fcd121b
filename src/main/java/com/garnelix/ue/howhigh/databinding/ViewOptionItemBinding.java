/*
 * Binds an option row: a ConstraintLayout root holding a Barrier, a RecyclerView of option values
 * and a name text. inflate builds the tree and passes its root to bind. bind finds the three
 * children by ID and reuses the root as optionContainer. A missing child stops bind with an
 * exception naming its ID.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class ViewOptionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Barrier is a ConstraintLayout helper, yet it is still found by ID like the other children,
   * so the layout must keep it for bind to succeed.
   */
  @NonNull
  public final Barrier barrier;

  /**
   * The same object as the root returned by getRoot(), not a separate child.
   */
  @NonNull
  public final ConstraintLayout optionContainer;

  @NonNull
  public final RecyclerView rvOptionValues;

  @NonNull
  public final AppCompatTextView tvOptionName;

  private ViewOptionItemBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull ConstraintLayout optionContainer, @NonNull RecyclerView rvOptionValues,
      @NonNull AppCompatTextView tvOptionName) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.optionContainer = optionContainer;
    this.rvOptionValues = rvOptionValues;
    this.tvOptionName = tvOptionName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOptionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the root takes parent's layout params. addView afterwards
    // attaches it, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_option_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOptionItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      // This cast comes after the barrier lookup, so a missing barrier is reported before a root
      // of the wrong class can raise ClassCastException.
      ConstraintLayout optionContainer = (ConstraintLayout) rootView;

      id = R.id.rvOptionValues;
      RecyclerView rvOptionValues = ViewBindings.findChildViewById(rootView, id);
      if (rvOptionValues == null) {
        break missingId;
      }

      id = R.id.tvOptionName;
      AppCompatTextView tvOptionName = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionName == null) {
        break missingId;
      }

      // Both the constructor argument and optionContainer come from the same cast root.
      return new ViewOptionItemBinding((ConstraintLayout) rootView, barrier, optionContainer,
          rvOptionValues, tvOptionName);
    }
    // id holds whichever of barrier, rvOptionValues or tvOptionName failed first, and its resource
    // name forms the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
