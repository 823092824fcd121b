/*
 * Holds typed references to the seven children of the megaphone volume tooltip layout under a
 * ConstraintLayout root. These are a background view, a title text and a message text, a checkbox
 * with a separate label text, and two images: a remove button and a triangle. inflate builds the
 * layout and defers to bind. bind looks up each child by ID in a fixed order and constructs the
 * binding only when all seven are present; otherwise it throws. The fields are final and set once
 * in the private constructor, so a binding never changes which views it points to.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class ViewMegaphoneVolumeTooltipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so a widget of any class carrying this ID satisfies bind.
   */
  @NonNull
  public final View megaphoneTooltipBackground;

  @NonNull
  public final TextView megaphoneTooltipCheckBoxText;

  @NonNull
  public final AppCompatCheckBox megaphoneTooltipDoNotShowTooltip;

  @NonNull
  public final TextView megaphoneTooltipMessage;

  @NonNull
  public final ImageView megaphoneTooltipRemoveButton;

  @NonNull
  public final TextView megaphoneTooltipTitle;

  @NonNull
  public final ImageView megaphoneTooltipTriangle;

  private ViewMegaphoneVolumeTooltipBinding(@NonNull ConstraintLayout rootView,
      @NonNull View megaphoneTooltipBackground, @NonNull TextView megaphoneTooltipCheckBoxText,
      @NonNull AppCompatCheckBox megaphoneTooltipDoNotShowTooltip,
      @NonNull TextView megaphoneTooltipMessage, @NonNull ImageView megaphoneTooltipRemoveButton,
      @NonNull TextView megaphoneTooltipTitle, @NonNull ImageView megaphoneTooltipTriangle) {
    this.rootView = rootView;
    this.megaphoneTooltipBackground = megaphoneTooltipBackground;
    this.megaphoneTooltipCheckBoxText = megaphoneTooltipCheckBoxText;
    this.megaphoneTooltipDoNotShowTooltip = megaphoneTooltipDoNotShowTooltip;
    this.megaphoneTooltipMessage = megaphoneTooltipMessage;
    this.megaphoneTooltipRemoveButton = megaphoneTooltipRemoveButton;
    this.megaphoneTooltipTitle = megaphoneTooltipTitle;
    this.megaphoneTooltipTriangle = megaphoneTooltipTriangle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMegaphoneVolumeTooltipBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root gets no layout params from a container and
    // stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMegaphoneVolumeTooltipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater. The root is added afterwards with addView, so
    // calling with true and a null parent fails there with NullPointerException.
    View root = inflater.inflate(R.layout.view_megaphone_volume_tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMegaphoneVolumeTooltipBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // The lookup order decides which ID is reported when several are absent. If both the
      // background and the title are missing, the message names megaphoneTooltipBackground,
      // because the search stops at the first failure.
      id = R.id.megaphoneTooltipBackground;
      View megaphoneTooltipBackground = ViewBindings.findChildViewById(rootView, id);
      if (megaphoneTooltipBackground == null) {
        break missingId;
      }

      id = R.id.megaphoneTooltipCheckBoxText;
      TextView megaphoneTooltipCheckBoxText = ViewBindings.findChildViewById(rootView, id);
      if (megaphoneTooltipCheckBoxText == null) {
        break missingId;
      }

      id = R.id.megaphoneTooltipDoNotShowTooltip;
      AppCompatCheckBox megaphoneTooltipDoNotShowTooltip = ViewBindings.findChildViewById(rootView, id);
      if (megaphoneTooltipDoNotShowTooltip == null) {
        break missingId;
      }

      id = R.id.megaphoneTooltipMessage;
      TextView megaphoneTooltipMessage = ViewBindings.findChildViewById(rootView, id);
      if (megaphoneTooltipMessage == null) {
        break missingId;
      }

      id = R.id.megaphoneTooltipRemoveButton;
      ImageView megaphoneTooltipRemoveButton = ViewBindings.findChildViewById(rootView, id);
      if (megaphoneTooltipRemoveButton == null) {
        break missingId;
      }

      id = R.id.megaphoneTooltipTitle;
      TextView megaphoneTooltipTitle = ViewBindings.findChildViewById(rootView, id);
      if (megaphoneTooltipTitle == null) {
        break missingId;
      }

      id = R.id.megaphoneTooltipTriangle;
      ImageView megaphoneTooltipTriangle = ViewBindings.findChildViewById(rootView, id);
      if (megaphoneTooltipTriangle == null) {
        break missingId;
      }

      // The root is cast only after all seven children were found. A root that is not a
      // ConstraintLayout therefore throws ClassCastException here, not the missing-view exception.
      return new ViewMegaphoneVolumeTooltipBinding((ConstraintLayout) rootView,
          megaphoneTooltipBackground, megaphoneTooltipCheckBoxText, megaphoneTooltipDoNotShowTooltip,
          megaphoneTooltipMessage, megaphoneTooltipRemoveButton, megaphoneTooltipTitle,
          megaphoneTooltipTriangle);
    }
    // id still holds the ID whose lookup returned null, and getResourceName turns it into the
    // readable name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
