/*
 * Holds the title, message and button row of the vertical_oriented_dialog layout under its
 * LinearLayout root. inflate builds the layout detached, optionally adds it to parent, and hands
 * the root to bind. bind resolves the children in the order buttons, message, title before
 * creating the holder. The buttons field is typed as a LinearLayout, so other views can be added
 * into that row.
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

public final class VerticalOrientedDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  private VerticalOrientedDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttons, @NonNull TextView message, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerticalOrientedDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerticalOrientedDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used for layout params here; attachment happens through addView so the
    // same code path serves both attach choices.
    View root = inflater.inflate(R.layout.vertical_oriented_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerticalOrientedDialogBinding bind(@NonNull View rootView) {
    // On a missing child view, control breaks out of the block with that view's id.
    int id;
    missingId: {
      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException even
      // though all three children were found.
      return new VerticalOrientedDialogBinding((LinearLayout) rootView, buttons, message, title);
    }
    // Because buttons is looked up first, a layout lacking both buttons and title reports buttons.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
