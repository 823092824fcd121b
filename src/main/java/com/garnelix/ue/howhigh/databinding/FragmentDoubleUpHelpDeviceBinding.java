/*
 * Gives typed access to the views of the fragment_double_up_help_device layout: a ConstraintLayout
 * root holding title and description texts, a speaker image, a footer, and the sendInstruction and
 * updateNow buttons. inflate builds the tree and passes its root to bind. bind checks six ids in
 * order and constructs the binding only when all of them resolve; otherwise it throws with the
 * resource name of the first missing one.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class FragmentDoubleUpHelpDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final RelativeLayout footer;

  @NonNull
  public final Button sendInstruction;

  @NonNull
  public final ImageView speakerImage;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final Button updateNow;

  private FragmentDoubleUpHelpDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView descriptionView, @NonNull RelativeLayout footer,
      @NonNull Button sendInstruction, @NonNull ImageView speakerImage,
      @NonNull TextView titleView, @NonNull Button updateNow) {
    this.rootView = rootView;
    this.descriptionView = descriptionView;
    this.footer = footer;
    this.sendInstruction = sendInstruction;
    this.speakerImage = speakerImage;
    this.titleView = titleView;
    this.updateNow = updateNow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDoubleUpHelpDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and not attaching, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDoubleUpHelpDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; it must be non-null when
    // attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_double_up_help_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDoubleUpHelpDeviceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break exits to the error path with id naming the failed lookup, and later ids are then
    // never checked.
    missingId: {
      id = R.id.descriptionView;
      TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.footer;
      RelativeLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.sendInstruction;
      Button sendInstruction = ViewBindings.findChildViewById(rootView, id);
      if (sendInstruction == null) {
        break missingId;
      }

      // The resource entry is speaker_image while the field is speakerImage, so an error for this
      // view names speaker_image.
      id = R.id.speaker_image;
      ImageView speakerImage = ViewBindings.findChildViewById(rootView, id);
      if (speakerImage == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.updateNow;
      Button updateNow = ViewBindings.findChildViewById(rootView, id);
      if (updateNow == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout root is not a ConstraintLayout, and it
      // is reached only after all six lookups succeed.
      return new FragmentDoubleUpHelpDeviceBinding((ConstraintLayout) rootView, descriptionView,
          footer, sendInstruction, speakerImage, titleView, updateNow);
    }
    // Turns the int id into its package:type/entry name, for example one ending in id/updateNow
    // when only that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
