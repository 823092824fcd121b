/*
 * Binds the content of an inactive-speaker dialog: a title, a message, a check box, and positive
 * and negative buttons under a ConstraintLayout root. inflate creates this tree and bind resolves
 * the five children, so the caller can reach each control through a final field. A binding exists
 * only if all five views were found.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnelix.ue.howhigh.R;

/**
 * Binds view_inactive_seaker_dialog.
 */
public final class ViewInactiveSeakerDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button inactiveSpeakerButtonNegative;

  @NonNull
  public final Button inactiveSpeakerButtonPositive;

  @NonNull
  public final CheckBox inactiveSpeakerCheckBox;

  @NonNull
  public final TextView inactiveSpeakerMessage;

  @NonNull
  public final TextView inactiveSpeakerTitle;

  private ViewInactiveSeakerDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button inactiveSpeakerButtonNegative, @NonNull Button inactiveSpeakerButtonPositive, @NonNull CheckBox inactiveSpeakerCheckBox, @NonNull TextView inactiveSpeakerMessage, @NonNull TextView inactiveSpeakerTitle) {
    this.rootView = rootView;
    this.inactiveSpeakerButtonNegative = inactiveSpeakerButtonNegative;
    this.inactiveSpeakerButtonPositive = inactiveSpeakerButtonPositive;
    this.inactiveSpeakerCheckBox = inactiveSpeakerCheckBox;
    this.inactiveSpeakerMessage = inactiveSpeakerMessage;
    this.inactiveSpeakerTitle = inactiveSpeakerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInactiveSeakerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not generated from any container; whatever adds
    // it later supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInactiveSeakerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes the inflater return the ConstraintLayout. With attach true it would
    // return the parent, and bind would search and cast the wrong view. attachToParent true needs
    // a non-null parent for addView.
    View root = inflater.inflate(R.layout.view_inactive_seaker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInactiveSeakerDialogBinding bind(@NonNull View rootView) {
    int id;
    // The five lookups run in the order negative button, positive button, check box, message,
    // title. The first one that returns null ends the block with id still set to it.
    missingId: {
      id = R.id.inactiveSpeakerButtonNegative;
      Button inactiveSpeakerButtonNegative = ViewBindings.findChildViewById(rootView, id);
      if (inactiveSpeakerButtonNegative == null) {
        break missingId;
      }

      id = R.id.inactiveSpeakerButtonPositive;
      Button inactiveSpeakerButtonPositive = ViewBindings.findChildViewById(rootView, id);
      if (inactiveSpeakerButtonPositive == null) {
        break missingId;
      }

      id = R.id.inactiveSpeakerCheckBox;
      CheckBox inactiveSpeakerCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (inactiveSpeakerCheckBox == null) {
        break missingId;
      }

      id = R.id.inactiveSpeakerMessage;
      TextView inactiveSpeakerMessage = ViewBindings.findChildViewById(rootView, id);
      if (inactiveSpeakerMessage == null) {
        break missingId;
      }

      id = R.id.inactiveSpeakerTitle;
      TextView inactiveSpeakerTitle = ViewBindings.findChildViewById(rootView, id);
      if (inactiveSpeakerTitle == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the layout's root is a different
      // type.
      return new ViewInactiveSeakerDialogBinding((ConstraintLayout) rootView, inactiveSpeakerButtonNegative, inactiveSpeakerButtonPositive, inactiveSpeakerCheckBox, inactiveSpeakerMessage, inactiveSpeakerTitle);
    }
    // A layout lacking the check box, for example, yields "Missing required view with ID:
    // <package>:id/inactiveSpeakerCheckBox".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
