/*
 * Holds typed references to the views of the fragment_speaker_needs_update layout, whose root is a
 * RelativeLayout: a background view, two text views, a button and an image view. The inflate
 * overloads build the tree without attaching it, attach it only on request, and hand the root to
 * bind. bind checks the five IDs one by one in a fixed order and stops at the first one it cannot
 * find, throwing with that ID's resource name. A binding is returned only when all five views are
 * present.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class FragmentSpeakerNeedsUpdateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as a plain View, so any view type under backgroundView is accepted.
   */
  @NonNull
  public final View backgroundView;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final Button sendInstructionsBtn;

  @NonNull
  public final ImageView speakerImage;

  @NonNull
  public final TextView speakerNameView;

  private FragmentSpeakerNeedsUpdateBinding(@NonNull RelativeLayout rootView,
      @NonNull View backgroundView, @NonNull TextView descriptionView,
      @NonNull Button sendInstructionsBtn, @NonNull ImageView speakerImage,
      @NonNull TextView speakerNameView) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.descriptionView = descriptionView;
    this.sendInstructionsBtn = sendInstructionsBtn;
    this.speakerImage = speakerImage;
    this.speakerNameView = speakerNameView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpeakerNeedsUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpeakerNeedsUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false keeps the inflater from attaching, so root is the new layout and not the parent.
    // Attaching is done below through addView instead.
    View root = inflater.inflate(R.layout.fragment_speaker_needs_update, parent, false);
    if (attachToParent) {
      // The parent must be non-null when attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpeakerNeedsUpdateBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it still holds the ID that failed.
    int id;
    missingId: {
      // The order of the checks decides which ID is reported. If both descriptionView and
      // speakerImage are absent, the message names descriptionView, because the first failed check
      // ends the block.
      id = R.id.backgroundView;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.descriptionView;
      // The lookup result takes its type from the variable. A non-TextView under this ID fails
      // with ClassCastException, not with the missing-view message.
      TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.send_instructions_btn;
      Button sendInstructionsBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendInstructionsBtn == null) {
        break missingId;
      }

      id = R.id.speakerImage;
      ImageView speakerImage = ViewBindings.findChildViewById(rootView, id);
      if (speakerImage == null) {
        break missingId;
      }

      id = R.id.speakerNameView;
      TextView speakerNameView = ViewBindings.findChildViewById(rootView, id);
      if (speakerNameView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout.
      return new FragmentSpeakerNeedsUpdateBinding((RelativeLayout) rootView, backgroundView,
          descriptionView, sendInstructionsBtn, speakerImage, speakerNameView);
    }
    // getResourceName gives the package:id/name form of the failing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
