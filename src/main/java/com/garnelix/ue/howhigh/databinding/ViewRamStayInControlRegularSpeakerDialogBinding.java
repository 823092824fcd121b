/*
 * Gives typed access to tvFirstPart and tvSecondPart in a dialog layout whose root is a
 * ConstraintLayout. The inflate overloads produce the view tree and pass it to bind, the only path
 * to the private constructor, so both fields are always found views. Binding fails with a
 * NullPointerException naming the missing id, or with a ClassCastException if the root is not a
 * ConstraintLayout.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class ViewRamStayInControlRegularSpeakerDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvFirstPart;

  @NonNull
  public final TextView tvSecondPart;

  private ViewRamStayInControlRegularSpeakerDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvFirstPart, @NonNull TextView tvSecondPart) {
    this.rootView = rootView;
    this.tvFirstPart = tvFirstPart;
    this.tvSecondPart = tvSecondPart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRamStayInControlRegularSpeakerDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRamStayInControlRegularSpeakerDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView rather than by the inflater, so root is the layout's
    // own ConstraintLayout. Passing true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_ram_stay_in_control_regular_speaker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRamStayInControlRegularSpeakerDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The block exits on the first null, so id at the throw is the first missing view in this
    // order.
    missingId: {
      id = R.id.tvFirstPart;
      TextView tvFirstPart = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstPart == null) {
        break missingId;
      }

      id = R.id.tvSecondPart;
      TextView tvSecondPart = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondPart == null) {
        break missingId;
      }

      return new ViewRamStayInControlRegularSpeakerDialogBinding((ConstraintLayout) rootView,
          tvFirstPart, tvSecondPart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
