/*
 * Holds typed references to a ConstraintLayout root and its button, description and speakerImage
 * views, so callers need no per-view lookups. Either inflate overload builds the view tree and
 * hands its root to bind, which resolves each child by id and constructs the object only once all
 * three are found. A binding never changes after construction, and when a view is absent bind
 * throws instead of returning a partial binding.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.garnelix.ue.howhigh.R;

/**
 * Binds fragment_onboarding_speaker_power_on.
 */
public final class FragmentOnboardingSpeakerPowerOnBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView description;

  @NonNull
  public final LottieAnimationView speakerImage;

  /**
   * Private so that bind is the only way in, which guarantees every field is non-null.
   */
  private FragmentOnboardingSpeakerPowerOnBinding(@NonNull ConstraintLayout rootView, @NonNull Button button, @NonNull TextView description, @NonNull LottieAnimationView speakerImage) {
    this.rootView = rootView;
    this.button = button;
    this.description = description;
    this.speakerImage = speakerImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingSpeakerPowerOnBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent nothing is attached, and the root's layout_ attributes have no parent to
    // be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingSpeakerPowerOnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the returned View is the layout's own root rather than parent; parent
    // only supplies layout params, and attachToParent true requires it to be non-null.
    View root = inflater.inflate(R.layout.fragment_onboarding_speaker_power_on, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingSpeakerPowerOnBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that after a break it holds the first absent view; e.g. if
      // button resolves but description does not, the message names description.
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.speakerImage;
      LottieAnimationView speakerImage = ViewBindings.findChildViewById(rootView, id);
      if (speakerImage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new FragmentOnboardingSpeakerPowerOnBinding((ConstraintLayout) rootView, button, description, speakerImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
