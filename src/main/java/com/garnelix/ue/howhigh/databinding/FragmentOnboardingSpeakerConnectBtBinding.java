/*
 * Binds the connect step of speaker onboarding: a ConstraintLayout root with one Button and four
 * TextViews. The two inflate overloads reduce to one path that inflates the layout, optionally
 * adds it to a parent and calls bind. bind resolves all five children and returns a binding whose
 * public final fields are all non-null, or throws.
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
import com.garnelix.ue.howhigh.R;

/**
 * Binds fragment_onboarding_speaker_connect_bt.
 */
public final class FragmentOnboardingSpeakerConnectBtBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView descriptionFirstPart;

  @NonNull
  public final TextView descriptionSecondPart;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView tvSpeakerName;

  private FragmentOnboardingSpeakerConnectBtBinding(@NonNull ConstraintLayout rootView, @NonNull Button button, @NonNull TextView descriptionFirstPart, @NonNull TextView descriptionSecondPart, @NonNull TextView subtitle, @NonNull TextView tvSpeakerName) {
    this.rootView = rootView;
    this.button = button;
    this.descriptionFirstPart = descriptionFirstPart;
    this.descriptionSecondPart = descriptionSecondPart;
    this.subtitle = subtitle;
    this.tvSpeakerName = tvSpeakerName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingSpeakerConnectBtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingSpeakerConnectBtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_onboarding_speaker_connect_bt, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingSpeakerConnectBtBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Children are resolved in the order button, descriptionFirstPart, descriptionSecondPart,
      // subtitle, tv_speaker_name. The first null lookup breaks out with id set to that child's
      // ID, so if subtitle alone is missing the message names subtitle after three successful
      // lookups.
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.descriptionFirstPart;
      TextView descriptionFirstPart = ViewBindings.findChildViewById(rootView, id);
      if (descriptionFirstPart == null) {
        break missingId;
      }

      id = R.id.descriptionSecondPart;
      TextView descriptionSecondPart = ViewBindings.findChildViewById(rootView, id);
      if (descriptionSecondPart == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // The field tvSpeakerName comes from the layout ID tv_speaker_name, so an error for this
      // view shows tv_speaker_name in the resource name, not the field name.
      id = R.id.tv_speaker_name;
      TextView tvSpeakerName = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeakerName == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a layout whose root is another type would throw
      // ClassCastException here.
      return new FragmentOnboardingSpeakerConnectBtBinding((ConstraintLayout) rootView, button, descriptionFirstPart, descriptionSecondPart, subtitle, tvSpeakerName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
