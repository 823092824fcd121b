/*
 * Holds typed references to the views of the fragment_speaker_power_on layout, whose root is a
 * ConstraintLayout: two text views and a Lottie animation view for the speaker image. The inflate
 * overloads build the tree without attaching it, attach it only if asked, and pass the root to
 * bind. bind looks up the description, image and name IDs in that order. It returns a binding only
 * when all three are present and otherwise throws, naming the first ID that was not found.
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

import com.airbnb.lottie.LottieAnimationView;
import com.garnelix.ue.howhigh.R;

public final class FragmentSpeakerPowerOnBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView speakerDescription;

  /**
   * A LottieAnimationView rather than an ImageView, so callers drive an animation here instead of
   * setting a static picture.
   */
  @NonNull
  public final LottieAnimationView speakerImage;

  @NonNull
  public final TextView speakerName;

  private FragmentSpeakerPowerOnBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView speakerDescription, @NonNull LottieAnimationView speakerImage,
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
  public static FragmentSpeakerPowerOnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpeakerPowerOnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the call returns the inflated root itself, which bind requires.
    // Attaching is left to addView below.
    View root = inflater.inflate(R.layout.fragment_speaker_power_on, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpeakerPowerOnBinding bind(@NonNull View rootView) {
    // Records the ID under lookup, so the error message can report it after a break.
    int id;
    missingId: {
      id = R.id.speaker_description;
      TextView speakerDescription = ViewBindings.findChildViewById(rootView, id);
      if (speakerDescription == null) {
        break missingId;
      }

      id = R.id.speaker_image;
      // A view of another type under speaker_image causes a ClassCastException here rather than
      // the missing-view error.
      LottieAnimationView speakerImage = ViewBindings.findChildViewById(rootView, id);
      if (speakerImage == null) {
        break missingId;
      }

      id = R.id.speaker_name;
      TextView speakerName = ViewBindings.findChildViewById(rootView, id);
      if (speakerName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new FragmentSpeakerPowerOnBinding((ConstraintLayout) rootView, speakerDescription,
          speakerImage, speakerName);
    }
    // The exception names the first ID found missing. For example, if only speaker_name is absent,
    // the two earlier checks pass and the message ends in id/speaker_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
