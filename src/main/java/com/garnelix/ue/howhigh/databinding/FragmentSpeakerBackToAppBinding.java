/*
 * Binds the speaker back-to-app screen: a ConstraintLayout root with description text, a speaker
 * image and name text. inflate hands the new tree to bind, which checks speaker_description,
 * speaker_image and speaker_name in that order and throws on the first one missing, so any
 * returned binding has all three views.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class FragmentSpeakerBackToAppBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView speakerDescription;

  @NonNull
  public final ImageView speakerImage;

  @NonNull
  public final TextView speakerName;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private FragmentSpeakerBackToAppBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView speakerDescription, @NonNull ImageView speakerImage,
      @NonNull TextView speakerName) {
    this.rootView = rootView;
    this.speakerDescription = speakerDescription;
    this.speakerImage = speakerImage;
    this.speakerName = speakerName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpeakerBackToAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpeakerBackToAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens in the addView step,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_speaker_back_to_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpeakerBackToAppBinding bind(@NonNull View rootView) {
    int id;
    // e.g. if only speaker_name is missing, the first two lookups succeed, id is left on
    // speaker_name and the message names it.
    missingId: {
      id = R.id.speaker_description;
      TextView speakerDescription = ViewBindings.findChildViewById(rootView, id);
      if (speakerDescription == null) {
        break missingId;
      }

      id = R.id.speaker_image;
      ImageView speakerImage = ViewBindings.findChildViewById(rootView, id);
      if (speakerImage == null) {
        break missingId;
      }

      id = R.id.speaker_name;
      TextView speakerName = ViewBindings.findChildViewById(rootView, id);
      if (speakerName == null) {
        break missingId;
      }

      // Built only after all three checks pass; the root must be a ConstraintLayout or the cast
      // throws.
      return new FragmentSpeakerBackToAppBinding((ConstraintLayout) rootView, speakerDescription,
          speakerImage, speakerName);
    }
    // Turns the failing id into its resource name so the error points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
